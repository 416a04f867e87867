/*
 * Opens a one-to-one chat, has the peer send two timestamped texts through ChatHost.say, and
 * exercises the chat's action mode. A long press starts a selection and a tap adds to it. Copy
 * puts both messages on the clipboard and ends the mode. Delete removes one message from the
 * fragment's items and from the local database.
 */
package com.app.Immerch.ui.fragment;

import static com.app.Immerch.ChatHost.db;
import static com.app.Immerch.ChatHost.off;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.app.Immerch.ChatHost;
import com.app.Immerch.R;
import com.app.Immerch.StandIns;
import com.app.Immerch.activity.HomeActivity;
import com.app.Immerch.model.register.User;
import com.app.Immerch.model.xmpp.Item;

import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.stream.Collectors;

/** Job: copy and delete. Selected messages go to the clipboard; deleted ones leave the chat through DeleteService. */
@RunWith(RobolectricTestRunner.class)
public class CopyDeleteTest {

    @Test
    public void selectedMessagesAreCopiedAndDeletedOnesLeaveTheChat() throws Exception {
        User me = StandIns.registeredUser("me");
        User peer = StandIns.registeredUser("peer");
        XMPPTCPConnection peerClient = ChatHost.peer(peer);
        HomeActivity home = StandIns.home(me).get();
        ChatFragment chat = ChatHost.openChat(home, ChatHost.contact(peer));
        long now = System.currentTimeMillis();
        // Timestamps two seconds and one second in the past order one before two, so child 0 is
        // one; its returned id is kept for the DAO check at the end.
        String one = ChatHost.say(peerClient, peer, me, "one", now - 2000);
        ChatHost.say(peerClient, peer, me, "two", now - 1000);
        RecyclerView rows = chat.getView().findViewById(R.id.recyclerView);
        StandIns.await("both shown", 10_000, () -> rows.getChildCount() == 2);

        // The long press opens action mode; inside that mode a plain click extends the selection.
        rows.getChildAt(0).performLongClick();
        rows.getChildAt(1).performClick();
        assertNotNull(chat.getActionMode());
        chat.getActionMode().getMenu().performIdentifierAction(R.id.action_copy, 0);
        ClipboardManager clipboard = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        // Each copied line is a bracketed timestamp, the sender and the text, one line per message
        // in list order; the timestamp format itself is not pinned.
        assertTrue(copied, copied.matches("\\[.+\\] peer: one\n\\[.+\\] peer: two"));
        assertNull(chat.getActionMode());

        rows.getChildAt(0).performLongClick();
        chat.getActionMode().getMenu().performIdentifierAction(R.id.action_delete, 0);
        // Deletion completes asynchronously, so the test waits on the item count instead of
        // asserting at once.
        StandIns.await("deleted one gone", 10_000, () -> chat.getItems().size() == 1);
        assertEquals(List.of("two"), chat.getItems().stream().map(Item::getMessage).collect(Collectors.toList()));
        // A null row from the DAO, read through ChatHost.off, shows the message is gone from
        // storage as well as from the screen.
        assertNull(off(() -> db().chatDao().getMessage(one)));
        peerClient.disconnect();
    }
}
