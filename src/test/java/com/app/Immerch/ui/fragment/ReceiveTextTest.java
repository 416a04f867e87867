/*
 * Follows three texts from a peer connection to the user in one test. With the chat open, the
 * first must appear in the chat, a delivery receipt and a read receipt for it must reach the peer,
 * and no notification may show. After going back to the home tabs, the second must raise one
 * notification. Its content intent, handed to the activity controller, must open the chat titled
 * with the peer's name and clear the notification. With the activity in the background, the third
 * arrives through a push sent to the user's FCM token, and its notification opens the chat holding
 * that message.
 */
package com.app.Immerch.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.app.Immerch.CallHost;
import com.app.Immerch.ChatHost;
import com.app.Immerch.StandIns;
import com.app.Immerch.activity.HomeActivity;
import com.app.Immerch.model.register.User;
import com.app.Immerch.xmpp.extension.ReadReceipt;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smackx.receipts.DeliveryReceipt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/**
 * Job: receive a text. With the chat open it shows and a read receipt goes back; on another screen a notification
 * shows it, and tapping that notification opens the chat; with the app in the background the server pushes it.
 */
@RunWith(RobolectricTestRunner.class)
public class ReceiveTextTest {

    @Test
    public void openChatShowsAndReadsItOtherScreenNotifiesAndTapOpensChat() throws Exception {
        User me = StandIns.registeredUser("me");
        User peer = StandIns.registeredUser("peer");
        XMPPTCPConnection peerClient = ChatHost.peer(peer);
        List<Message> inbox = ChatHost.inbox(peerClient);
        // The controller is kept so the test can later deliver new intents and move the activity
        // through background, restart and resume.
        ActivityController<HomeActivity> controller = StandIns.home(me);
        HomeActivity home = controller.get();

        ChatFragment chat = ChatHost.openChat(home, ChatHost.contact(peer));
        String hi = ChatHost.say(peerClient, peer, me, "hi", System.currentTimeMillis());
        StandIns.await("shown in the chat", 10_000, () -> chat.getItems().stream().anyMatch(i -> hi.equals(i.getMessage_id())));
        StandIns.await("delivered and read receipts", 10_000, () ->
                inbox.stream().anyMatch(m -> DeliveryReceipt.from(m) != null && hi.equals(DeliveryReceipt.from(m).getId()))
                        && inbox.stream().anyMatch(m -> ReadReceipt.from(m) != null && hi.equals(ReadReceipt.from(m).getId())));
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // A message read in the open chat must not raise a notification.
        assertEquals(0, shadowOf(notifications).size());

        home.onBackPressed();
        StandIns.await("home tabs", 10_000, () -> home.getCurrentFragment() instanceof HomeFragment);
        ChatHost.say(peerClient, peer, me, "are you there?", System.currentTimeMillis());
        // Exactly one notification is expected, because the first text left none behind.
        StandIns.await("notification", 10_000, () -> shadowOf(notifications).size() == 1);
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("are you there?", shadowOf(shown).getContentText().toString());

        // The system's part of a tap: the notification's intent reaches the running (singleTask) activity.
        shown.contentIntent.send();
        // Sending the pending intent records a start request on the application; the test takes
        // that request and delivers it as a new intent.
        Intent tap = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        controller.newIntent(tap);
        StandIns.await("chat opened from the notification", 10_000, () -> home.getCurrentFragment() instanceof ChatFragment);
        assertEquals(peer.getName(), home.getTitle().toString());
        StandIns.await("notification cleared", 10_000, () -> shadowOf(notifications).size() == 0);

        // In the background the app has no connection: the server pushes the text, and its notification opens the chat.
        StandIns.background(controller);
        String away = ChatHost.say(peerClient, peer, me, "still there?", System.currentTimeMillis());
        // Waits until deliverPushes reports that more than zero pushes were delivered for the
        // user's token.
        StandIns.await("pushed by the server", 10_000, () -> CallHost.deliverPushes(me.getFcm_token()) > 0);
        StandIns.await("notification", 10_000, () -> shadowOf(notifications).size() == 1);
        Notification pushed = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("still there?", shadowOf(pushed).getContentText().toString());
        // The push notification's intent is handed to the activity between restart and resume, as
        // on a return from the background.
        pushed.contentIntent.send();
        controller.restart();
        controller.newIntent(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        controller.resume();
        // The chat must contain the pushed message's id, which shows the message was loaded after
        // the return and not just that the chat opened.
        StandIns.await("chat opened from the push", 10_000, () -> home.getCurrentFragment() instanceof ChatFragment
                && ((ChatFragment) home.getCurrentFragment()).getItems().stream().anyMatch(i -> away.equals(i.getMessage_id())));
        assertEquals(peer.getName(), home.getTitle().toString());
        peerClient.disconnect();
    }
}
