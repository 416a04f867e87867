/*
 * Sends this app's REST requests through one shared ApiService taken from RetroClient, and hands
 * each outcome to an IResponseCallback. Most methods queue the request and report back in one of
 * three ways: a 2xx reply goes to success with its body, an HTTP error goes to onFailure with a
 * BaseModel parsed from the error body and the status code, and a transport failure goes to
 * onError with the call and the throwable. Several methods first read the error body as text and
 * call onError with a null throwable when nothing parses. getGroupSync, getUserSync and
 * getContactSync block and return null on any failure. The two Item-based methods turn a chat Item
 * into a GroupNotificationObject and pass it to an overload that posts it.
 */
package com.app.Immerch.network;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.Immerch.model.BaseModel;
import com.app.Immerch.model.GroupModel;
import com.app.Immerch.model.GroupNotificationObject;
import com.app.Immerch.model.MediaModel;
import com.app.Immerch.model.UpdateStoryVisitPojo;
import com.app.Immerch.model.analytics.AnalyticsPojo;
import com.app.Immerch.model.contacts.ContactPojo;
import com.app.Immerch.model.face.HasFacePojo;
import com.app.Immerch.model.register.User;
import com.app.Immerch.model.register.UserPojo;
import com.app.Immerch.model.verification.VerificationPojo;
import com.app.Immerch.model.xmpp.Contact;
import com.app.Immerch.model.xmpp.DeleteMediaBase;
import com.app.Immerch.model.xmpp.Group;
import com.app.Immerch.model.xmpp.Item;
import com.app.Immerch.utility.AppHelper;
import com.app.Immerch.utility.DebugLog;
import com.app.Immerch.utility.HeaderHelper;
import com.app.Immerch.utility.TextUtil;
import com.app.Immerch.utility.Util;
import com.app.Immerch.views.EditText;
import com.app.Immerch.xmpp.extension.MediaExtension;
import com.app.Immerch.xmpp.extension.MediaTypeExtension;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NetworkCall implements IMethodList {
    /**
     * Created eagerly when the class loads, so RetroClient.getApiService runs once and every
     * caller of getInstance shares the same apiService.
     */
    private static NetworkCall ourInstance = new NetworkCall();
    /**
     * Set only in the private constructor; every request method below goes through this one
     * Retrofit interface.
     */
    private ApiService apiService;

    private NetworkCall() {
        apiService = RetroClient.getApiService();
    }

    public static NetworkCall getInstance() {
        return ourInstance;
    }

    /**
     * Reads the whole error body as text. A ResponseBody can be read only once, so callers pass
     * this text to the string overload of baseModelParsing instead of the body itself. If reading
     * throws IOException, the trace is printed and empty text is returned, so the caller still
     * goes on to parse.
     */
    private static String readBody(ResponseBody body) {
        try {
            return body.string();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Asks the server whether the image at image_url contains a face. Unlike most methods here,
     * the error path never passes a null model to onFailure: when parsing yields null, a BaseModel
     * carrying the HTTP reason phrase is built instead.
     */
    @Override
    public void hasFaceImage(String image_url, IResponseCallback<HasFacePojo> iResponseCallback) {
        apiService.hasFaceImage(image_url).enqueue(new Callback<HasFacePojo>() {
            @Override
            public void onResponse(@NonNull Call<HasFacePojo> call, @NonNull Response<HasFacePojo> response) {
                // For 204 or 205 replies Retrofit gives a null body, and that null is passed to
                // success as is.
                if (response.isSuccessful()) {
                    iResponseCallback.success(response.body());
                } else {
                    // The try covers both the parsing and the callback calls, so an exception
                    // thrown inside onFailure is also caught and only printed, and the caller then
                    // gets no callback at all.
                    try {
                        BaseModel error = ParsingHelper.getInstance().baseModelParsing(response.errorBody());
                        if (error != null)
                            iResponseCallback.onFailure(error, response.code());
                        else {
                            // Fallback model, so onFailure gets response.message(), the HTTP
                            // status text, together with the code.
                            error = new BaseModel();
                            error.setMessage(response.message());
                            iResponseCallback.onFailure(error, response.code());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<HasFacePojo> call, @NonNull Throwable t) {
                // Reached for connection problems, timeouts, cancellation or a body that fails to
                // convert; no HTTP status exists here, so the call and throwable are passed on
                // instead.
                t.printStackTrace();
                iResponseCallback.onError(call, t);
            }
        });
    }

    /**
     * Sends registration as a multipart request: one file part plus named text parts from the map.
     * Whatever baseModelParsing returns for the error body, null included, is passed to onFailure
     * without a check. The same holds in the methods below that use the ResponseBody overload.
     */
    @Override
    public void postRegistrationData(MultipartBody.Part part, HashMap<String, RequestBody> body, final IResponseCallback<UserPojo> callback) {
        apiService.postRegistrationData(part, body).enqueue(new Callback<UserPojo>() {
            @Override
            public void onResponse(@NonNull Call<UserPojo> call, @NonNull Response<UserPojo> response) {
                if (response.isSuccessful()) {
                    callback.success(response.body());
                } else {
                    BaseModel error = ParsingHelper.getInstance().baseModelParsing(response.errorBody());
                    callback.onFailure(error, response.code());
                }
            }

            @Override
            public void onFailure(@NonNull Call<UserPojo> call, @NonNull Throwable t) {
                t.printStackTrace();
                callback.onError(call, t);
            }
        });
    }

    /**
     * Same multipart shape as registration, sent to the uploadfaceImage endpoint. It returns a
     * UserPojo on success.
     */
    @Override
    public void uploadFaceImage(MultipartBody.Part part, HashMap<String, RequestBody> body, final IResponseCallback<UserPojo> callback) {
        apiService.uploadfaceImage(part, body).enqueue(new Callback<UserPojo>() {
            @Override
            public void onResponse(@NonNull Call<UserPojo> call, @NonNull Response<UserPojo> response) {

                if (response.isSuccessful()) {
                    callback.success(response.body());
                } else {
                    BaseModel error = ParsingHelper.getInstance().baseModelParsing(response.errorBody());
                    callback.onFailure(error, response.code());
                }
            }

            @Override
            public void onFailure(@NonNull Call<UserPojo> call, @NonNull Throwable t) {
                t.printStackTrace();
                callback.onError(call, t);
            }
        });
    }

    /**
     * Face-based login: the image part and text fields go up together, and the reply is a
     * UserPojo, as with password login.
     */
    @Override
    public void faceLogin(MultipartBody.Part part, HashMap<String, RequestBody> body, final IResponseCallback<UserPojo> callback) {
        apiService.faceLogin(part, body).enqueue(new Callback<UserPojo>() {
            @Override
            public void onResponse(@NonNull Call<UserPojo> call, @NonNull Response<UserPojo> response) {

                if (response.isSuccessful()) {
                    callback.success(response.body());
                } else {
                    BaseModel error = ParsingHelper.getInstance().baseModelParsing(response.errorBody());
                    callback.onFailure(error, response.code());
                }
            }

            @Override
            public void onFailure(@NonNull Call<UserPojo> call, @NonNull Throwable t) {
                t.printStackTrace();
                callback.onError(call, t);
            }
        });
    }

    /**
     * Sends the map as the request fields and returns a VerificationPojo, unlike the other account
     * calls, which return UserPojo.
     */
    @Override
    public void verifyOTP(HashMap<String, String> body, final IResponseCallback<VerificationPojo> callback) {
        apiService.verifyOTP(body).enqueue(new Callback<VerificationPojo>() {
            @Override
            public void onResponse(@NonNull Call<VerificationPojo> call, @NonNull Response<VerificationPojo> response) {

                if (response.isSuccessful()) {
                    callback.success(response.body());
                } else {
                    BaseModel error = ParsingHelper.getInstance().baseModelParsing(response.errorBody());
                    callback.onFailure(error, response.code());
                }
            }

            @Override
            public void onFailure(@NonNull Call<VerificationPojo> call, @NonNull Throwable t) {
                t.printStackTrace();
                callback.onError(call, t);
            }
        });
    }

    /**
     * The map is handed to apiService.resendOTP unchanged; the reply type is UserPojo.
     */
    @Override
    public void resendOTP(HashMap<String, String> body, final IResponseCallback<UserPojo> callback) {
        apiService.resendOTP(body).enqueue(new Callback<UserPojo>() {
            @Override
            public void onResponse(@NonNull Call<UserPojo> call, @NonNull Response<UserPojo> response) {

                if (response.isSuccessful()) {
                    callback.success(response.body());
                } else {
                    BaseModel error = ParsingHelper.getInstance().baseModelParsing(response.errorBody());
                    callback.onFailure(error, response.code());
                }
            }

            @Override
            public void onFailure(@NonNull Call<UserPojo> call, @NonNull Throwable t) {
                t.printStackTrace();
                callback.onError(call, t);
            }
        });
    }

    /**
     * Credential login from a plain string map; the success body is UserPojo.
     */
    @Override
    public void login(HashMap<String, String> body, final IResponseCallback<UserPojo> callback) {
        apiService.login(body).enqueue(new Callback<UserPojo>() {
            @Override
            public void onResponse(@NonNull Call<UserPojo> call, @NonNull Response<UserPojo> response) {

                if (response.isSuccessful()) {
                    callback.success(response.body());
                } else {
                    BaseModel error = ParsingHelper.getInstance().baseModelParsing(response.errorBody());
                    callback.onFailure(error, response.code());
                }
            }

            @Override
            public void onFailure(@NonNull Call<UserPojo> call, @NonNull Throwable t) {
                t.printStackTrace();
                callback.onError(call, t);
            }
        });
    }

    /**
     * The map is passed unchanged; errors follow the shared parse-then-onFailure path.
     */
    @Override
    public void forgotPassword(HashMap<String, String> body, final IResponseCallback<UserPojo> callback) {
        apiService.forgotPassword(body).enqueue(new Callback<UserPojo>() {
            @Override
            public void onResponse(@NonNull Call<UserPojo> call, @NonNull Response<UserPojo> response) {

                if (response.isSuccessful()) {
                    callback.success(response.body());
                } else {
                    BaseModel error = ParsingHelper.getInstance().baseModelParsing(response.errorBody());
                    callback.onFailure(error, response.code());
                }
            }

            @Override
            public void onFailure(@NonNull Call<UserPojo> call, @NonNull Throwable t) {
                t.printStackTrace();
                callback.onError(call, t);
            }
        });
    }

    /**
     * Same pattern as forgotPassword, against the resetPassword endpoint.
     */
    @Override
    public void resetPassword(HashMap<String, String> body, final IResponseCallback<UserPojo> callback) {
        apiService.resetPassword(body).enqueue(new Callback<UserPojo>() {
            @Override
            public void onResponse(@NonNull Call<UserPojo> call, @NonNull Response<UserPojo> response) {

                if (response.isSuccessful()) {
                    callback.success(response.body());
                } else {
                    BaseModel error = ParsingHelper.getInstance().baseModelParsing(response.errorBody());
                    callback.onFailure(error, response.code());
                }
            }

            @Override
            public void onFailure(@NonNull Call<UserPojo> call, @NonNull Throwable t) {
                t.printStackTrace();
                callback.onError(call, t);
            }
        });
    }

    /**
     * Fetches a profile by uid. It also sends AppHelper.getUsername() as the first argument, read
     * at call time, so the result depends on who is signed in. getUserSync uses the same endpoint
     * in blocking form.
     */
    @Override
    public void getProfileDetail(String uid, final IResponseCallback<UserPojo> callback) {
        apiService.getProfileDetail(AppHelper.getUsername(), uid).enqueue(new Callback<UserPojo>() {
            @Override
            public void onResponse(@NonNull Call<UserPojo> call, @NonNull Response<UserPojo> response) {

                if (response.isSuccessful()) {
                    callback.success(response.body());
                } else {
                    BaseModel error = ParsingHelper.getInstance().baseModelParsing(response.errorBody());
                    callback.onFailure(error, response.code());
                }
            }

            @Override
            public void onFailure(@NonNull Call<UserPojo> call, @NonNull Throwable t) {
                t.printStackTrace();
                callback.onError(call, t);
            }
        });
    }

    /**
     * Unlike getProfileDetail, this sends only the uid and no current username.
     */
    @Override
    public void getUserDetails(String uid, final IResponseCallback<UserPojo> callback) {
        apiService.getUserDetails(uid).enqueue(new Callback<UserPojo>() {
            @Override
            public void onResponse(@NonNull Call<UserPojo> call, @NonNull Response<UserPojo> response) {

                if (response.isSuccessful()) {
                    callback.success(response.body());
                } else {
                    BaseModel error = ParsingHelper.getInstance().baseModelParsing(response.errorBody());
                    callback.onFailure(error, response.code());
                }
            }

            @Override
            public void onFailure(@NonNull Call<UserPojo> call, @NonNull Throwable t) {
                t.printStackTrace();
                callback.onError(call, t);
            }
        });
    }

    /**
     * Checks a username with the server. Both outcomes carry a plain BaseModel, so the caller
     * reads the result from the model or the status code.
     */
    @Override
    public void checkUsername(String username, final IResponseCallback<BaseModel> callback) {
        apiService.checkUsername(username).enqueue(new Callback<BaseModel>() {
            @Override
            public void onResponse(@NonNull Call<BaseModel> call, @NonNull Response<BaseModel> response) {

                if (response.isSuccessful()) {
                    callback.success(response.body());
                } else {
                    BaseModel error = ParsingHelper.getInstance().baseModelParsing(response.errorBody());
                    callback.onFailure(error, response.code());
                }
            }

            @Override
            public void onFailure(@NonNull Call<BaseModel> call, @NonNull Throwable t) {
                t.printStackTrace();
                callback.onError(call, t);
            }
        });
    }

    /**
     * Builds a fresh body on each call with the device id from Util.getUniquePsuedoID and a fixed
     * app id string, then posts it with the user's uid.
     */
    @Override
    public void logOut(String uid, final IResponseCallback<BaseModel> callback) {
        HashMap<String, String> body = new HashMap<>();
        body.put("device_id", Util.getUniquePsuedoID());
        body.put("app_id", "com.app.Immerch");
        apiService.logout(uid, body).enqueue(new Callback<BaseModel>() {
            @Override
            public void onResponse(@NonNull Call<BaseModel> call, @NonNull Response<BaseModel> response) {

                if (response.isSuccessful()) {
                    callback.success(response.body());
                } else {
                    BaseModel error = ParsingHelper.getInstance().baseModelParsing(response.errorBody());
                    callback.onFailure(error, response.code());
                }
            }

            @Override
            public void onFailure(@NonNull Call<BaseModel> call, @NonNull Throwable t) {
                t.printStackTrace();
                callback.onError(call, t);
            }
        });
    }

    /**
     * The story id goes as a separate argument, while the map carries the other fields; the reply
     * is an UpdateStoryVisitPojo.
     */
    @Override
    public void updateStoryVisitCounter(String storyUid, HashMap<String, String> body, final IResponseCallback<UpdateStoryVisitPojo> callback) {
        apiService.updateStoryVisitCounter(storyUid, body).enqueue(new Callback<UpdateStoryVisitPojo>() {
            @Override
            public void onResponse(@NonNull Call<UpdateStoryVisitPojo> call, @NonNull Response<UpdateStoryVisitPojo> response) {

                if (response.isSuccessful()) {
                    callback.success(response.body());
                } else {
                    BaseModel error = ParsingHelper.getInstance().baseModelParsing(response.errorBody());
                    callback.onFailure(error, response.code());
                }
            }

            @Override
            public void onFailure(@NonNull Call<UpdateStoryVisitPojo> call, @NonNull Throwable t) {
                t.printStackTrace();
                callback.onError(call, t);
            }
        });
    }

    /**
     * Accepts any number of image parts, possibly none, plus text fields, all in one multipart
     * request for the given uid.
     */
    @Override
    public void editProfile(String uid, List<MultipartBody.Part> images, HashMap<String, RequestBody> body, final IResponseCallback<UserPojo> callback) {
        apiService.editProfile(uid, images, body).enqueue(new Callback<UserPojo>() {
            @Override
            public void onResponse(@NonNull Call<UserPojo> call, @NonNull Response<UserPojo> response) {

                if (response.isSuccessful()) {
                    callback.success(response.body());
                } else {
                    BaseModel error = ParsingHelper.getInstance().baseModelParsing(response.errorBody());
                    callback.onFailure(error, response.code());
                }
            }

            @Override
            public void onFailure(@NonNull Call<UserPojo> call, @NonNull Throwable t) {
                t.printStackTrace();
                callback.onError(call, t);
            }
        });
    }

    /**
     * Fetches analytics for a uid. The success body is an AnalyticsPojo.
     */
    @Override
    public void getAnalytics(String uid, final IResponseCallback<AnalyticsPojo> callback) {
        apiService.getAnalytics(uid).enqueue(new Callback<AnalyticsPojo>() {
            @Override
            public void onResponse(@NonNull Call<AnalyticsPojo> call, @NonNull Response<AnalyticsPojo> response) {

                if (response.isSuccessful()) {
                    callback.success(response.body());
                } else {
                    BaseModel error = ParsingHelper.getInstance().baseModelParsing(response.errorBody());
                    callback.onFailure(error, response.code());
                }
            }

            @Override
            public void onFailure(@NonNull Call<AnalyticsPojo> call, @NonNull Throwable t) {
                t.printStackTrace();
                callback.onError(call, t);
            }
        });
    }

    /**
     * Sends the map and gets back a ContactPojo. saveContacts and deleteContact below use the same
     * reply type and error handling.
     */
    @Override
    public void getContacts(HashMap<String, String> body, final IResponseCallback<ContactPojo> callback) {
        apiService.getContacts(body).enqueue(new Callback<ContactPojo>() {
            @Override
            public void onResponse(@NonNull Call<ContactPojo> call, @NonNull Response<ContactPojo> response) {

                if (response.isSuccessful()) {
                    callback.success(response.body());
                } else {
                    BaseModel error = ParsingHelper.getInstance().baseModelParsing(response.errorBody());
                    callback.onFailure(error, response.code());
                }
            }

            @Override
            public void onFailure(@NonNull Call<ContactPojo> call, @NonNull Throwable t) {
                t.printStackTrace();
                callback.onError(call, t);
            }
        });
    }

    /**
     * Delegates to apiService.saveContact (singular) with the map as given.
     */
    @Override
    public void saveContacts(HashMap<String, String> body, final IResponseCallback<ContactPojo> callback) {
        apiService.saveContact(body).enqueue(new Callback<ContactPojo>() {
            @Override
            public void onResponse(@NonNull Call<ContactPojo> call, @NonNull Response<ContactPojo> response) {

                if (response.isSuccessful()) {
                    callback.success(response.body());
                } else {
                    BaseModel error = ParsingHelper.getInstance().baseModelParsing(response.errorBody());
                    callback.onFailure(error, response.code());
                }
            }

            @Override
            public void onFailure(@NonNull Call<ContactPojo> call, @NonNull Throwable t) {
                t.printStackTrace();
                callback.onError(call, t);
            }
        });
    }

    /**
     * The map is handed unchanged to the delete endpoint; the result arrives as a ContactPojo.
     */
    @Override
    public void deleteContact(HashMap<String, String> body, final IResponseCallback<ContactPojo> callback) {
        apiService.deleteContact(body).enqueue(new Callback<ContactPojo>() {
            @Override
            public void onResponse(@NonNull Call<ContactPojo> call, @NonNull Response<ContactPojo> response) {

                if (response.isSuccessful()) {
                    callback.success(response.body());
                } else {
                    BaseModel error = ParsingHelper.getInstance().baseModelParsing(response.errorBody());
                    callback.onFailure(error, response.code());
                }
            }

            @Override
            public void onFailure(@NonNull Call<ContactPojo> call, @NonNull Throwable t) {
                t.printStackTrace();
                callback.onError(call, t);
            }
        });
    }

    /**
     * Returns the queued Call so the caller can cancel the upload. Retrofit then calls onFailure,
     * which reaches callback.onError.
     */
    @Override
    public Call<MediaModel> mediaUpload(MultipartBody.Part media, MultipartBody.Part file, HashMap<String, RequestBody> values, final IResponseCallback<MediaModel> callback) {
        // A null map is replaced so that the size fields below can always be added.
        if (values == null)
            values = new HashMap<>();
        // Both height and width are always set to the text "200" and overwrite any value the
        // caller put under those keys. When the caller passes a map, that same map is changed.
        values.put("height", RequestBody.create(EditText.MEDIA_TYPE_TEXT, "200"));
        values.put("width", RequestBody.create(EditText.MEDIA_TYPE_TEXT, "200"));
        // Picks the endpoint by the second part. With file null, only media and the fields are
        // sent. Otherwise media, file and the fields all go in one request.
        Call<MediaModel> call = (file == null) ? apiService.mediaUpload(media, values) : apiService.mediaUpload(media, file, values);
        call.enqueue(new Callback<MediaModel>() {
            @Override
            public void onResponse(@NonNull Call<MediaModel> call, @NonNull Response<MediaModel> response) {

                if (response.isSuccessful()) {
                    callback.success(response.body());
                } else {
                    // Retrofit gives a non-null errorBody for unsuccessful responses, which
                    // requireNonNull relies on. The text is then parsed, and when that gives null,
                    // onError gets a null throwable, so callback implementations must accept null
                    // there.
                    String res = readBody(Objects.requireNonNull(response.errorBody()));
                    BaseModel error = ParsingHelper.getInstance().baseModelParsing(res);
                    if (error == null) {
                        callback.onError(call, null);
                    } else {
                        callback.onFailure(error, response.code());
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<MediaModel> call, @NonNull Throwable t) {
                t.printStackTrace();
                callback.onError(call, t);
            }
        });
        // This is the same Call object that was just queued; calling execute on it would throw,
        // because a Retrofit Call runs only once.
        return call;
    }

    /**
     * Uploads a group icon with text fields and no added size fields. Unlike mediaUpload, it keeps
     * no handle to the call.
     */
    @Override
    public void upload_group_icon(MultipartBody.Part media, HashMap<String, RequestBody> values, final IResponseCallback<MediaModel> callback) {
        apiService.uploadGroupIcon(media, values).enqueue(new Callback<MediaModel>() {
            @Override
            public void onResponse(@NonNull Call<MediaModel> call, @NonNull Response<MediaModel> response) {

                if (response.isSuccessful()) {
                    callback.success(response.body());
                } else {
                    // Same text-then-parse handling as mediaUpload: onError with a null throwable
                    // when nothing parses, otherwise onFailure with the status code.
                    String res = readBody(Objects.requireNonNull(response.errorBody()));
                    BaseModel error = ParsingHelper.getInstance().baseModelParsing(res);
                    if (error == null) {
                        callback.onError(call, null);
                    } else {
                        callback.onFailure(error, response.code());
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<MediaModel> call, @NonNull Throwable t) {
                t.printStackTrace();
                callback.onError(call, t);
            }
        });
    }

    /**
     * Posts a prepared notification object as the request body, with headers from
     * HeaderHelper.withContentType. On an HTTP error the raw error text goes to DebugLog before it
     * is parsed.
     */
    public void groupInviteNotification(GroupNotificationObject groupNotificationObject, final IResponseCallback<BaseModel> callback) {
        apiService.groupInviteNotification(groupNotificationObject, HeaderHelper.getInstance().withContentType()).enqueue(new Callback<BaseModel>() {
            @Override
            public void onResponse(@NonNull Call<BaseModel> call, @NonNull Response<BaseModel> response) {

                if (response.isSuccessful()) {
                    callback.success(response.body());
                } else {
                    String res = readBody(Objects.requireNonNull(response.errorBody()));
                    DebugLog.e("String Error" + res);
                    BaseModel error = ParsingHelper.getInstance().baseModelParsing(res);
                    if (error == null) {
                        callback.onError(call, null);
                    } else {
                        callback.onFailure(error, response.code());
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<BaseModel> call, @NonNull Throwable t) {
                t.printStackTrace();
                callback.onError(call, t);
            }
        });
    }


    /**
     * The callback may be null. Every branch checks for null before calling it, so the deletion
     * can run as fire-and-forget.
     */
    public void deleteMedia(DeleteMediaBase deleteMediaBase, final IResponseCallback<BaseModel> callback) {
        apiService.delete_media(deleteMediaBase, HeaderHelper.getInstance().withContentType()).enqueue(new Callback<BaseModel>() {
            @Override
            public void onResponse(@NonNull Call<BaseModel> call, @NonNull Response<BaseModel> response) {

                if (response.isSuccessful()) {
                    if (callback != null) callback.success(response.body());
                } else {
                    // Error text is logged and parsed as in groupInviteNotification. With a null
                    // callback the reply is still read and logged but not reported.
                    String res = readBody(Objects.requireNonNull(response.errorBody()));
                    DebugLog.e("String Error" + res);
                    BaseModel error = ParsingHelper.getInstance().baseModelParsing(res);
                    if (error == null) {
                        if (callback != null) callback.onError(call, null);
                    } else {
                        if (callback != null) callback.onFailure(error, response.code());
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<BaseModel> call, @NonNull Throwable t) {
                t.printStackTrace();
                if (callback != null) callback.onError(call, t);
            }
        });
    }

    /**
     * Async group lookup. getGroupSync below hits the same endpoint and blocks instead of
     * queueing.
     */
    public void getGroup(String group_id, final IResponseCallback<GroupModel> callback) {
        apiService.getGroup(group_id).enqueue(new Callback<GroupModel>() {
            @Override
            public void onResponse(@NonNull Call<GroupModel> call, @NonNull Response<GroupModel> response) {

                if (response.isSuccessful()) {
                    callback.success(response.body());
                } else {
                    String res = readBody(Objects.requireNonNull(response.errorBody()));
                    DebugLog.e("String Error" + res);
                    BaseModel error = ParsingHelper.getInstance().baseModelParsing(res);
                    if (error == null) {
                        callback.onError(call, null);
                    } else {
                        callback.onFailure(error, response.code());
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<GroupModel> call, @NonNull Throwable t) {
                t.printStackTrace();
                callback.onError(call, t);
            }
        });
    }

    /**
     * Runs the group request on the calling thread with execute and blocks until the reply
     * arrives, so callers must keep it off the Android main thread.
     */
    @Nullable
    public Group getGroupSync(String group_id) {
        try {
            // get a group by api
            Group group;
            Call<GroupModel> call = apiService.getGroup(group_id);
            Response<GroupModel> response = call.execute();
            // Retrofit gives a null body for non-2xx replies, so an HTTP error returns null here,
            // the same as a missing body. Only IOException is caught, so runtime exceptions from
            // the call reach the caller.
            GroupModel model = response.body();
            if (model == null) {
                return null;
            } else
                group = model.getGroup();
            return group;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Blocking form of getProfileDetail that gives back only the User inside the reply.
     */
    @Nullable
    public User getUserSync(String userId) {
        // A null or empty id returns null before any request is made.
        if (TextUtil.isNullOrEmpty(userId)) {
            return null;
        }
        try {
            // get a user by api
            User user = null;
            Call<UserPojo> call = apiService.getProfileDetail(AppHelper.getUsername(), userId);
            Response<UserPojo> response = call.execute();
            UserPojo userPojo = response.body();
            if (userPojo == null) {
                return null;
            } else
                user = userPojo.getUser();
            return user;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Blocks like getUserSync, since it calls it. It returns null when the id is empty, the
     * request fails or no user comes back; otherwise it returns the user's Contact.
     */
    @Nullable
    public Contact getContactSync(String userId) {

        User user = getUserSync(userId);
        if (user == null)
            return null;
        return user.getContact();
    }

    /**
     * Sends a chat message notification to the group's members. If the item has no group or the
     * group has no contact list, nothing is sent and the callback is never called.
     */
    public void groupMessage(Item item, final IResponseCallback<BaseModel> callback) {
        if (item.getGroup() != null && item.getGroup().getContacts() != null) {
            // The array matches the contact count, and ids go in iteration order; with three
            // contacts, allIds holds three ids at indexes 0 to 2.
            String[] allIds = new String[item.getGroup().getContacts().size()];
            int index = 0;
            for (Contact contact : item.getGroup().getContacts()) {
                allIds[index] = contact.getId();
                index++;
            }
            GroupNotificationObject groupNotificationObject = new GroupNotificationObject();
            groupNotificationObject.allUsers = allIds;
            groupNotificationObject.senderPhone = item.getSender_id();
            groupNotificationObject.messageBody = item.getMessage();
            groupNotificationObject.messageId = item.getMessage_id();
            groupNotificationObject.groupId = item.getRoom_id();
            groupNotificationObject.groupName = item.getGroupName();
            groupNotificationObject.groupImage = item.getGroupImage();
            // For a message, extras holds the item's own contact serialized to JSON; the invite
            // path serializes the group instead.
            groupNotificationObject.extras = new Gson().toJson(item.getContact());
            // The media extension's value is turned into text with String.valueOf, so a null value
            // is sent as the text null.
            groupNotificationObject.mediaJson = String.valueOf(new MediaExtension(item.getMedia()).value);
            // Combines media type and the one_shot flag. The one-time flag and expiry time are
            // read back from this extension, not from the item.
            MediaTypeExtension mediaTypeExtension = new MediaTypeExtension(item.getMediaType(), item.isOne_shot());
            groupNotificationObject.mediaType = mediaTypeExtension.getValue();
            // One-time is sent as "1" or "0"; expiry time and delay are sent as their
            // String.valueOf text.
            groupNotificationObject.onetime = mediaTypeExtension.is_one_time() ? "1" : "0";
            groupNotificationObject.expirytime = String.valueOf(mediaTypeExtension.getExpiry_time());
            groupNotificationObject.delay = String.valueOf(item.getTime());
            groupMessage(groupNotificationObject, callback);
        }
    }

    /**
     * Posts the built object with content-type headers. Both handlers return at once when callback
     * is null, so callers may pass null and still send the notification.
     */
    private void groupMessage(GroupNotificationObject groupNotificationObject, final IResponseCallback<BaseModel> callback) {
        apiService.groupNotification(groupNotificationObject, HeaderHelper.getInstance().withContentType()).enqueue(new Callback<BaseModel>() {
            @Override
            public void onResponse(@NonNull Call<BaseModel> call, @NonNull Response<BaseModel> response) {
                if (callback == null)
                    return;
                if (response.isSuccessful()) {
                    callback.success(response.body());
                } else {
                    // The error body is read and parsed only when there is a callback to report
                    // to, because the null check above returns first.
                    String res = readBody(Objects.requireNonNull(response.errorBody()));
                    BaseModel error = ParsingHelper.getInstance().baseModelParsing(res);
                    if (error == null) {
                        callback.onError(call, null);
                    } else {
                        callback.onFailure(error, response.code());
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<BaseModel> call, @NonNull Throwable t) {
                if (callback == null)
                    return;
                t.printStackTrace();
                callback.onError(call, t);
            }
        });
    }

    /**
     * Builds a leaner notification than groupMessage: ids, group id, name and image, message
     * fields and sender, with no media, expiry or delay fields. As there, nothing is sent when the
     * group or its contacts are null.
     */
    public void groupInviteNotification(Item item, final IResponseCallback<BaseModel> callback) {
        if (item.getGroup() != null && item.getGroup().getContacts() != null) {
            String[] allIds = new String[item.getGroup().getContacts().size()];
            int index = 0;
            for (Contact contact : item.getGroup().getContacts()) {
                allIds[index] = contact.getId();
                index++;
            }
            GroupNotificationObject groupNotificationObject = new GroupNotificationObject();
            groupNotificationObject.allUsers = allIds;
            groupNotificationObject.groupId = item.getRoom_id();
            groupNotificationObject.groupName = item.getGroupName();
            groupNotificationObject.groupImage = item.getGroupImage();
            groupNotificationObject.messageBody = item.getMessage();
            groupNotificationObject.messageId = item.getMessage_id();
            groupNotificationObject.senderPhone = item.getSender_id();
            // For an invite, extras holds the whole group serialized by Gson, so receivers get the
            // group's details rather than a single contact.
            groupNotificationObject.extras = new Gson().toJson(item.getGroup());
            // Overload resolution on the parameter type sends this to the GroupNotificationObject
            // version above, which posts it and reports through the same callback.
            groupInviteNotification(groupNotificationObject, callback);
        }
    }
}
