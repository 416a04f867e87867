/*
 * Passes registration and username-check requests from the registration screen to NetworkCall, and
 * sends each result back to the RegistrationView held by the base presenter. Both methods follow
 * one pattern. Success goes to a method specific to the screen. Server failures (a BaseModel plus
 * a status code) and call errors go to the shared onFailure and onError handlers.
 */
package com.app.Immerch.ui.presenter;

import com.app.Immerch.base.BasePresenter;
import com.app.Immerch.model.BaseModel;
import com.app.Immerch.model.register.UserPojo;
import com.app.Immerch.network.IResponseCallback;
import com.app.Immerch.network.NetworkCall;
import com.app.Immerch.ui.view.RegistrationView;

import java.io.File;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;

public class RegistrationPresenter extends BasePresenter<RegistrationView> {

    public RegistrationPresenter(RegistrationView baseView) {
        super(baseView);
    }

    /**
     * Builds an optional multipart image part and posts it together with the caller's prepared
     * form fields. When photo is null, null is passed as the part, so only the fields in the map
     * are sent.
     */
    public void callRegistrationApi(File photo, HashMap<String,RequestBody> requestBodyHashMap) {
        MultipartBody.Part photo1 = null;
        if (photo != null) {
            // The file is always labelled image/png, and the part goes out under the form field
            // name user_image with the file's own name.
            RequestBody requestFile = RequestBody.create(MediaType.parse("image/png"), photo);
            photo1 = MultipartBody.Part.createFormData("user_image", photo.getName(), requestFile);
        }

        NetworkCall.getInstance().postRegistrationData(photo1,requestBodyHashMap, new IResponseCallback<UserPojo>() {
            @Override
            public void success(UserPojo response) {
                baseView.successRegistration(response);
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

    public void callApiForCheckUsername(String userName) {
        NetworkCall.getInstance().checkUsername(userName, new IResponseCallback<BaseModel>() {
            @Override
            public void success(BaseModel response) {
                baseView.successCheckUserName(response);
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
