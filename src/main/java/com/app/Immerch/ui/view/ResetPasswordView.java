/*
 * Implemented by the reset-password screen: ResetPasswordPresenter passes the UserPojo reply to
 * successResetPassword.
 */
package com.app.Immerch.ui.view;

import com.app.Immerch.base.BaseView;
import com.app.Immerch.model.register.UserPojo;
import com.app.Immerch.ui.presenter.ResetPasswordPresenter;

public interface ResetPasswordView extends BaseView<ResetPasswordPresenter> {

    void successResetPassword(UserPojo response);
}
