/*
 * Uploads a group icon as a multipart request and forwards the returned MediaModel, or the
 * failure, to the CreateGroupView. The caller builds both the file part and the extra form fields;
 * this presenter only passes them to NetworkCall.upload_group_icon and relays the callback.
 */
package com.app.Immerch.ui.presenter;

import com.app.Immerch.base.BasePresenter;
import com.app.Immerch.model.BaseModel;
import com.app.Immerch.model.MediaModel;
import com.app.Immerch.network.IResponseCallback;
import com.app.Immerch.network.NetworkCall;
import com.app.Immerch.ui.view.CreateGroupView;

import java.util.HashMap;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;

public class CreateGroupPresenter extends BasePresenter<CreateGroupView>
{
    public CreateGroupPresenter(CreateGroupView baseView)
    {
        super(baseView);
    }

    /**
     * The part carries the image file, and requestBodyMap holds the named text fields sent
     * alongside it. Neither is checked or altered here.
     */
    public void uploadMedia(MultipartBody.Part part, HashMap<String, RequestBody> requestBodyMap)
    {
        NetworkCall.getInstance().upload_group_icon(part, requestBodyMap, new IResponseCallback<MediaModel>()
        {
            @Override
            public void success(MediaModel mediaModel)
            {
                baseView.success(mediaModel);
            }

            @Override
            public void onFailure(BaseModel baseModel, int errorCode)
            {
                baseView.onFailure(baseModel, errorCode);
            }

            @Override
            public void onError(Call<MediaModel> call, Throwable t)
            {
                baseView.onError(call, t);
            }
        });
    }

}
