/*
 * Key names and values for messaging payloads: device fields, sender and group details, media and
 * delivery fields, and message kinds. The three FCM values are used as given, and the keys are
 * compared as exact strings, so renaming a value breaks anything that already reads or writes the
 * old one.
 */
package com.app.Immerch.constant;

public interface Constant {

    String USERNAME = "username";
    String FCM_SENDER_ID = "YOUR_FCM_SENDER_ID";
    String FCM_SERVER_KEY = "YOUR_FCM_SERVER_KEY";

    String FCM_LEGACY_KEY = "YOUR_FCM_LEGACY_KEY";
    String MESSAGE_ID = "messageId";
    String TIMESTAMP = "timestamp";
    String ANDROID = "android";
    String EXTRA = "extras";
    String DEVICE_ID = "device_id";
    String DEVICE_TOKEN = "deviceToken";
    String DEVICE_TYPE = "device_type";
    String SENDER_NAME = "sender_name";
    String SENDER_ID = "senderId";
    String MEDIA_TYPE = "mediaType";
    String STATUS = "status";
    String MEDIA_JSON = "mediaJson";
    String DELIVERY_RECEIPT = "delivery_receipt";
    String TO = "to";
    String DELAY = "delay";
    String MESSAGE_TYPE = "messageType";
    String EXPIRY_TIME = "expirytime";
    String GROUP_ID = "groupId";
    /**
     * The wire key is frm, not from.
     */
    String FROM = "frm";
    String GROUP_NAME = "groupName";
    String TYPE = "type";
    String MEDIA_DATA = "mediaData";
    String BODY = "body";
    String USER_IMAGE = "user_image";
    String INVITE = "invite";
    String SENDER_FCM_TOKEN = "senderToken";
    String GROUP = "group";
    String GROUP_IMAGE = "groupImage";
    /**
     * The one-shot message kind is sent as the string onetime.
     */
    String ONE_SHOT = "onetime";
    String FORWARD = "forward";

}
