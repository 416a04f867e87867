package com.app.Immerch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.app.Immerch.model.register.User;
import com.app.Immerch.model.xmpp.Contact;
import com.app.Immerch.model.xmpp.Item;
import com.app.Immerch.model.xmpp.RecentChat;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import com.app.Immerch.enumeration.MediaType;
import com.app.Immerch.xmpp.XMPPUtils;
import com.app.Immerch.xmpp.extension.CallReceipt;
import com.app.Immerch.xmpp.extension.ExtraExtension;
import com.app.Immerch.xmpp.extension.MediaTypeExtension;
import com.app.Immerch.model.CallState;
import com.google.gson.JsonObject;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.MessageBuilder;
import org.jivesoftware.smackx.delay.packet.DelayInformation;
import org.jxmpp.jid.impl.JidCreate;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Date;
import java.util.List;

/** Test helper for the call and push jobs: the signed-in home screen, the peer's client, and the FCM host's part. */
public final class CallHost {

    private CallHost() {
    }

    /** The contact as the app finds it (Room, then the REST profile), looked up off the main thread. */
    public static Contact contact(String id) {
        return ChatHost.off(() -> Contact.find(id));
    }

    /** The stored chat item, read off the main thread. */
    public static Item item(String messageId) {
        return ChatHost.off(() -> Controller.getRoomDB().chatDao().getMessage(messageId));
    }

    /** The Chats row of a room, read off the main thread. */
    public static RecentChat recent(String jid) {
        return ChatHost.off(() -> Controller.getRoomDB().recentChatDao().getItem(jid));
    }

    /** The app's notification with this tag (a call's message id), or the first whose title starts with the prefix. */
    public static android.service.notification.StatusBarNotification notification(String tag, String titlePrefix) {
        android.app.NotificationManager manager = (android.app.NotificationManager) org.robolectric.RuntimeEnvironment
                .getApplication().getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        for (android.service.notification.StatusBarNotification n : manager.getActiveNotifications()) {
            CharSequence title = n.getNotification().extras.getCharSequence(android.app.Notification.EXTRA_TITLE);
            if (tag != null ? tag.equals(n.getTag()) : title != null && title.toString().startsWith(titlePrefix)) return n;
        }
        return null;
    }

    /** Starts the activity that the app asked Android to start from the given activity or the application. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> startNext(Activity from, Class<T> type) {
        Intent next = from != null ? shadowOf(from).getNextStartedActivity()
                : shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null || !type.getName().equals(next.getComponent().getClassName()))
            throw new AssertionError("expected " + type.getSimpleName() + " to be started, got " + next);
        return Robolectric.buildActivity(type, next).setup();
    }

    /** The pushes the FCM stand-in queued for a device token, taken from its queue (the FCM host's part). */
    public static JsonArray drainPushes(String token) {
        try {
            return StandIns.rest("GET", "https://fcm.googleapis.com/fcm/queue/" + token + "?drain=1", null)
                    .getAsJsonArray("messages");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Whether the FCM stand-in queued a call-state push for the call to the token (taking the queue). */
    public static boolean pushed(String token, String messageId, CallState state) {
        for (JsonElement push : drainPushes(token)) {
            JsonObject data = push.getAsJsonObject().getAsJsonObject("data");
            if (messageId.equals(data.get("messageId").getAsString()) && state.getName().equals(data.get("type").getAsString()))
                return true;
        }
        return false;
    }

    /** Hands one queued push to the app's FirebaseMessagingService as the FCM host does. */
    public static Intent messagingEvent(JsonElement push) {
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT");
        intent.setClassName(org.robolectric.RuntimeEnvironment.getApplication(),
                "com.app.Immerch.notifier.MyFirebaseMessagingService");
        push.getAsJsonObject().getAsJsonObject("data").entrySet()
                .forEach(e -> intent.putExtra(e.getKey(), e.getValue().getAsString()));
        return intent;
    }

    /** The peer's app ringing the user: a call item as RoomManager.sendChatMessage sends it; returns its message id. */
    public static String ring(XMPPTCPConnection peer, User from, String toId, MediaType type) throws Exception {
        return ring(peer, from, toId, type, System.currentTimeMillis());
    }

    /** A ring stamped at the given time, as the server hands over one it kept. */
    public static String ring(XMPPTCPConnection peer, User from, String toId, MediaType type, long time) throws Exception {
        String id = XMPPUtils.getUniqueId(type);
        JsonObject extra = new JsonObject();
        extra.addProperty("type", "chat");
        extra.addProperty("id", from.getId());
        extra.addProperty("name", from.getName());
        extra.addProperty("username", from.getUsername());
        extra.addProperty("fcm_token", from.getFcm_token());
        peer.sendStanza(MessageBuilder.buildMessage(id).to(JidCreate.entityBareFrom(toId + "@localhost"))
                .ofType(Message.Type.chat).setBody("")
                .addExtension(new MediaTypeExtension(type, 0))
                .addExtension(new ExtraExtension(extra.toString()))
                .addExtension(new DelayInformation(new Date(time)))
                .build());
        return id;
    }

    /** The peer's app reporting a call state over XMPP, as RoomManager.sendCallState does. */
    public static void callState(XMPPTCPConnection peer, String toId, String messageId, CallState state) throws Exception {
        peer.sendStanza(MessageBuilder.buildMessage(messageId).to(JidCreate.entityBareFrom(toId + "@localhost"))
                .ofType(Message.Type.chat).addExtension(new CallReceipt(state)).build());
    }

    /** The call state the peer's client received for a call, or null. */
    public static CallState receivedState(List<Message> inbox, String messageId) {
        CallState last = null;
        for (Message m : inbox) {
            CallReceipt receipt = CallReceipt.from(m);
            if (receipt != null && messageId.equals(m.getStanzaId())) last = receipt.getCallState();
        }
        return last;
    }

    /** The peer's app pushing a call state to the user's device through FCM, as CallManager.sendCallStateNotification does. */
    public static void pushCallState(User from, String toToken, String messageId, CallState state) throws Exception {
        JsonObject data = new JsonObject();
        data.addProperty("frm", from.getId());
        data.addProperty("messageId", messageId);
        data.addProperty("type", state.getName());
        JsonObject body = new JsonObject();
        body.addProperty("to", toToken);
        body.addProperty("content_available", true);
        body.add("data", data);
        postJson("https://fcm.googleapis.com/fcm/send", body);
    }

    /** A JSON POST as the peer's app makes it (Retrofit with Gson). */
    public static void postJson(String url, JsonObject body) throws Exception {
        java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setRequestProperty("Authorization", "key=peer-app");
        try (java.io.OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        if (connection.getResponseCode() != 200) throw new AssertionError(url + " " + connection.getResponseCode());
        connection.getInputStream().close();
    }

    /** The FCM host's part: every push queued for the token goes to the app's FirebaseMessagingService. */
    public static int deliverPushes(String token) {
        JsonArray pushes = drainPushes(token);
        for (JsonElement push : pushes)
            org.robolectric.RuntimeEnvironment.getApplication().startService(messagingEvent(push));
        return pushes.size();
    }
}
