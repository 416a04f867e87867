/*
 * Exercises the message storage rules against the database under Robolectric. Each database test
 * signs in a fresh user, makes a peer contact and writes messages through the item helper, which
 * stores each message in both the chat table and the recent-chat table. StorageManager's writes
 * and updates are not awaited by the calls themselves, so each check first waits through
 * StandIns.await, with a ten-second limit, for the row it needs and only then asserts. The last
 * test touches no table and checks only the clock offset arithmetic of XMPPSession.getTime.
 */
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

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/** Rules the chat jobs rest on: a message's state only moves forward (a read receipt covers the messages sent up to it), pending messages in the order written, a chat's unread count, a message's time. */
@RunWith(RobolectricTestRunner.class)
public class MessageRulesTest {

    /**
     * Each call gets a fresh id from StandIns.uniqueName, so the room of the messages built on
     * this contact is not shared with other tests.
     */
    private static Contact peer() {
        Contact peer = new Contact();
        peer.setId("peer-" + StandIns.uniqueName("r"));
        peer.setName("Peer");
        StorageManager.insertContactAsync(peer);
        return peer;
    }

    /**
     * Builds a text message in the peer's room. It is sent by the signed-in user's contact when
     * own is true and by the peer otherwise, and it starts PENDING with one per-peer state, also
     * PENDING, keyed by the peer. A later change to the returned object reaches the database only
     * through StorageManager.updateChat.
     */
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
        // Both writes are queued without waiting, so callers wait for the rows before reading
        // them.
        StorageManager.insertChat(item, null);
        StorageManager.addRecentChat(item, peer);
        return item;
    }

    /**
     * A fresh user id per test, so AppHelper.getId(), used below to select own pending messages,
     * matches only this test's messages.
     */
    private static void signIn() {
        User me = new User();
        me.setId("me-" + StandIns.uniqueName("r"));
        StandIns.signIn(me);
    }

    @Test
    public void stateMovesOnlyForwardInChatAndRecentTables() {
        signIn();
        Contact peer = peer();
        Item own = item(peer, true, "hello");
        // Waits for the recent-chat row, not only the chat row, because the READ update below must
        // change both.
        StandIns.await("stored", 10_000, () -> off(() -> db().recentChatDao().getItemByMessageId(own.getMessage_id())) != null);
        StorageManager.updateMessageState(peer.getId(), own.getMessage_id(), MessageState.READ, null);
        awaitState(own, MessageState.READ);
        // A late delivery receipt and a late stream-management ack change nothing.
        int[] applied = {0};
        // Each callback counts one applied update; the one-element array lets the lambdas change
        // the count.
        StorageManager.updateMessageState(peer.getId(), own.getMessage_id(), MessageState.RECEIVED, item -> applied[0]++);
        StorageManager.updateMessageState(peer.getId(), own.getMessage_id(), MessageState.SENT, item -> applied[0]++);
        // Waiting for both callbacks ensures the late updates were processed before READ is
        // checked again. Without this wait, the check could run before them and pass anyway.
        StandIns.await("late updates applied", 10_000, () -> applied[0] == 2);
        awaitState(own, MessageState.READ);
        assertEquals(MessageState.READ, off(() -> db().chatDao().getMessage(own.getMessage_id())).getStates()
                .get(peer).getMessageState());
    }

    @Test
    public void readReceiptCoversTheOwnMessagesSentUpToItEachKeepingItsOwnState() throws Exception {
        signIn();
        Contact peer = peer();
        Item earlier = item(peer, true, "earlier");
        Thread.sleep(5); // apart in time
        Item read = item(peer, true, "read");
        Thread.sleep(5); // apart in time
        Item later = item(peer, true, "later");
        StandIns.await("stored", 10_000, () -> off(() -> db().chatDao().getMessage(later.getMessage_id())) != null);
        // The earlier message first gets a delivery receipt, so it has a received time of its own
        // that must survive.
        StorageManager.updateMessageState(peer.getId(), earlier.getMessage_id(), MessageState.RECEIVED, null);
        State received = awaitPeerState(earlier, MessageState.RECEIVED);
        Thread.sleep(5); // apart in time
        StorageManager.updateMessageState(peer.getId(), read.getMessage_id(), MessageState.READ, null);
        awaitPeerState(read, MessageState.READ);
        // The read receipt names only the middle message. The earlier one, sent before it, must
        // turn READ too while keeping its message id and received time, and the later one stays
        // PENDING.
        State earlierRead = awaitPeerState(earlier, MessageState.READ);
        assertEquals(earlier.getMessage_id(), earlierRead.getMessage_id());
        assertEquals(received.getReceived_time(), earlierRead.getReceived_time());
        assertEquals(MessageState.PENDING, peerState(later).getMessageState());
    }

    @Test
    public void pendingMessagesComeInTheOrderWritten() {
        signIn();
        Contact peer = peer();
        // The second message is stored first and the first after it, so storage order alone would
        // list them the wrong way round.
        Item second = item(peer, true, "second");
        Item first = item(peer, true, "first");
        // Written before the other but stored after it, as a media message is once it is processed.
        first.setTime(second.getTime() - 1_000);
        // updateChat writes the earlier time back. If second has time T, first now has T minus
        // 1000 ms, so both pending queries must list first before second.
        StorageManager.updateChat(first, null);
        // Waits until the stored row carries the moved time, so the order checked below reflects
        // it.
        StandIns.await("stored", 10_000, () -> off(() -> db().chatDao().getMessage(first.getMessage_id())).getTime() == first.getTime());
        List<String> written = Arrays.asList(first.getMessage_id(), second.getMessage_id());
        assertEquals(written, ids(off(() -> db().chatDao().getPendingMessage(AppHelper.getId()))));
        assertEquals(written, ids(off(() -> db().chatDao().getPendingMessage(peer.getId(), AppHelper.getId()))));
    }

    @Test
    public void unreadCountGrowsWithReceivedAndResetsWithOwnMessageOrOpening() {
        signIn();
        Contact peer = peer();
        // Two received messages count 2, the own answer resets the count to 0, one more received
        // message makes it 1, and resetRecentChatCounter brings it back to 0.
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
        // getTime subtracts the offset from the local clock. With the server 10000 ms behind, the
        // result is now minus 10000; an offset of -10000 gives now plus 10000, each within 1000
        // ms.
        assertEquals(System.currentTimeMillis() - serverBehind, XMPPSession.getTime(serverBehind), 1000);
        assertEquals(System.currentTimeMillis() + serverBehind, XMPPSession.getTime(-serverBehind), 1000);
    }

    private static List<String> ids(List<Item> items) {
        // Keeps the list order, so the assertions compare order as well as membership.
        return items.stream().map(Item::getMessage_id).collect(Collectors.toList());
    }

    private static State peerState(Item item) {
        // Takes the first value of the stored states map; messages built by item have exactly one
        // state, the peer's.
        return off(() -> db().chatDao().getMessage(item.getMessage_id())).getStates().values().iterator().next();
    }

    private static State awaitPeerState(Item item, MessageState state) {
        // Reads the row again after the wait, so the caller gets the stored state that met the
        // check.
        StandIns.await(state.name(), 10_000, () -> peerState(item).getMessageState() == state);
        return peerState(item);
    }

    private static void awaitUnread(Contact peer, int count) {
        StandIns.await("unread " + count, 10_000, () -> off(() -> db().recentChatDao().getUnreadCount(peer.getId())) == count);
    }

    private static void awaitState(Item item, MessageState state) {
        // Both tables are checked in one condition, so the wait ends only once the chat row and
        // the recent-chat row agree.
        StandIns.await(state.name(), 10_000, () -> off(() -> db().chatDao().getMessage(item.getMessage_id()).getMessageState() == state
                && db().recentChatDao().getItemByMessageId(item.getMessage_id()).getMessageState() == state));
    }
}
