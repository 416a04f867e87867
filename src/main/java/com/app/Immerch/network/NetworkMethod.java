/*
 * Holds the base URLs, relative endpoint paths and header names shared by the networking code.
 * Paths have no leading slash, so Retrofit appends them to a base URL ending in one; some paths
 * end in a slash because ApiService appends a path variable right after them.
 */
package com.app.Immerch.network;

public interface NetworkMethod {
    /**
     * Base URL of the main Retrofit instance; its trailing slash is needed for the relative paths
     * to append to it.
     */
    String ROOT_NODE = "https://panel.messenger.example/api/";

    String IMAGE_BASE = "https://panel.messenger.example/user-face-images/";

    String QR_BASE_URL = "https://messenger.example/";

    String XMPP_HOST = "xmpp.example";

    String CHECK_USER_HAS_FACE_IMAGE = "imerference/check-user-has-face-image";
    String DELETE_MEDIA = "imerference/delete_media";
    String FACE_LOGIN = "imerference/facelogin";
    String FORGOT_PASSWORD = "imerference/forgot-password";
    String CHECK_USER_NAME = "imerference/isuserexist/";
    String TOKEN_UPDATE = "imerference/updateToken";
    String REGISTER = "imerference/register";
    String LOGIN = "imerference/login";
    String LOGOUT = "imerference/logout/";
    String MEDIA_UPLOAD = "media/upload";
    /**
     * Relative to the FCM base set in RetroClient, not to ROOT_NODE.
     */
    String FIREBASE_PUSH_URL = "fcm/send"; //FIREBASE
    /**
     * Header names and content type values for building per-call header maps.
     */
    String HEADER_AUTHORIZATION = "Authorization";
    String CONTENT_TYPE = "Content-Type";
    String CONTENT_TYPE_VALUE = "application/json";
    String CONTENT_TYPE_VALUE_XXX = "application/x-www-form-urlencoded";
    String UPLOAD_GROUP_ICON = "contact/group-icon";
    String UPLOAD_FACE_IMAGE = "imerference/upload-face-image";

    String TERMS_CONDITIONS = "https://messenger.example/terms_and_conditions.html";
    String PRIVACY_METHOD = "https://messenger.example/privacy_policy.html";

    String VERIFY_OTP = "imerference/verify-otp";
    String CHECK_FORCE_UPDATE = "version/forceupdate";
    String GROUP_NOTIFICATION = "sendpush/group-notification";
    String GROUP_INVITE = "sendpush/group-invite-notification";
    String GET_GROUP = "group/";
    String WEB_RTC_JITSI = "https://meet.example"; // jitsi root url
    String RESET_PASSWORD = "imerference/reset-password";
    String RESEND_OTP = "imerference/resend-otp";
}
