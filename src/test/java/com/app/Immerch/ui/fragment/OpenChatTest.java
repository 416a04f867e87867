/*
 * Seeds the local store with a pending outgoing text from a minute ago and a recent-chat entry,
 * has the peer send two texts in the reverse of their time order, then opens the chat from the
 * second bottom-navigation tab. It checks that the chat lists the three messages by timestamp and
 * that the unread count goes from 2 to 0. It also checks that read receipts for both peer messages
 * and the pending body reach the peer's inbox, and that the pending item is stored as SENT.
 * Recreating the activity must bring the chat back with its three items.
 */
package com.app.Immerch.ui.fragment;

import static com.app.Immerch.ChatHost.db;
import static com.app.Immerch.ChatHost.off;
import static org.junit.Assert.assertEquals;


import androidx.recyclerview.widget.RecyclerView;

import com.app.Immerch.ChatHost;
import com.app.Immerch.R;
import com.app.Immerch.StandIns;
import com.app.Immerch.activity.HomeActivity;
import com.app.Immerch.db.StorageManager;
import com.app.Immerch.enumeration.ChatType;
import com.app.Immerch.enumeration.MediaType;
import com.app.Immerch.enumeration.MessageState;
import com.app.Immerch.model.register.User;
import com.app.Immerch.model.xmpp.Contact;
import com.app.Immerch.model.xmpp.Item;
import com.app.Immerch.model.xmpp.State;
import com.app.Immerch.utility.AppHelper;
import com.app.Immerch.xmpp.XMPPUtils;
import com.app.Immerch.xmpp.extension.ReadReceipt;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.stream.Collectors;

/**
 * Job: open a chat from the Chats tab. Its history shows in time order, its unread count resets, read receipts go out
 * for what it shows and the message left pending goes out.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenChatTest {

    @Test
    public void chatsRowOpensHistoryResetsUnreadSendsReceiptsAndPending() throws Exception {
        User me = StandIns.registeredUser("me");
        User peer = StandIns.registeredUser("peer");
        XMPPTCPConnection peerClient = ChatHost.peer(peer);
        List<Message> inbox = ChatHost.inbox(peerClient);
        HomeActivity home = StandIns.home(me).get();
        Contact contact = ChatHost.contact(peer);

        // A message typed earlier that never left (stored as ChatFragment.sendMessage stores it).
        long t0 = System.currentTimeMillis() - 60_000;
        Item pending = new Item();
        pending.setRoom_id(contact.getId());
        pending.setMessage_id(XMPPUtils.getUniqueId(MediaType.TEXT));
        pending.updateValues(AppHelper.getContact());
        pending.setMessage("left pending");
        pending.setMessageState(MessageState.PENDING);
        pending.setMediaType(MediaType.TEXT);
        pending.setType(ChatType.CHAT);
        pending.setTime(t0);
        // Per-recipient states are built for the contact as PENDING, matching the item's own
        // message state.
        pending.setStates(State.getStates(pending.getMessage_id(), MessageState.PENDING, contact));
        StorageManager.insertChat(pending, null);
        // addRecentChat gives the contact a recent-chat entry, which the later wait for exactly
        // one Chats row depends on.
        StorageManager.addRecentChat(pending, contact);
        // The peer's two messages arrive out of time order.
        String later = ChatHost.say(peerClient, peer, me, "later", t0 + 2000);
        // Sent after the later-stamped one, so the expected order below can come only from sorting
        // by timestamp, not from arrival order.
        String earlier = ChatHost.say(peerClient, peer, me, "earlier", t0 + 1000);
        // Both peer messages must be counted as unread before the chat opens, so the later drop to
        // zero is caused by opening it.
        StandIns.await("two unread", 10_000, () -> off(() -> db().recentChatDao().getUnreadCount(contact.getId())) == 2);

        BottomNavigationView tabs = home.findViewById(R.id.bottomNavigation);
        // Selects the second tab by its index in the bottom navigation menu.
        tabs.setSelectedItemId(tabs.getMenu().getItem(1).getItemId());
        // rows returns null until the recent-chats fragment has a view, so the wait checks for
        // that before counting children.
        StandIns.await("chats row", 10_000, () -> rows(home) != null && rows(home).getChildCount() == 1);
        rows(home).getChildAt(0).findViewById(R.id.llRow).performClick();

        StandIns.await("chat open", 10_000, () -> home.getCurrentFragment() instanceof ChatFragment);
        ChatFragment chat = (ChatFragment) home.getCurrentFragment();
        StandIns.await("history", 10_000, () -> chat.getItems().size() == 3);
        // Expected order: left pending at t0, earlier at t0 + 1000, later at t0 + 2000.
        assertEquals(List.of("left pending", "earlier", "later"),
                chat.getItems().stream().map(Item::getMessage).collect(Collectors.toList()));
        StandIns.await("unread reset", 10_000, () -> off(() -> db().recentChatDao().getUnreadCount(contact.getId())) == 0);
        // idRead pulls out each read receipt's id, so each peer message is matched by its own id.
        StandIns.await("read receipts and the pending message reach the peer", 10_000, () ->
                inbox.stream().anyMatch(m -> later.equals(idRead(m)))
                        && inbox.stream().anyMatch(m -> earlier.equals(idRead(m)))
                        && inbox.stream().anyMatch(m -> "left pending".equals(m.getBody())));
        StandIns.await("pending sent", 10_000, () -> off(() -> db().chatDao().getMessage(pending.getMessage_id()))
                .getMessageState() == MessageState.SENT);

        // The system recreates the screen with the chat open (e.g. rotation): the chat shows its history again.
        HomeActivity again = StandIns.recreate(home);
        // findFirst().get() fails the test if no ChatFragment was restored.
        ChatFragment restored = (ChatFragment) again.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ChatFragment).findFirst().get();
        StandIns.await("history again", 10_000, () -> restored.getItems() != null && restored.getItems().size() == 3);
        peerClient.disconnect();
    }

    /**
     * Finds the recent-chats fragment's list; returns null when that fragment is absent or has no
     * view yet.
     */
    private static RecyclerView rows(HomeActivity home) {
        return home.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof RecentChatFragment)
                .map(f -> f.getView() == null ? null : (RecyclerView) f.getView().findViewById(R.id.recyclerView))
                .findFirst().orElse(null);
    }

    /**
     * Returns null for stanzas without a read receipt, so message bodies and delivery receipts in
     * the inbox never match.
     */
    private static String idRead(Message message) {
        ReadReceipt receipt = ReadReceipt.from(message);
        return receipt == null ? null : receipt.getId();
    }
}
