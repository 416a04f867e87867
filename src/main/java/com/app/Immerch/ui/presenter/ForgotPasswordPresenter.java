/*
 * Submits a forgot-password request built by the caller and relays the result to the
 * ForgotPasswordView: the server's UserPojo, a failure with its code, or a transport error. The
 * call is asynchronous, so the view is notified later from the callback, not when
 * callForgotPasswordApi returns.
 */
package com.app.Immerch.ui.presenter;

import com.app.Immerch.base.BasePresenter;
import com.app.Immerch.model.BaseModel;
import com.app.Immerch.model.register.UserPojo;
import com.app.Immerch.network.IResponseCallback;
import com.app.Immerch.network.NetworkCall;
import com.app.Immerch.ui.view.ForgotPasswordView;

import java.util.HashMap;

import retrofit2.Call;

public class ForgotPasswordPresenter extends BasePresenter<ForgotPasswordView>
{
    public ForgotPasswordPresenter(ForgotPasswordView baseView)
    {
        super(baseView);
    }

    /**
     * The map is passed to NetworkCall as it is, and the caller chooses its keys.
     */
    public void callForgotPasswordApi(HashMap<String, String> map)
    {
        NetworkCall.getInstance().forgotPassword(map, new IResponseCallback<UserPojo>()
        {
            @Override
            public void success(UserPojo userPojo)
            {
                baseView.successForgotPassword(userPojo);
            }

            @Override
            public void onFailure(BaseModel baseModel, int errorCode)
            {
                baseView.onFailure(baseModel, errorCode);
            }

            @Override
            public void onError(Call<UserPojo> call, Throwable t)
            {
                baseView.onError(call, t);
            }
        });
    }
}
