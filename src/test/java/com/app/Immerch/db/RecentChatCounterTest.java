package com.app.Immerch.db;

import static org.junit.Assert.assertEquals;

import android.os.AsyncTask;

import com.app.Immerch.Controller;
import com.app.Immerch.StandIns;
import com.app.Immerch.enumeration.ChatType;
import com.app.Immerch.enumeration.MediaType;
import com.app.Immerch.enumeration.MessageState;
import com.app.Immerch.model.register.User;
import com.app.Immerch.model.xmpp.Contact;
import com.app.Immerch.model.xmpp.Item;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * Rules of the Chats tab's unread count (RoomAsyncManager.InsertOrUpdateRecentChat, ResetRecentChat): each received
 * message adds one, the user's own message and opening the chat set it to 0.
 */
@RunWith(RobolectricTestRunner.class)
public class RecentChatCounterTest {

    private static int counter(String roomId) throws Exception {
        FutureTask<Integer> read = new FutureTask<>(() -> Controller.getRoomDB().recentChatDao().getItem(roomId).getCounter());
        AsyncTask.SERIAL_EXECUTOR.execute(read);
        return read.get(30, TimeUnit.SECONDS);
    }

    private static void message(Contact room, String senderId, String id) {
        Item item = new Item();
        item.setRoom_id(room.getId());
        item.setMessage_id(id);
        item.setSender_id(senderId);
        item.setMessage(id);
        item.setMessageState(MessageState.SENT);
        item.setMediaType(MediaType.TEXT);
        item.setType(ChatType.CHAT);
        item.setTime(System.currentTimeMillis());
        StorageManager.addRecentChat(item, room);
    }

    @Test
    public void receivedMessagesCountUpAndOwnMessageOrOpeningResets() throws Exception {
        User me = new User();
        me.setId("counter-me");
        StandIns.signIn(me);
        Contact hal = new Contact();
        hal.setId("counter-hal");
        hal.setName("Hal");

        message(hal, hal.getId(), "m1");
        message(hal, hal.getId(), "m2");
        assertEquals(2, counter(hal.getId()));
        message(hal, me.getId(), "m3");
        assertEquals(0, counter(hal.getId()));
        message(hal, hal.getId(), "m4");
        assertEquals(1, counter(hal.getId()));
        StorageManager.resetRecentChatCounter(hal);
        assertEquals(0, counter(hal.getId()));
    }
}
