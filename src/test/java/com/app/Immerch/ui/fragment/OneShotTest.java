/*
 * Exercises one-shot text in both directions between the app user and a peer connection. First the
 * one-shot menu item is clicked and a text is sent. The peer's copy must carry a one-time
 * media-type extension with a 5000 expiry, and after delivery and read receipts the message must
 * be gone from both the chat list and the database. Then the peer sends a one-time text and the
 * test taps the last row. The viewer must show that text, run the main looper for 5000 ms, close,
 * and leave the stored message expired.
 */
package com.app.Immerch.ui.fragment;

import static com.app.Immerch.ChatHost.db;
import static com.app.Immerch.ChatHost.off;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.Immerch.ChatHost;
import com.app.Immerch.R;
import com.app.Immerch.mediaplayback.GalleryFragment;
import com.app.Immerch.StandIns;
import com.app.Immerch.activity.HomeActivity;
import com.app.Immerch.enumeration.MediaType;
import com.app.Immerch.model.register.User;
import com.app.Immerch.xmpp.extension.MediaTypeExtension;
import com.app.Immerch.xmpp.extension.ReadReceipt;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smackx.receipts.DeliveryReceipt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.List;

/**
 * Job: one-shot messages. In one-shot mode a text goes out as one-time with its expiry and leaves the sender's chat
 * once read; a received one shows the tap-to-view row, opens with its text and expires once viewed.
 */
@RunWith(RobolectricTestRunner.class)
public class OneShotTest {

    @Test
    public void oneShotGoesOutExpiresWhenReadAndReceivedOneExpiresWhenViewed() throws Exception {
        User me = StandIns.registeredUser("me");
        User peer = StandIns.registeredUser("peer");
        XMPPTCPConnection peerClient = ChatHost.peer(peer);
        List<Message> inbox = ChatHost.inbox(peerClient);
        HomeActivity home = StandIns.home(me).get();
        ChatFragment chat = ChatHost.openChat(home, ChatHost.contact(peer));

        // The mode is switched on before typing, so the send that follows is the one that must go
        // out as one-time.
        shadowOf(home).clickMenuItem(R.id.action_one_shot);
        ((EditText) chat.getView().findViewById(R.id.edt_message)).setText("secret");
        // Advances the clock a second so that the send tap does not fall inside the button's 400
        // ms guard while the clock is still near zero.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        chat.getView().findViewById(R.id.btn_send).performClick();
        StandIns.await("peer gets it", 10_000, () -> inbox.stream().anyMatch(m -> "secret".equals(m.getBody())));
        Message secret = inbox.stream().filter(m -> "secret".equals(m.getBody())).findFirst().get();
        // from reads the extension off the received stanza; the assertions then require the
        // one-time flag and the 5000 expiry set by one-shot mode.
        MediaTypeExtension type = MediaTypeExtension.from(secret);
        assertTrue(type.is_one_time());
        assertEquals(5000L, type.getExpiry_time());
        // Receipts go from the peer in delivery-then-read order, and both refer to the stanza id
        // of the received copy.
        ChatHost.send(peerClient, me, new DeliveryReceipt(secret.getStanzaId()));
        ChatHost.send(peerClient, me, new ReadReceipt(secret.getStanzaId()));
        StandIns.await("read one-shot leaves the chat", 10_000, () -> chat.getItems().stream()
                .noneMatch(i -> secret.getStanzaId().equals(i.getMessage_id())));
        // A null result means the read one-shot was deleted from storage, not just hidden from the
        // list.
        assertNull(off(() -> db().chatDao().getMessage(secret.getStanzaId())));

        // The 5000 passed with MediaType.TEXT is the expiry the viewer keeps to below; the
        // returned string is the message id used later for the database check.
        String psst = ChatHost.say(peerClient, peer, me, "psst", System.currentTimeMillis(), new MediaTypeExtension(MediaType.TEXT, 5000));
        RecyclerView rows = chat.getView().findViewById(R.id.recyclerView);
        StandIns.await("tap-to-view row", 10_000, () -> "Tap to view the message".equals(rowText(rows)));
        // The newest row is the last child, the one the peer's message has just filled.
        rows.getChildAt(rows.getChildCount() - 1).performClick();
        // It opens full screen with its text, for the five seconds its sender gave it.
        StandIns.await("one-shot shown", 10_000, () -> home.getSupportFragmentManager().findFragmentByTag("show image loader") != null
                && home.getSupportFragmentManager().findFragmentByTag("show image loader").getView() != null);
        GalleryFragment viewer = (GalleryFragment) home.getSupportFragmentManager().findFragmentByTag("show image loader");
        assertEquals("psst", ((TextView) viewer.requireView().findViewById(R.id.txt_message)).getText().toString());
        // Running the looper for the full 5000 ms lets the viewer's timed close fire; the
        // assertion accepts either a fragment still being removed or one whose view is already
        // gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertTrue(viewer.isRemoving() || viewer.getView() == null);
        StandIns.await("viewed one-shot expires", 10_000, () -> "This message has been deleted".equals(rowText(rows)));
        // Unlike the sent one-shot, the received one stays stored but is marked expired.
        assertTrue(off(() -> db().chatDao().getMessage(psst)).isExpired());
        peerClient.disconnect();
    }

    /**
     * Returns null while the list has no children yet, which the awaits treat as not ready;
     * otherwise it returns the text of the last row shown.
     */
    private static String rowText(RecyclerView rows) {
        // A frame passes, so that the list lays out what its adapter was told.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        if (rows.getChildCount() == 0) return null;
        return ((TextView) rows.getChildAt(rows.getChildCount() - 1).findViewById(R.id.txt_message)).getText().toString();
    }
}
