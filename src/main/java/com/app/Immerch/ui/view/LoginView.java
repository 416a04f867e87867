/*
 * Contract for the login screen: successLogin receives the server reply as a UserPojo.
 */
package com.app.Immerch.ui.view;

import com.app.Immerch.base.BaseView;
import com.app.Immerch.model.register.UserPojo;
import com.app.Immerch.ui.presenter.LoginPresenter;

public interface LoginView extends BaseView<LoginPresenter> {
    void successLogin(UserPojo response);
}
