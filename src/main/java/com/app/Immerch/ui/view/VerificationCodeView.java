/*
 * Implemented by the code-entry screen: VerificationCodePresenter sends verify replies as a
 * VerificationPojo and resend replies as a UserPojo.
 */
package com.app.Immerch.ui.view;

import com.app.Immerch.base.BaseView;
import com.app.Immerch.model.register.UserPojo;
import com.app.Immerch.model.verification.VerificationPojo;
import com.app.Immerch.ui.presenter.VerificationCodePresenter;

public interface VerificationCodeView extends BaseView<VerificationCodePresenter> {

    void successVerifyOTP(VerificationPojo response);
    void successResendOTP(UserPojo response);
}
