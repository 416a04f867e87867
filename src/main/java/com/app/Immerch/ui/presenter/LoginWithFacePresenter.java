/*
 * Logs a user in by uploading a face image. callFaceLoginApi wraps the file in a
 * ProgressRequestBody typed image/jpeg and sends it as the face_image form part, together with the
 * caller's text fields. The resulting UserPojo, or the failure or error, goes to the
 * LoginWithFaceView.
 */
package com.app.Immerch.ui.presenter;

import com.app.Immerch.base.BasePresenter;
import com.app.Immerch.model.BaseModel;
import com.app.Immerch.model.register.UserPojo;
import com.app.Immerch.network.IResponseCallback;
import com.app.Immerch.network.NetworkCall;
import com.app.Immerch.ui.view.LoginWithFaceView;
import com.app.Immerch.utility.service.ProgressRequestBody;

import java.io.File;
import java.util.HashMap;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;

public class LoginWithFacePresenter extends BasePresenter<LoginWithFaceView>
{
    public LoginWithFacePresenter(LoginWithFaceView baseView)
    {
        super(baseView);
    }

    /**
     * file must not be null, because its name is read when the part is built.
     */
    public void callFaceLoginApi(File file, HashMap<String, RequestBody> requestBodyMap)
    {
        ProgressRequestBody requestBody = new ProgressRequestBody(1L, file, "image/jpeg", null, true);
        // The part is sent under the fixed face_image key and uses the file's own name as its
        // filename.
        final MultipartBody.Part body = MultipartBody.Part.createFormData("face_image", file.getName(), requestBody);

        NetworkCall.getInstance().faceLogin(body, requestBodyMap, new IResponseCallback<UserPojo>()
        {
            @Override
            public void success(UserPojo userPojo)
            {
                baseView.successFaceLogin(userPojo);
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
