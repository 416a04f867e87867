/*
 * Declares callback-style counterparts of most ApiService endpoints: each takes the same request
 * data plus an IResponseCallback typed to the response model, and delivers its result through that
 * callback instead of a return value. Only mediaUpload returns its Call, so the other methods give
 * the caller no handle on the request.
 */
package com.app.Immerch.network;

import com.app.Immerch.model.BaseModel;
import com.app.Immerch.model.MediaModel;
import com.app.Immerch.model.UpdateStoryVisitPojo;
import com.app.Immerch.model.analytics.AnalyticsPojo;
import com.app.Immerch.model.contacts.ContactPojo;
import com.app.Immerch.model.face.HasFacePojo;
import com.app.Immerch.model.register.UserPojo;
import com.app.Immerch.model.verification.VerificationPojo;

import java.util.HashMap;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;

public interface IMethodList {

    /**
     * File part plus text parts, as in ApiService.faceLogin; the result arrives as a UserPojo
     * through the callback.
     */
    void faceLogin(MultipartBody.Part file,
                   HashMap<String, RequestBody> partMap, final IResponseCallback<UserPojo> iResponse);

    void resetPassword(HashMap<String, String> hashMap, final IResponseCallback<UserPojo> iResponse);

    void resendOTP(HashMap<String, String> hashMap, final IResponseCallback<UserPojo> iResponse);

    void forgotPassword(HashMap<String, String> hashMap, final IResponseCallback<UserPojo> iResponse);

    void login(HashMap<String, String> hashMap, final IResponseCallback<UserPojo> iResponse);

    void hasFaceImage(String username, final IResponseCallback<HasFacePojo> iResponse);

    void checkUsername(String username, final IResponseCallback<BaseModel> iResponse);

    /**
     * Mirrors ApiService.updateStoryVisitCounter, which puts timeline_user_id in the path and the
     * map entries in the query.
     */
    void updateStoryVisitCounter(String timeline_user_id, HashMap<String, String> hashMap, final IResponseCallback<UpdateStoryVisitPojo> iResponse);

    void postRegistrationData(MultipartBody.Part file,
                              HashMap<String,
                                      RequestBody> partMap, final IResponseCallback<UserPojo> iResponse);

    void editProfile(String username, List<MultipartBody.Part> file,
                     HashMap<String,
                             RequestBody> partMap, final IResponseCallback<UserPojo> iResponse);

    /**
     * Both image and video parts are sent in one request to media upload. Returns the enqueued
     * call, so the upload can be cancelled.
     */
    Call<MediaModel> mediaUpload(MultipartBody.Part image,
                     MultipartBody.Part video, HashMap<String, RequestBody> partMap, final IResponseCallback<MediaModel> iResponse);

    /**
     * Takes only the user id, while the ApiService logout call also takes a query map.
     */
    void logOut(String userId, final IResponseCallback<BaseModel> iResponse);

    void getContacts(HashMap<String, String> hashMap, final IResponseCallback<ContactPojo> iResponse);

    void saveContacts(HashMap<String, String> hashMap, final IResponseCallback<ContactPojo> iResponse);

    void deleteContact(HashMap<String, String> hashMap, final IResponseCallback<ContactPojo> iResponse);

    void verifyOTP(HashMap<String, String> hashMap, final IResponseCallback<VerificationPojo> iResponse);

    /**
     * Result type is MediaModel, as for ApiService.uploadGroupIcon.
     */
    void upload_group_icon(MultipartBody.Part file,
                           HashMap<String, RequestBody> partMap, final IResponseCallback<MediaModel> iResponse);

    void uploadFaceImage(MultipartBody.Part file, HashMap<String, RequestBody> partMap,
                         final IResponseCallback<UserPojo> iResponse);

    void getUserDetails(String userId, IResponseCallback<UserPojo> iResponse);

    /**
     * Takes one id, while ApiService.getProfileDetail needs two path values.
     */
    void getProfileDetail(String userId, IResponseCallback<UserPojo> iResponse);

    void getAnalytics(String user_id, IResponseCallback<AnalyticsPojo> iResponse);
}
