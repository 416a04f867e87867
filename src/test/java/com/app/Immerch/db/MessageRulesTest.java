package com.app.Immerch.db;

import static com.app.Immerch.ChatHost.db;
import static com.app.Immerch.ChatHost.off;
import static org.junit.Assert.assertEquals;

import com.app.Immerch.StandIns;
import com.app.Immerch.enumeration.ChatType;
import com.app.Immerch.enumeration.MediaType;
import com.app.Immerch.enumeration.MessageState;
import com.app.Immerch.model.register.User;
import com.app.Immerch.model.xmpp.Contact;
import com.app.Immerch.model.xmpp.Item;
import com.app.Immerch.model.xmpp.State;
import com.app.Immerch.utility.AppHelper;
import com.app.Immerch.xmpp.XMPPSession;
import com.app.Immerch.xmpp.XMPPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Rules the chat jobs rest on: a message's state only moves forward (a read receipt covers earlier messages), a chat's unread count, a message's time. */
@RunWith(RobolectricTestRunner.class)
public class MessageRulesTest {

    private static Contact peer() {
        Contact peer = new Contact();
        peer.setId("peer-" + StandIns.uniqueName("r"));
        peer.setName("Peer");
        StorageManager.insertContactAsync(peer);
        return peer;
    }

    private static Item item(Contact peer, boolean own, String text) {
        Item item = new Item();
        item.setRoom_id(peer.getId());
        item.setMessage_id(XMPPUtils.getUniqueId(MediaType.TEXT));
        item.updateValues(own ? AppHelper.getContact() : peer);
        item.setMessage(text);
        item.setMessageState(MessageState.PENDING);
        item.setMediaType(MediaType.TEXT);
        item.setType(ChatType.CHAT);
        item.setTime(System.currentTimeMillis());
        item.setStates(State.getStates(item.getMessage_id(), MessageState.PENDING, peer));
        StorageManager.insertChat(item, null);
        StorageManager.addRecentChat(item, peer);
        return item;
    }

    private static void signIn() {
        User me = new User();
        me.setId("me-" + StandIns.uniqueName("r"));
        StandIns.signIn(me);
    }

    @Test
    public void stateMovesOnlyForwardInChatAndRecentTables() {
        signIn();
        Contact peer = peer();
        Item earlier = item(peer, true, "earlier");
        Item own = item(peer, true, "hello");
        StandIns.await("stored", 10_000, () -> off(() -> db().recentChatDao().getItemByMessageId(own.getMessage_id())) != null);
        StorageManager.updateMessageState(peer.getId(), own.getMessage_id(), MessageState.READ, null);
        awaitState(own, MessageState.READ);
        // The peer has read what came before it too.
        StandIns.await("earlier read", 10_000, () -> off(() -> db().chatDao().getMessage(earlier.getMessage_id()))
                .getStates().get(peer).getMessageState() == MessageState.READ);
        // A late delivery receipt and a late stream-management ack change nothing.
        int[] applied = {0};
        StorageManager.updateMessageState(peer.getId(), own.getMessage_id(), MessageState.RECEIVED, item -> applied[0]++);
        StorageManager.updateMessageState(peer.getId(), own.getMessage_id(), MessageState.SENT, item -> applied[0]++);
        StandIns.await("late updates applied", 10_000, () -> applied[0] == 2);
        awaitState(own, MessageState.READ);
        assertEquals(MessageState.READ, off(() -> db().chatDao().getMessage(own.getMessage_id())).getStates()
                .get(peer).getMessageState());
    }

    @Test
    public void unreadCountGrowsWithReceivedAndResetsWithOwnMessageOrOpening() {
        signIn();
        Contact peer = peer();
        item(peer, false, "one");
        item(peer, false, "two");
        awaitUnread(peer, 2);
        item(peer, true, "answer");
        awaitUnread(peer, 0);
        item(peer, false, "three");
        awaitUnread(peer, 1);
        StorageManager.resetRecentChatCounter(peer.getId());
        awaitUnread(peer, 0);
    }

    @Test
    public void messageTimeFollowsTheServerClock() {
        // Controller keeps the offset as local minus server time (XMPPUtils.fetchServerTime).
        long serverBehind = 10_000;
        assertEquals(System.currentTimeMillis() - serverBehind, XMPPSession.getTime(serverBehind), 1000);
        assertEquals(System.currentTimeMillis() + serverBehind, XMPPSession.getTime(-serverBehind), 1000);
    }

    private static void awaitUnread(Contact peer, int count) {
        StandIns.await("unread " + count, 10_000, () -> off(() -> db().recentChatDao().getUnreadCount(peer.getId())) == count);
    }

    private static void awaitState(Item item, MessageState state) {
        StandIns.await(state.name(), 10_000, () -> off(() -> db().chatDao().getMessage(item.getMessage_id()).getMessageState() == state
                && db().recentChatDao().getItemByMessageId(item.getMessage_id()).getMessageState() == state));
    }
}
