/*
 * Keeps this device's Firebase token registered with the backend and turns incoming Firebase data
 * messages into chat state. A new token is saved in preferences and posted to the server. Each
 * data message is read into local fields and then dispatched by its "type": call states go to
 * CallManager, delivery receipts mark a stored message as RECEIVED, and group invites show a text
 * notification. Anything else from another user is acknowledged to its sender with a
 * delivery_receipt push, stored as a recent chat and a chat Item, and then shown as a
 * notification.
 */
package com.app.Immerch.notifier;

import com.app.Immerch.db.RoomAsyncManager;
import com.app.Immerch.db.StorageManager;
import com.app.Immerch.enumeration.ChatType;
import com.app.Immerch.enumeration.MediaType;
import com.app.Immerch.enumeration.MessageState;
import com.app.Immerch.model.BaseModel;
import com.app.Immerch.model.CallState;
import com.app.Immerch.model.Media;
import com.app.Immerch.model.notification.NotificationRequestData;
import com.app.Immerch.model.notification.NotificationRequestPojo;
import com.app.Immerch.model.notification.NotificationResponsePojo;
import com.app.Immerch.model.xmpp.Contact;
import com.app.Immerch.model.xmpp.Group;
import com.app.Immerch.model.xmpp.Item;
import com.app.Immerch.network.RetroClient;
import com.app.Immerch.utility.AppHelper;
import com.app.Immerch.utility.DebugLog;
import com.app.Immerch.utility.HeaderHelper;
import com.app.Immerch.utility.NotificationHelper;
import com.app.Immerch.utility.PreferenceHelper;
import com.app.Immerch.utility.TextNotificationHelper;
import com.app.Immerch.utility.TextUtil;
import com.app.Immerch.utility.Util;
import com.app.Immerch.xmpp.XMPPUtils;
import com.app.Immerch.xmpp.extension.ExtraExtension;
import com.app.Immerch.xmpp.extension.MediaExtension;
import com.app.Immerch.xmpp.extension.MediaTypeExtension;
import com.app.Immerch.xmpp.webrtc.CallManager;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.jivesoftware.smack.util.StringUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Separator that getBroadcastName uses to cut the name out of a broadcast room id.
     */
    public static final String under_score_separator = "_";

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        if (PreferenceHelper.getInstance().getBoolean("is_login")) {
            tokenUpdate(s);
        }
    }

    /**
     * Saves the token under "fire_base_token" and posts it with app, device and user ids; a
     * success is only logged and a failure only prints its stack trace, with no retry.
     */
    public static void tokenUpdate(String token) {
        PreferenceHelper.getInstance().putString("fire_base_token", token);
        AppHelper.getUser();
        HashMap<String, String> map = new HashMap<>();
        map.put("app_id", "com.app.Immerch");
        map.put("device_type", "android");
        map.put("device_id", Util.getUniquePsuedoID());
        map.put("user_id", AppHelper.getId());
        map.put("fcm_token", token);
        RetroClient.getApiService().tokenUpdate(map)
                .enqueue(new Callback<BaseModel>() {
                    @Override
                    public void onResponse(Call<BaseModel> call, Response<BaseModel> response) {
                        DebugLog.i("Token updated");
                    }

                    @Override
                    public void onFailure(Call<BaseModel> call, Throwable t) {
                        t.printStackTrace();
                    }
                });
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        DebugLog.e("onMessageReceived");
        // Logged-out users get no chat state or notifications from pushes.
        if (!PreferenceHelper.getInstance().getBoolean("is_login")) {
            return;
        }

        // Pushes with an empty data map carry nothing to dispatch, so they are dropped here.
        if (remoteMessage.getData().size() <= 0) {
            return;
        }

        Map<String, String> data = remoteMessage.getData();

        DebugLog.e("Notification Data " + new Gson().toJson(data));

        String type = data.get("type");
        String senderId = XMPPUtils.removeLocalHost(data.get("senderId"));
        String senderName = data.get("sender_name");
        String username = data.get("username");
        String userImage = data.get("user_image");
        String status = data.get("status");
        String senderToken = data.get("senderToken");
        // Senders may put their token in either key; callApiForNotifyReceipt uses the same
        // fallback to choose where the receipt goes.
        if (StringUtils.isNullOrEmpty(senderToken)) {
            senderToken = data.get("deviceToken");
        }
        String groupId = data.get("groupId");
        String groupName = data.get("groupName");
        String groupImage = data.get("groupImage");
        String messageId = data.get("messageId");
        String message = data.get("body");
        String delay = data.get("delay");
        long time = TextUtil.parseLong(data.get("timestamp"));
        String forward = data.get("forward");
        String extras = data.get("extras");
        Media media = MediaExtension.from(data);
        boolean oneTime = TextUtil.parseBoolean(data.get("onetime"));
        long expiryTime = TextUtil.parseLong(data.get("expirytime"));
        MediaType mediaType = MediaTypeExtension.getMediaType(data.get("mediaType"));

        // A timestamp that parses to zero or less is replaced with the local receive time, so the
        // item still sorts sensibly.
        if (time <= 0) {
            time = System.currentTimeMillis();
        }
        boolean isGroup = type != null && type.equalsIgnoreCase("group");
        Contact contact = Contact.find(senderId);
        // A contact decoded from extras is used only when the sender is not already known locally;
        // whichever contact is found is then stored.
        if (extras != null && contact == null) {
            contact = ExtraExtension.from(extras);
        }

        if (contact != null) {
            StorageManager.insertContact(contact);
        }
        // Call states are checked before any other type, so a type that CallState.get recognises
        // never reaches the group, receipt or invite branches.
        if (type != null) {
            CallState callState = CallState.get(type);
            if (callState != null) {
                CallManager.manageCallReceipt(messageId, callState);
                return;
            }

            if (type.equalsIgnoreCase("group")) {
                StorageManager.getGroup(groupId);
            } else if (type.equalsIgnoreCase("delivery_receipt")) {
                // Receipts return before callApiForNotifyReceipt, so a receipt never triggers
                // another receipt back to its sender.
                manageReceipt(data);
                return;
            } else if (type.equalsIgnoreCase("invite")) {
                // An invite for a group that is not stored locally is dropped. Otherwise, with
                // sender name "Sender" and group "Team", the text reads "Sender has added you in
                // Team".
                Group groupObj = StorageManager.getGroup(groupId);
                if (groupObj == null) {
                    return;
                }
                groupObj.setLast_message_time(System.currentTimeMillis());

                String notifyText = (contact == null ? senderName : contact.getName()) + " has added you in " + groupObj.getName();

                TextNotificationHelper.getInstance().showNotification(messageId, groupObj.getName(), notifyText, "Group Joined");
                return;
            }
        }

        // Drops this user's own messages when they come back through a push.
        if (senderId.equalsIgnoreCase(AppHelper.getId())) {
            return;
        }

        // The delivery receipt is sent before the item is stored, so the sender is acknowledged
        // even if storing fails later.
        callApiForNotifyReceipt(data);

        // One-to-one chats are filed under the sender's id as the room id.
        if (!isGroup) {
            groupId = senderId;
        }

        Item item = new Item();
        item.setMessage_id(messageId);
        item.setRoom_id(groupId);
        item.setMessage(message);
        item.setForward(forward);
        item.setTime(time);
        item.setExpiry_time(expiryTime);
        item.setOne_shot(oneTime);
        item.setMedia(media);
        item.setMediaType(mediaType);
        item.setType(isGroup ? ChatType.GROUP : ChatType.CHAT);
        // With no contact, the sender fields come straight from the push payload, including the
        // token used for later replies.
        if (contact == null) {
            item.setSender_id(senderId);
            item.setSender_username(senderName);
            item.setSender_name(username);
            item.setSender_profile_picture(userImage);
            item.setSender_fcm_token(senderToken);
        } else {
            item.updateValues(contact);
        }
        // A call rings as INCOMING (or is MISSED when old), as a call that came over XMPP.
        item.updateCallStateFromTime();

        if (groupId != null && groupId.startsWith("broadcast_")) {
            getBroadcastName(groupId);
        }

        // Group items also take details from the stored group, and the recent-chat entry is tied
        // to the group instead of the contact.
        if (isGroup) {
            Group group = StorageManager.getGroup(groupId);
            item.updateValues(group);
            StorageManager.addRecentChat(item, group);
        } else {
            StorageManager.addRecentChat(item, contact);
        }

        // The notification is shown from the insert callback, so it appears only once the chat row
        // has been written.
        StorageManager.insertChat(item, item1 -> NotificationHelper.show(item));
    }

    /**
     * Reads a media id from the text after the last "-": "x-MEDIA_TYPE-3" gives MediaType.get(3).
     * An empty value, or one without "-MEDIA_TYPE-", gives TEXT.
     */
    private MediaType parseMediaType(String mediaType) {
        if (StringUtils.isNullOrEmpty(mediaType)) {
            return MediaType.TEXT;
        }
        if (mediaType.contains("-MEDIA_TYPE-")) {
            int mediaId = TextUtil.parseInt(mediaType.substring(mediaType.lastIndexOf("-") + 1));
            return MediaType.get(mediaId);
        }
        return MediaType.TEXT;
    }

    /**
     * Cuts from the first "_" up to the second "_", keeping the leading underscore:
     * "broadcast_team_1" gives substring(9, 14), which is "_team". Without a second "_" the end
     * index is -1, the substring throws, and null is returned.
     */
    private String getBroadcastName(String broadcastId) {
        try {
            return broadcastId.substring(broadcastId.indexOf(under_score_separator),
                    broadcastId.indexOf(under_score_separator, broadcastId.indexOf(under_score_separator) + 1));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Sends a delivery_receipt data push straight to the sender's Firebase token. It sets frm to
     * this user's id and has no senderId, which is why manageReceipt on the receiving side falls
     * back to "frm". The response is ignored.
     */
    private void callApiForNotifyReceipt(Map<String, String> data) {
        NotificationRequestData notificationRequestData = new NotificationRequestData();
        notificationRequestData.setFrm(AppHelper.getId());
        notificationRequestData.setMessageId(data.get("messageId"));
        notificationRequestData.setType("delivery_receipt");

        String token = data.get("senderToken");
        if (StringUtils.isNullOrEmpty(token)) {
            token = data.get("deviceToken");
        }

        NotificationRequestPojo notificationRequestPojo = new NotificationRequestPojo();
        notificationRequestPojo.setTo(token);
        notificationRequestPojo.setContent_available(true);
        notificationRequestPojo.setData(notificationRequestData);

        RetroClient.getApiforFirebase().postNotification(notificationRequestPojo, HeaderHelper.getInstance().withFirebaseKey())
                .enqueue(new Callback<NotificationResponsePojo>() {
                    @Override
                    public void onResponse(Call<NotificationResponsePojo> call, Response<NotificationResponsePojo> response) {

                    }

                    @Override
                    public void onFailure(Call<NotificationResponsePojo> call, Throwable t) {
                        t.printStackTrace();
                    }
                });
    }

    /**
     * Looks the message up asynchronously and ignores receipts for messages that are not stored
     * locally. A known message is marked RECEIVED for the sender taken from senderId, or from frm
     * when senderId is missing.
     */
    private void manageReceipt(Map<String, String> data) {
        RoomAsyncManager.getItem(data.get("messageId"), item -> {
            if (item == null) {
                return;
            }
            String senderId = data.get("senderId");
            if (senderId == null || senderId.isEmpty()) {
                senderId = data.get("frm");
            }
            StorageManager.updateMessageState(XMPPUtils.removeLocalHost(senderId), data.get("messageId"), MessageState.RECEIVED, null);
        });
    }
}
