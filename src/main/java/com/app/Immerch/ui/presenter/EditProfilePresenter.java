/*
 * Sends a profile update with up to three optional files and a map of text fields.
 * callEditProfileApi turns each non-null File into a multipart part through the two private
 * helpers and collects them in a list. It then passes the list and the fields to
 * NetworkCall.editProfile, and the updated UserPojo or the error goes back to the EditProfileView.
 */
package com.app.Immerch.ui.presenter;

import com.app.Immerch.base.BasePresenter;
import com.app.Immerch.model.BaseModel;
import com.app.Immerch.model.register.UserPojo;
import com.app.Immerch.network.IResponseCallback;
import com.app.Immerch.network.NetworkCall;
import com.app.Immerch.ui.view.EditProfileView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;

public class EditProfilePresenter extends BasePresenter<EditProfileView>
{
    public EditProfilePresenter(EditProfileView baseView)
    {
        super(baseView);
    }

    public void callEditProfileApi(String userId, File imgPath, File videoPath, HashMap<String, RequestBody> requestBodyMap, String videoExtension, boolean hasThumb, boolean isSetThumb, File thumbPath)
    {
        // Parts are added in a fixed order: image, then video, then thumbnail. A null File is
        // skipped, so with no files the list is empty and only the text fields are sent.
        List<MultipartBody.Part> mParts = new ArrayList<>();
        if (imgPath != null)
        {
            MultipartBody.Part part = getProfilePicMultipartBody("user_profile_image", imgPath);
            mParts.add(part);
        }

        if (videoPath != null)
        {
            // videoExtension becomes the media subtype, so "mp4" yields the type video/mp4.
            MultipartBody.Part part = getVideoMultipartBody("user_profile_video", videoPath, videoExtension);
            mParts.add(part);
        }

        if (thumbPath != null)
        {
            // The thumbnail reuses the image helper, so it is sent as image/png under its own form
            // key.
            MultipartBody.Part part = getProfilePicMultipartBody("user_profile_video_thumb", thumbPath);
            mParts.add(part);
        }
        NetworkCall.getInstance().editProfile(userId, mParts, requestBodyMap, new IResponseCallback<UserPojo>()
        {
            @Override
            public void success(UserPojo registerPojo)
            {
                baseView.successEditProfile(registerPojo);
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
     * Wraps a file as a form-data part under the given key, using the file's own name as the
     * filename. The part is always typed image/png, whatever the file's real format. Returns null
     * for a null file.
     */
    private MultipartBody.Part getProfilePicMultipartBody(String key, File image)
    {
        RequestBody requestFile;
        if (image != null)
        {
            requestFile = RequestBody.create(MediaType.parse("image/png"),
                    image);
        }
        else
        {
            return null;
        }

        return MultipartBody.Part.createFormData(key, image != null ? image.getName() : "", requestFile);
    }

    private MultipartBody.Part getVideoMultipartBody(String part_name, File video, String extension)
    {
        RequestBody requestFile;
        if (video != null)
        {
            requestFile = RequestBody.create(MediaType.parse("video/" + extension),
                    video);
        }
        else
        {
            return null;
        }

        return MultipartBody.Part.createFormData(part_name, video != null ? video.getName() : "", requestFile);

    }
}
