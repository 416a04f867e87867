/*
 * Contract for the main profile screen: successGetProfileDetails receives the fetched details as a
 * UserPojo.
 */
package com.app.Immerch.ui.view;

import com.app.Immerch.base.BaseView;
import com.app.Immerch.model.register.UserPojo;
import com.app.Immerch.ui.presenter.ProfileMainPresenter;

public interface ProfileMainView extends BaseView<ProfileMainPresenter> {

    void successGetProfileDetails(UserPojo response);
}
