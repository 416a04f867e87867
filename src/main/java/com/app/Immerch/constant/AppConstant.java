/*
 * String constants for a verification prompt, the countries asset file name and notification
 * payload or extra keys. These keys differ in spelling from the similar ones in Constant, for
 * example message_id here versus messageId there, so a sender and a reader must use the same set.
 */
package com.app.Immerch.constant;

public class AppConstant {

    public static final String verification_msg = "Please verify your account via email verification code";
    public static final String KEY_SENDER_ID = "sender_id";
    public static final String countries_json = "countries.json";
    public static final String KEY_SENDER_FCM_TOKEN = "sender_fcm_token";
    public static final String KEY_ROOM_ID = "notification_room_id";
    public static final String KEY_NOTIFICATION_ID = "notification_id";
    public static final String KEY_IS_GROUP = "notification_group";
    public static final String KEY_MESSAGE_ID = "message_id";
    public static final String KEY_MEDIA_TYPE = "notification_media_type";
    public static final String KEY_EXTRA = "extra";
}
