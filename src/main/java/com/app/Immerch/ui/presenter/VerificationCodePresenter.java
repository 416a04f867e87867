/*
 * Drives the one-time-code screen through NetworkCall, with one method submitting an entered code
 * and the other asking for a new one, each using a string map built by the caller. Verify replies
 * reach VerificationCodeView as a VerificationPojo and resend replies as a UserPojo. Server
 * failures and call errors from both go to the view's shared onFailure and onError.
 */
package com.app.Immerch.ui.presenter;

import com.app.Immerch.base.BasePresenter;
import com.app.Immerch.model.BaseModel;
import com.app.Immerch.model.register.UserPojo;
import com.app.Immerch.model.verification.VerificationPojo;
import com.app.Immerch.network.IResponseCallback;
import com.app.Immerch.network.NetworkCall;
import com.app.Immerch.ui.view.VerificationCodeView;

import java.util.HashMap;

import retrofit2.Call;

public class VerificationCodePresenter extends BasePresenter<VerificationCodeView> {

    public VerificationCodePresenter(VerificationCodeView baseView) {
        super(baseView);
    }

    /**
     * Neither method checks its map; it is sent as given, so any validation has to happen in the
     * caller.
     */
    public void callVerifyOTPApi(HashMap<String,String> map) {
        NetworkCall.getInstance().verifyOTP(map, new IResponseCallback<VerificationPojo>() {
            @Override
            public void success(VerificationPojo response) {
                baseView.successVerifyOTP(response);
            }

            @Override
            public void onFailure(BaseModel response, int statusCode) {
                baseView.onFailure(response, statusCode);
            }

            @Override
            public void onError(Call<VerificationPojo> call, Throwable t) {
                baseView.onError(call, t);
            }
        });
    }

    /**
     * The resend reply is typed as UserPojo, unlike the verify reply, so the view handles the two
     * success paths with different types.
     */
    public void callResendOTPApi(HashMap<String,String> map) {
        NetworkCall.getInstance().resendOTP(map, new IResponseCallback<UserPojo>() {
            @Override
            public void success(UserPojo response) {
                baseView.successResendOTP(response);
            }

            @Override
            public void onFailure(BaseModel response, int statusCode) {
                baseView.onFailure(response, statusCode);
            }

            @Override
            public void onError(Call<UserPojo> call, Throwable t) {
                baseView.onError(call, t);
            }
        });
    }
}
