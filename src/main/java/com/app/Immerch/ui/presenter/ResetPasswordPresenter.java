/*
 * Sends the reset-password form, given as a string map, through NetworkCall and routes the reply
 * back to ResetPasswordView. A UserPojo on success goes to successResetPassword. A server failure
 * (BaseModel and status code) or a call error goes to the view's shared onFailure or onError.
 */
package com.app.Immerch.ui.presenter;

import com.app.Immerch.base.BasePresenter;
import com.app.Immerch.model.BaseModel;
import com.app.Immerch.model.register.UserPojo;
import com.app.Immerch.network.IResponseCallback;
import com.app.Immerch.network.NetworkCall;
import com.app.Immerch.ui.view.ResetPasswordView;

import java.util.HashMap;

import retrofit2.Call;

public class ResetPasswordPresenter extends BasePresenter<ResetPasswordView> {

    public ResetPasswordPresenter(ResetPasswordView baseView) {
        super(baseView);
    }

    /**
     * The map is forwarded unchanged, so choosing and checking its keys is up to the caller.
     */
    public void callResetPasswordApi(HashMap<String, String> map) {
        NetworkCall.getInstance().resetPassword(map, new IResponseCallback<UserPojo>() {
            @Override
            public void success(UserPojo response) {
                baseView.successResetPassword(response);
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
