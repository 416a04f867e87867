/*
 * Posts group pushes to the push API as another user's app would, has CallHost deliver the ones
 * queued for this device's FCM token, then checks what the app shows and sends. An invite and a
 * text message give two notifications and a delivery receipt queued for the sender, and tapping
 * the message opens the group chat. A voice-call push then rings, its notification opens
 * IncomingCall with the group name, and an ENDED push turns the ring into a missed call. groupPush
 * builds the group push bodies, so they differ mainly in id, body and media type.
 */
package com.app.Immerch.calls;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.service.notification.StatusBarNotification;
import android.widget.TextView;

import com.app.Immerch.CallHost;
import com.app.Immerch.R;
import com.app.Immerch.StandIns;
import com.app.Immerch.activity.HomeActivity;
import com.app.Immerch.activity.IncomingCall;
import com.app.Immerch.enumeration.MediaType;
import com.app.Immerch.model.CallState;
import com.app.Immerch.model.register.User;
import com.app.Immerch.ui.fragment.ChatFragment;
import com.app.Immerch.xmpp.XMPPUtils;
import com.app.Immerch.xmpp.extension.MediaTypeExtension;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Job: the pushes the FCM stand-in queued for this device, handed to MyFirebaseMessagingService, show the group-invite, message and call notifications; tapping opens the chat or the call. */
@RunWith(RobolectricTestRunner.class)
public class PushJobTest {

    /**
     * Fills the fields a group push carries: the sender as senderPhone, both users in allUsers,
     * the sender's contact as JSON in extras, the media type's extension value, and the send time
     * in milliseconds, as a string, in delay.
     */
    private static JsonObject groupPush(User from, User to, String groupId, String messageId, String body, MediaType type) throws Exception {
        JsonObject push = new JsonObject();
        push.addProperty("groupId", groupId);
        push.addProperty("groupName", "Crew");
        push.addProperty("senderPhone", from.getId());
        JsonArray all = new JsonArray();
        all.add(from.getId());
        all.add(to.getId());
        push.add("allUsers", all);
        push.addProperty("messageId", messageId);
        push.addProperty("messageBody", body);
        push.addProperty("extras", new Gson().toJson(CallHost.contact(from.getId())));
        push.addProperty("mediaType", new MediaTypeExtension(type, false).getValue());
        push.addProperty("delay", String.valueOf(System.currentTimeMillis()));
        return push;
    }

    /**
     * Reads one text extra, such as the title, from a shown notification.
     */
    private static CharSequence text(StatusBarNotification n, String key) {
        return n.getNotification().extras.getCharSequence(key);
    }

    @Test
    public void queuedPushesShowInviteMessageAndCallNotificationsThatOpenChatAndCall() throws Exception {
        User peer = StandIns.registeredUser("pusher");
        User me = StandIns.registeredUser("device");
        ActivityController<HomeActivity> home = StandIns.home(me);
        String groupId = StandIns.uniqueName("crew");

        // The peer's app makes a group with this user in it, then writes in it and calls it.
        JsonObject invite = groupPush(peer, me, groupId, XMPPUtils.getUniqueId(), "", MediaType.TEXT);
        // The invite goes out with an empty extras object instead of the sender's contact.
        invite.addProperty("extras", "{}");
        CallHost.postJson(StandIns.API + "sendpush/group-invite-notification", invite);
        String messageId = XMPPUtils.getUniqueId(MediaType.TEXT);
        CallHost.postJson(StandIns.API + "sendpush/group-notification", groupPush(peer, me, groupId, messageId, "hello crew", MediaType.TEXT));
        // Exactly the invite and the message are queued for this device.
        assertEquals(2, CallHost.deliverPushes(me.getFcm_token()));

        StandIns.await("invite and message shown", 15_000, () -> CallHost.notification(invite.get("messageId").getAsString(), null) != null
                && CallHost.notification(messageId, null) != null);
        // The invite notification is titled with the group's name.
        assertEquals("Crew", text(CallHost.notification(invite.get("messageId").getAsString(), null), Notification.EXTRA_TITLE).toString());
        StatusBarNotification message = CallHost.notification(messageId, null);
        // The message line is the sender's name, a colon and space, then the body.
        assertEquals(peer.getName() + ": hello crew", text(message, Notification.EXTRA_TEXT).toString());
        // The app tells the sender's device that the message arrived.
        boolean[] receipt = {false};
        StandIns.await("delivery receipt pushed", 10_000, () -> {
            for (JsonElement push : CallHost.drainPushes(peer.getFcm_token())) {
                JsonObject data = push.getAsJsonObject().getAsJsonObject("data");
                receipt[0] |= "delivery_receipt".equals(data.get("type").getAsString()) && messageId.equals(data.get("messageId").getAsString());
            }
            return receipt[0];
        });

        // Tapping the message notification opens the group's chat.
        home.newIntent(shadowOf(message.getNotification().contentIntent).getSavedIntent());
        StandIns.await("group chat open", 10_000, () -> home.get().getCurrentFragment() instanceof ChatFragment);

        String callId = XMPPUtils.getUniqueId(MediaType.VOICE_CALL);
        CallHost.postJson(StandIns.API + "sendpush/group-notification", groupPush(peer, me, groupId, callId, "", MediaType.VOICE_CALL));
        // Only the call push is queued now; deliverPushes above already took the earlier two.
        assertEquals(1, CallHost.deliverPushes(me.getFcm_token()));
        StandIns.await("call rings", 15_000, () -> CallHost.notification(callId, null) != null);
        // Tapping the call notification opens the incoming call with the group's name.
        ActivityController<IncomingCall> ringing = Robolectric.buildActivity(IncomingCall.class,
                shadowOf(CallHost.notification(callId, null).getNotification().contentIntent).getSavedIntent()).setup();
        // The screen is built from the notification's content intent and must show the group's
        // name.
        TextView name = ringing.get().findViewById(R.id.txt_name);
        StandIns.await("group shown", 10_000, () -> "Crew".contentEquals(name.getText()));

        // The caller hangs up before an answer: the ring ends as a missed call.
        CallHost.pushCallState(peer, me.getFcm_token(), callId, CallState.ENDED);
        // The ENDED state also arrives as a push, the only one queued for this device.
        assertEquals(1, CallHost.deliverPushes(me.getFcm_token()));
        // All three must hold together: the item stored MISSED, a Missed notification, and the
        // ring screen closing itself.
        StandIns.await("missed", 10_000, () -> CallHost.item(callId).getCallState() == CallState.MISSED
                && CallHost.notification(null, "Missed") != null && ringing.get().isFinishing());
    }
}
