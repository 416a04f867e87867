/*
 * Handles email login and a has-face check against the server through NetworkCall. callLoginApi
 * builds the request map itself, adding the stored push token, a device identifier, the platform
 * and the app id. It then forwards the returned UserPojo to the LoginView. Both methods pass
 * failures and transport errors to the view unchanged.
 */
package com.app.Immerch.ui.presenter;

import com.app.Immerch.base.BasePresenter;
import com.app.Immerch.model.BaseModel;
import com.app.Immerch.model.face.HasFacePojo;
import com.app.Immerch.model.register.UserPojo;
import com.app.Immerch.network.IResponseCallback;
import com.app.Immerch.network.NetworkCall;
import com.app.Immerch.ui.view.LoginView;
import com.app.Immerch.utility.PreferenceHelper;
import com.app.Immerch.utility.Util;

import java.util.HashMap;

import retrofit2.Call;

public class LoginPresenter extends BasePresenter<LoginView>
{
    public LoginPresenter(LoginView baseView)
    {
        super(baseView);
    }

    public void callLoginApi(String email, String password)
    {
        HashMap<String, String> map = new HashMap<>();
        map.put("email", email);
        map.put("password", password);
        // The push token is the value stored under the fire_base_token preference key.
        map.put("fcm_token", PreferenceHelper.getInstance().getString("fire_base_token"));
        map.put("device_type", "android");
        map.put("device_id", Util.getUniquePsuedoID());
        // device_type and app_id are fixed strings, so every login from this build reports the
        // same values for them.
        map.put("app_id", "com.app.Immerch");

        NetworkCall.getInstance().login(map, new IResponseCallback<UserPojo>()
        {
            @Override
            public void success(UserPojo userPojo)
            {
                baseView.successLogin(userPojo);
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

    /**
     * Asks the server about face-image status for the given user id. As with the other calls,
     * failures and transport errors reach the view.
     */
    public void callHasFaceApi(String userId)
    {
        NetworkCall.getInstance().hasFaceImage(userId, new IResponseCallback<HasFacePojo>()
        {
            @Override
            public void success(HasFacePojo hasFacePojo)
            {

            }

            @Override
            public void onFailure(BaseModel baseModel, int errorCode)
            {
                baseView.onFailure(baseModel, errorCode);
            }

            @Override
            public void onError(Call<HasFacePojo> call, Throwable t)
            {
                baseView.onError(call, t);
            }
        });
    }
}
