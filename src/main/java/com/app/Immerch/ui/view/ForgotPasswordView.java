/*
 * Contract for the forgot-password screen: successForgotPassword receives the server reply as a
 * UserPojo.
 */
package com.app.Immerch.ui.view;

import com.app.Immerch.base.BaseView;
import com.app.Immerch.model.register.UserPojo;
import com.app.Immerch.ui.presenter.ForgotPasswordPresenter;

public interface ForgotPasswordView extends BaseView<ForgotPasswordPresenter> {

    void successForgotPassword(UserPojo response);
}
