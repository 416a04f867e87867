/*
 * Contract for the group-info screen: successGetProfileDetails receives the fetched details as a
 * UserPojo.
 */
package com.app.Immerch.ui.view;

import com.app.Immerch.base.BaseView;
import com.app.Immerch.model.register.UserPojo;
import com.app.Immerch.ui.presenter.GroupInfoPresenter;

public interface GroupInfoView extends BaseView<GroupInfoPresenter> {

    void successGetProfileDetails(UserPojo response);
}
