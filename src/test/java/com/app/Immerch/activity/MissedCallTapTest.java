package com.app.Immerch.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.app.Immerch.ChatHost;
import com.app.Immerch.R;
import com.app.Immerch.StandIns;
import com.app.Immerch.model.register.User;
import com.app.Immerch.ui.fragment.ChatFragment;
import com.app.Immerch.utility.NotificationHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Rule: a notification that names a room (the missed-call one) opens that room's chat when tapped. */
@RunWith(RobolectricTestRunner.class)
public class MissedCallTapTest {

    @Test
    public void tapOnRoomNotificationOpensTheChat() throws Exception {
        User me = StandIns.registeredUser("me");
        User peer = StandIns.registeredUser("peer");
        ActivityController<HomeActivity> controller = ChatHost.homeController(me);
        HomeActivity home = controller.get();

        NotificationHelper.showNotification("Missed call", peer.getName(), "Call", R.drawable.ic_call_missed, peer.getId(), false);
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        shown.contentIntent.send();
        controller.newIntent(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        StandIns.await("chat opened", 10_000, () -> ChatHost.shown(home) instanceof ChatFragment);
        assertEquals(peer.getName(), home.getTitle().toString());
    }
}
