/*
 * Collects the keys used for form fields, multipart parts and query parameters, each constant's
 * value spelled exactly like its name. Building request maps from these constants keeps one
 * spelling for a key across every request that uses it, so a typo in a literal key cannot send a
 * field under a name the server does not expect.
 */
package com.app.Immerch.network;

public class Parameter {

    public static final String app_id = "app_id";
    public static final String face_image = "face_image";
    public static final String username = "username";
    public static final String password = "password";
    public static final String confirm_password = "confirm_password";
    public static final String new_password = "new_password";
    public static final String fcm_token = "fcm_token";
    /**
     * userId and user_id differ only in spelling, so choosing the wrong constant sends the value
     * under a different key.
     */
    public static final String userId = "userId";
    public static final String name = "name";
    public static final String email = "email";
    public static final String country_code = "country_code";
    public static final String phone_number = "phone_number";
    public static final String user_image = "user_image";
    public static final String user_id = "user_id";
    public static final String profile_email = "profile_email";
    public static final String website_url = "website_url";
    public static final String receiverId = "receiverId";
    public static final String senderId = "senderId";
    public static final String device_id = "device_id";
    public static final String device_type = "device_type";
    /**
     * otp and password_otp are separate keys; using one in place of the other sends the code under
     * a different name.
     */
    public static final String otp = "otp";
    public static final String password_otp = "password_otp";
    public static final String removeUser = "removeUser";
    public static final String viewed_by_user_id = "viewed_by_user_id";
    public static final String instagram_url = "instagram_url";
    public static final String facebook_url = "facebook_url";
    public static final String linkedin_url = "linkedin_url";
    public static final String dropbox_url = "dropbox_url";
    public static final String music_url = "music_url";
    public static final String user_profile_status = "user_profile_status";
    public static final String user_profile_image = "user_profile_image";
    public static final String user_profile_video = "user_profile_video";
    public static final String user_profile_video_thumb = "user_profile_video_thumb";
}
