/*
 * Declares the HTTP endpoints as Retrofit methods; each returns a Call that sends nothing until it
 * is executed or enqueued. Paths are relative and resolve against the base URL of the Retrofit
 * instance that creates this interface, which in RetroClient is either the main server root or the
 * FCM host, so one interface serves both. Annotations decide whether request data travels as form
 * fields, multipart parts, query parameters, a JSON body or per-call headers, and the Gson
 * converter turns each response into its model class.
 */
package com.app.Immerch.network;

import com.app.Immerch.model.BaseModel;
import com.app.Immerch.model.ForceUpdateModel;
import com.app.Immerch.model.GroupModel;
import com.app.Immerch.model.GroupNotificationObject;
import com.app.Immerch.model.MediaModel;
import com.app.Immerch.model.UpdateStoryVisitPojo;
import com.app.Immerch.model.analytics.AnalyticsPojo;
import com.app.Immerch.model.contacts.ContactPojo;
import com.app.Immerch.model.face.HasFacePojo;
import com.app.Immerch.model.notification.NotificationRequestPojo;
import com.app.Immerch.model.notification.NotificationResponsePojo;
import com.app.Immerch.model.register.UserPojo;
import com.app.Immerch.model.verification.VerificationPojo;
import com.app.Immerch.model.xmpp.DeleteMediaBase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;

public interface ApiService {


    /**
     * The body is serialized to JSON by the Gson converter; the header map's entries are added as
     * headers for this call only.
     */
    @POST(NetworkMethod.GROUP_NOTIFICATION)
    Call<BaseModel> groupNotification(@Body GroupNotificationObject body, @HeaderMap HashMap<String, String> header);

    @POST(NetworkMethod.GROUP_INVITE)
    Call<BaseModel> groupInviteNotification(@Body GroupNotificationObject body, @HeaderMap HashMap<String, String> header);

    @GET(NetworkMethod.CHECK_FORCE_UPDATE)
    Call<ForceUpdateModel> checkForceUpdate();

    /**
     * One file part plus named text parts, each sent as a separate multipart field.
     */
    @Multipart
    @POST(NetworkMethod.FACE_LOGIN)
    Call<UserPojo> faceLogin(@Part MultipartBody.Part file,
                             @PartMap HashMap<String, RequestBody> partMap);

    /**
     * Form-encoded: each map entry becomes a field in the request body.
     */
    @FormUrlEncoded
    @POST(NetworkMethod.RESET_PASSWORD)
    Call<UserPojo> resetPassword(@FieldMap HashMap<String, String> hashMap);

    @FormUrlEncoded
    @POST(NetworkMethod.RESEND_OTP)
    Call<UserPojo> resendOTP(@FieldMap HashMap<String, String> hashMap);

    @FormUrlEncoded
    @POST(NetworkMethod.FORGOT_PASSWORD)
    Call<UserPojo> forgotPassword(@FieldMap HashMap<String, String> hashMap);

    @FormUrlEncoded
    @POST(NetworkMethod.LOGIN)
    Call<UserPojo> login(@FieldMap HashMap<String, String> hashMap);

    /**
     * GET_GROUP ends with a slash, so the id fills group/{group_id} directly.
     */
    @GET(NetworkMethod.GET_GROUP + "{group_id}")
    Call<GroupModel> getGroup(@Path("group_id") String group_id);

    /**
     * This constant has no trailing slash, hence the added one before the username.
     */
    @GET(NetworkMethod.CHECK_USER_HAS_FACE_IMAGE + "/{username}")
    Call<HasFacePojo> hasFaceImage(@Path("username") String username);


    @Streaming
    @Multipart
    @POST(NetworkMethod.MEDIA_UPLOAD)
    Call<MediaModel> mediaUpload(@Part MultipartBody.Part file,
                                 @PartMap HashMap<String, RequestBody> partMap);

    /**
     * Overload sending an image part and a video part in one request to the same path.
     */
    @Streaming
    @Multipart
    @POST(NetworkMethod.MEDIA_UPLOAD)
    Call<MediaModel> mediaUpload(@Part MultipartBody.Part image, @Part MultipartBody.Part video,
                                 @PartMap HashMap<String, RequestBody> partMap);

    @Multipart
    @POST(NetworkMethod.REGISTER)
    Call<UserPojo> postRegistrationData(@Part MultipartBody.Part image,
                                        @PartMap HashMap<String, RequestBody> partMap);

    /**
     * Every part in the list is sent, so several files can go in one call; the path is a literal,
     * not a NetworkMethod constant.
     */
    @Multipart
    @POST("imerference/user/details/{username}")
    Call<UserPojo> editProfile(@Path("username") String username, @Part List<MultipartBody.Part> image,
                               @PartMap HashMap<String, RequestBody> partMap);

    @GET(NetworkMethod.CHECK_USER_NAME + "{username}")
    Call<BaseModel> checkUsername(@Path("username") String username);

    /**
     * The map is serialized as a JSON object body, not as form fields.
     */
    @POST(NetworkMethod.TOKEN_UPDATE)
    Call<BaseModel> tokenUpdate(@Body HashMap<String, String> hashMap);

    /**
     * userId fills the path after LOGOUT, which ends with a slash; map entries become query
     * parameters.
     */
    @GET(NetworkMethod.LOGOUT + "{userId}")
    Call<BaseModel> logout(@Path("userId") String userId, @QueryMap HashMap<String, String> hashMap);

    //================ Contact APIs =====================
    @GET("contact")
    Call<ContactPojo> getContacts(@QueryMap HashMap<String, String> hashMap);

    /**
     * Same contact path as the GET and DELETE calls; the HTTP method alone selects the operation.
     */
    @FormUrlEncoded
    @POST("contact")
    Call<ContactPojo> saveContact(@FieldMap HashMap<String, String> hashMap);

    @Multipart
    @POST(NetworkMethod.UPLOAD_GROUP_ICON)
    Call<MediaModel> uploadGroupIcon(@Part MultipartBody.Part image,
                                     @PartMap HashMap<String, RequestBody> partMap);

    /**
     * The delete sends its data as query parameters, with no body.
     */
    @DELETE("contact")
    Call<ContactPojo> deleteContact(@QueryMap HashMap<String, String> hashMap);

    @Multipart
    @POST(NetworkMethod.UPLOAD_FACE_IMAGE)
    Call<UserPojo> uploadfaceImage(@Part MultipartBody.Part image,
                                   @PartMap HashMap<String, RequestBody> partMap);

    @FormUrlEncoded
    @POST(NetworkMethod.VERIFY_OTP)
    Call<VerificationPojo> verifyOTP(@FieldMap HashMap<String, String> hashMap);

    @GET("imerference/user/details/{username}")
    Call<UserPojo> getUserDetails(@Path("username") String username);

    /**
     * Path values bind by annotation name, not parameter name: timeline_user_id fills {username}
     * and visit_user_id fills {visitUserName}.
     */
    @GET("imerference/user/profile-details/{username}/{visitUserName}")
    Call<UserPojo> getProfileDetail(@Path("username") String timeline_user_id, @Path("visitUserName") String visit_user_id);

    /**
     * timeline_user_id fills {username}; map entries become query parameters.
     */
    @GET("imerference/user/update-media-count/{username}")
    Call<UpdateStoryVisitPojo> updateStoryVisitCounter(@Path("username") String timeline_user_id, @QueryMap HashMap<String, String> hashMap);

    /**
     * Resolves against whichever base URL the creating Retrofit instance has.
     */
    @GET("maps/api/geocode/json")
    Call<JSONObject> fetchLocation(@QueryMap Map<String, String> hashMap);

    @GET("imerference/user/analytics/{username}")
    Call<AnalyticsPojo> getAnalytics(@Path("username") String userId);

    /**
     * Literal path equal to NetworkMethod.DELETE_MEDIA; the body goes as JSON and headers are
     * added per call.
     */
    @POST("imerference/delete_media")
    Call<BaseModel> delete_media(@Body DeleteMediaBase deleteMediaBase, @HeaderMap HashMap<String, String> hashMap);


    /**
     * Reaches the FCM send endpoint only when created through RetroClient.getApiforFirebase; from
     * the main instance it resolves against the server root instead.
     */
    @POST(NetworkMethod.FIREBASE_PUSH_URL)
    Call<NotificationResponsePojo> postNotification(@Body NotificationRequestPojo body, @HeaderMap HashMap<String, String> headerMap);
}
