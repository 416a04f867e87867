/*
 * Drives one outgoing text through the chat screen and checks each delivery state it reaches. A
 * second registered account logs in as the peer on its own XMPP connection, which collects what it
 * receives in an inbox list. The home screen opens a chat with that peer, types and taps send, and
 * the test waits for the text in the chat list and in the inbox. It then takes the stanza id the
 * peer saw and moves the state on by sending a delivery receipt and then a read receipt from the
 * peer, waiting after each step.
 */
package com.app.Immerch.ui.fragment;

import static com.app.Immerch.ChatHost.db;
import static com.app.Immerch.ChatHost.off;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.app.Immerch.ChatHost;
import com.app.Immerch.R;
import com.app.Immerch.StandIns;
import com.app.Immerch.activity.HomeActivity;
import com.app.Immerch.enumeration.MessageState;
import com.app.Immerch.model.register.User;
import com.app.Immerch.model.xmpp.Item;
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

/** Job: send a text. It shows at once, then goes sent (stream-management ack), delivered and read, in both tables. */
@RunWith(RobolectricTestRunner.class)
public class SendTextTest {

    @Test
    public void textGoesPendingSentDeliveredRead() throws Exception {
        User me = StandIns.registeredUser("me");
        User peer = StandIns.registeredUser("peer");
        XMPPTCPConnection peerClient = ChatHost.peer(peer);
        List<Message> inbox = ChatHost.inbox(peerClient);
        HomeActivity home = StandIns.home(me).get();

        ChatFragment chat = ChatHost.openChat(home, ChatHost.contact(peer));
        ((EditText) chat.getView().findViewById(R.id.edt_message)).setText("hello peer");
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        chat.getView().findViewById(R.id.btn_send).performClick();

        StandIns.await("message shown", 10_000, () -> chat.getItems().stream().anyMatch(i -> "hello peer".equals(i.getMessage())));
        StandIns.await("peer gets it", 10_000, () -> inbox.stream().anyMatch(m -> "hello peer".equals(m.getBody())));
        // The id is read from the peer's copy, which the wait just above has shown is present, so
        // get() finds it. Each receipt below names this id, which links the peer's message to the
        // stored rows.
        String id = inbox.stream().filter(m -> "hello peer".equals(m.getBody())).findFirst().get().getStanzaId();
        awaitState(id, MessageState.SENT);

        ChatHost.send(peerClient, me, new DeliveryReceipt(id));
        awaitState(id, MessageState.RECEIVED);
        ChatHost.send(peerClient, me, new ReadReceipt(id));
        awaitState(id, MessageState.READ);
        Item stored = off(() -> db().chatDao().getMessage(id));
        // getStates() is a map and only its first value is checked, so the map must hold at least
        // one entry or next() throws.
        assertEquals(MessageState.READ, stored.getStates().values().iterator().next().getMessageState());
        peerClient.disconnect();
    }

    /**
     * Polls until the chat-table row for the id exists with the wanted state. The recent-chat
     * lookup runs only after that row matches, through the short-circuit &&.
     */
    private static void awaitState(String id, MessageState state) {
        // The label names the state, e.g. "SENT in CHAT_TABLE and RECENT_TABLE", so a timeout
        // shows which step stalled.
        StandIns.await(state + " in CHAT_TABLE and RECENT_TABLE", 10_000, () -> off(() -> {
            Item item = db().chatDao().getMessage(id);
            return item != null && item.getMessageState() == state
                    && db().recentChatDao().getItemByMessageId(id).getMessageState() == state;
        }));
    }
}
