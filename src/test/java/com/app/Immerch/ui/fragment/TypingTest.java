/*
 * Checks chat-state traffic in both directions between the app and a peer on its own XMPP
 * connection. The server links the two as contacts before the home screen opens, and the peer
 * sends one text so that the Chats tab has a row. The peer's composing and paused states are then
 * checked first in that row and then in the open chat's action-bar subtitle. Last, typing in and
 * clearing the message box must deliver composing and then paused to the peer's inbox. The helpers
 * idle the main looper and read the current row text, the subtitle and the latest chat state
 * received.
 */
package com.app.Immerch.ui.fragment;

import static com.app.Immerch.ChatHost.db;
import static com.app.Immerch.ChatHost.off;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.Immerch.ChatHost;
import com.app.Immerch.R;
import com.app.Immerch.StandIns;
import com.app.Immerch.activity.HomeActivity;
import com.app.Immerch.model.register.User;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smackx.chatstates.ChatState;
import org.jivesoftware.smackx.chatstates.packet.ChatStateExtension;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

/** Job: typing. The peer's composing/paused shows in the Chats row and the chat's subtitle; typing sends them. */
@RunWith(RobolectricTestRunner.class)
public class TypingTest {

    @Test
    public void peersTypingShowsInRowAndSubtitleAndOwnTypingIsSent() throws Exception {
        User me = StandIns.registeredUser("me");
        User peer = StandIns.registeredUser("peer");
        XMPPTCPConnection peerClient = ChatHost.peer(peer);
        List<Message> inbox = ChatHost.inbox(peerClient);
        // The contact link is made on the server through its REST form before the app starts, so
        // the app's contact sync has the peer to store.
        StandIns.rest("POST", "contact", StandIns.form("senderId", me.getId(), "receiverId", peer.getId()));
        HomeActivity home = StandIns.home(me).get();
        // The contact sync has stored the peer before it writes, so no later sync rewrites the row that shows typing.
        StandIns.await("contacts synced", 10_000, () -> off(() -> db().contactDao().getContact(peer.getId())) != null);
        ChatHost.say(peerClient, peer, me, "hello", System.currentTimeMillis());
        // An unread count of 1 for the peer shows the incoming text was stored before the Chats
        // tab is opened.
        StandIns.await("stored", 10_000, () -> off(() -> db().recentChatDao().getUnreadCount(peer.getId())) == 1);

        BottomNavigationView tabs = home.findViewById(R.id.bottomNavigation);
        // Selects the second item of the bottom navigation menu; the test relies on it being the
        // Chats list.
        tabs.setSelectedItemId(tabs.getMenu().getItem(1).getItemId());
        StandIns.await("chats row", 10_000, () -> rowText(home) != null && rowText(home).equals("hello"));
        ChatHost.send(peerClient, me, new ChatStateExtension(ChatState.composing));
        // The row shows "typing.." with two dots, while the subtitle below expects three; both
        // strings are pinned.
        StandIns.await("row typing", 10_000, () -> "typing..".equals(rowText(home)));
        ChatHost.send(peerClient, me, new ChatStateExtension(ChatState.paused));
        StandIns.await("row back to the last message", 10_000, () -> "hello".equals(rowText(home)));

        // The first row is the only conversation stored, the peer's, so tapping its llRow opens
        // that chat.
        rows(home).getChildAt(0).findViewById(R.id.llRow).performClick();
        StandIns.await("chat open", 10_000, () -> home.getCurrentFragment() instanceof ChatFragment);
        ChatHost.send(peerClient, me, new ChatStateExtension(ChatState.composing));
        StandIns.await("subtitle typing", 10_000, () -> "typing...".equals(subtitle(home)));
        ChatHost.send(peerClient, me, new ChatStateExtension(ChatState.paused));
        // subtitle() maps a null subtitle to "", so both a cleared and a removed subtitle pass.
        StandIns.await("subtitle cleared", 10_000, () -> "".equals(subtitle(home)));

        EditText box = home.getCurrentFragment().getView().findViewById(R.id.edt_message);
        // One character typed should send composing; emptying the box should send paused.
        box.setText("h");
        StandIns.await("composing sent", 10_000, () -> last(inbox) == ChatState.composing);
        box.setText("");
        StandIns.await("paused sent", 10_000, () -> last(inbox) == ChatState.paused);
        peerClient.disconnect();
    }

    /**
     * Walks the whole inbox and keeps the state of the latest message that carries a chat-state
     * extension. Messages without one leave it unchanged. Returns null if none has one. valueOf
     * works because Smack's element name is the state's name, e.g. "composing".
     */
    private static ChatState last(List<Message> inbox) {
        ChatState state = null;
        for (Message message : inbox) {
            ExtensionElement extension = message.getExtension(ChatStateExtension.NAMESPACE);
            if (extension != null) state = ChatState.valueOf(extension.getElementName());
        }
        return state;
    }

    private static String subtitle(HomeActivity home) {
        CharSequence subtitle = home.getSupportActionBar().getSubtitle();
        return subtitle == null ? "" : subtitle.toString();
    }

    /**
     * Returns null when no RecentChatFragment is attached or its view is not created yet. rowText
     * reads that null as "no row yet".
     */
    private static RecyclerView rows(HomeActivity home) {
        return home.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof RecentChatFragment)
                .map(f -> f.getView() == null ? null : (RecyclerView) f.getView().findViewById(R.id.recyclerView))
                .findFirst().orElse(null);
    }

    private static String rowText(HomeActivity home) {
        // A frame passes, so that the list lays out what its adapter was told.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        RecyclerView rows = rows(home);
        if (rows == null || rows.getChildCount() == 0) return null;
        // Reads the message text of the first visible row only.
        return ((TextView) rows.getChildAt(0).findViewById(R.id.txt_message)).getText().toString();
    }
}
