/*
 * Contract for the profile-editing screen: successEditProfile receives the server reply as a
 * UserPojo.
 */
package com.app.Immerch.ui.view;

import com.app.Immerch.base.BaseView;
import com.app.Immerch.model.register.UserPojo;
import com.app.Immerch.ui.presenter.EditProfilePresenter;

public interface EditProfileView extends BaseView<EditProfilePresenter> {
    void successEditProfile(UserPojo response);
}
