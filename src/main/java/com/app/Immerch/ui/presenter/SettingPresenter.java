/*
 * Handles logout for the settings screen. It asks NetworkCall to log out the user whose id comes
 * from AppHelper.getId() and reports the result to SettingView.
 */
package com.app.Immerch.ui.presenter;

import com.app.Immerch.base.BasePresenter;
import com.app.Immerch.model.BaseModel;
import com.app.Immerch.network.IResponseCallback;
import com.app.Immerch.network.NetworkCall;
import com.app.Immerch.ui.view.SettingView;
import com.app.Immerch.utility.AppHelper;

import retrofit2.Call;

public class SettingPresenter extends BasePresenter<SettingView> {

    public SettingPresenter(SettingView baseView) {
        super(baseView);
    }

    public void callLogoutApi() {

        // On success the BaseModel body is dropped, and the view only learns that logout worked.
        // Failures and errors go to the view's shared handlers.
        NetworkCall.getInstance().logOut(AppHelper.getId(),new IResponseCallback<BaseModel>() {
            @Override
            public void success(BaseModel response) {
                baseView.successLogout();
            }


            @Override
            public void onFailure(BaseModel response, int statusCode) {
                baseView.onFailure(response, statusCode);
            }

            @Override
            public void onError(Call<BaseModel> call, Throwable t) {
                baseView.onError(call, t);
            }
        });
    }
}
