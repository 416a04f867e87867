package com.app.Immerch.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.AsyncTask;

import com.app.Immerch.Controller;
import com.app.Immerch.enumeration.ChatType;
import com.app.Immerch.enumeration.MediaType;
import com.app.Immerch.enumeration.MessageState;
import com.app.Immerch.model.xmpp.Contact;
import com.app.Immerch.model.xmpp.Item;
import com.app.Immerch.model.xmpp.RecentChat;
import com.app.Immerch.model.xmpp.State;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * Rule test of the Room database: it opens, and a message stored through StorageManager is read
 * back through ChatDao and shows in RECENT_TABLE.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomDBTest {

    @Test
    public void storedMessageIsReadBackAndShownInRecentChats() throws Exception {
        Contact sender = new Contact();
        sender.setId("alice");
        sender.setName("Alice");

        // A received one-to-one message, built as ChatFragment builds one.
        Item item = new Item();
        item.setRoom_id(sender.getId());
        item.setMessage_id("room-db-test-1");
        item.updateValues(sender);
        item.setMessage("hello");
        item.setMessageState(MessageState.SENT);
        item.setMediaType(MediaType.TEXT);
        item.setType(ChatType.CHAT);
        item.setTime(System.currentTimeMillis());
        item.setStates(State.getStates(item.getMessage_id(), MessageState.SENT, sender));

        StorageManager.insertChat(item, null);
        StorageManager.addRecentChat(item, sender);

        // Both writes are AsyncTasks on the serial executor: a task queued after them reads back
        // once they are done (Room refuses queries on the main thread).
        RoomDB db = Controller.getRoomDB();
        FutureTask<Object[]> readBack = new FutureTask<>(() -> new Object[]{
                db.chatDao().getMessage(item.getMessage_id()),
                db.recentChatDao().getItem(sender.getId())});
        AsyncTask.SERIAL_EXECUTOR.execute(readBack);
        Object[] rows = readBack.get(30, TimeUnit.SECONDS);

        Item stored = (Item) rows[0];
        assertNotNull(stored);
        assertEquals("hello", stored.getMessage());
        assertEquals(sender.getId(), stored.getRoom_id());
        assertEquals(MessageState.SENT, stored.getMessageState());
        assertEquals(ChatType.CHAT, stored.getType());
        assertEquals(MessageState.SENT, stored.getStates().get(sender).getMessageState());

        RecentChat recentChat = (RecentChat) rows[1];
        assertNotNull(recentChat);
        assertEquals(item.getMessage_id(), recentChat.getMessage_id());
        assertEquals("hello", recentChat.getLastMessage());
        assertEquals("Alice", recentChat.getName());
        assertEquals(1, recentChat.getCounter());
    }
}
