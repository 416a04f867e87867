/*
 * Drives the Chats tab of a signed-in HomeActivity with stanzas sent from two peer XMPP
 * connections, and reads the results back from the tab's RecyclerView through the private helpers
 * list, count and text. The test registers three users, adds two contacts with REST POSTs and
 * waits for the contact page to sync. It then sends texts and chat states, polling with
 * HomeHost.await until each expected row state appears, because stanzas are handled on other
 * threads. Later steps depend on earlier ones: row positions 0 and 1 follow from which peer wrote
 * last.
 */
package com.app.Immerch.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.Immerch.HomeHost;
import com.app.Immerch.R;
import com.app.Immerch.StandIns;
import com.app.Immerch.activity.HomeActivity;
import com.app.Immerch.enumeration.MediaType;
import com.app.Immerch.model.register.User;
import com.app.Immerch.ui.fragment.ChatFragment;
import com.app.Immerch.ui.fragment.HomeFragment;
import com.app.Immerch.xmpp.extension.ExtraExtension;
import com.app.Immerch.xmpp.extension.MediaTypeExtension;
import com.google.gson.Gson;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.MessageBuilder;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smackx.chatstates.ChatState;
import org.jivesoftware.smackx.chatstates.packet.ChatStateExtension;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.jxmpp.jid.impl.JidCreate;
import org.robolectric.RobolectricTestRunner;

import java.util.UUID;

/**
 * Job: the Chats tab lists conversations newest first with last message, time, unread count, ticks and the typing
 * mark; search filters it; opening one resets its unread count.
 */
@RunWith(RobolectricTestRunner.class)
public class RecentChatsTest {

    /**
     * Finds the RecyclerView on one page of the home pager; page 0 holds the contacts (it reaches
     * 2 after the two POSTs) and page 1 holds the chats. It returns null while another fragment
     * such as ChatFragment is current or while the page has no view, so the polling helpers can
     * run at any moment.
     */
    private static RecyclerView list(HomeActivity home, int page) {
        if (!(home.getCurrentFragment() instanceof HomeFragment)) return null;
        View view = ((HomeFragment) home.getCurrentFragment()).presenter.getFragmentList().get(page).getView();
        return view == null ? null : view.findViewById(R.id.recyclerView);
    }

    /**
     * Returns -1 instead of throwing while the list or its adapter is missing, which keeps an
     * await waiting; -1 cannot be confused with an empty list's 0.
     */
    private static int count(HomeActivity home, int page) {
        RecyclerView list = list(home, page);
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /**
     * Always reads from the chats page (page 1); the result is null when HomeHost.row gives no
     * holder for that position.
     */
    private static String text(HomeActivity home, int row, int id) {
        RecyclerView.ViewHolder holder = HomeHost.row(list(home, 1), row);
        return holder == null ? null : ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    /** The peer's app sends a text (with the media type RoomManager adds) or a chat state, with its contact card. */
    static void send(XMPPTCPConnection from, User sender, User to, String body, ChatState state) throws Exception {
        // The stanza id carries the media type id after a -MEDIA_TYPE- marker, and the random UUID
        // keeps each id distinct; the sender's contact goes as JSON in ExtraExtension.
        MessageBuilder message = MessageBuilder.buildMessage(UUID.randomUUID() + "-MEDIA_TYPE-" + MediaType.TEXT.getId())
                .to(JidCreate.entityBareFrom(to.getId() + "@localhost")).ofType(Message.Type.chat)
                .addExtension(new ExtraExtension(new Gson().toJson(sender.getContact())));
        // A null body with a non-null state sends a bare chat state, as the typing steps do; a
        // body gets the TEXT media extension.
        if (body != null) message.setBody(body).addExtension(new MediaTypeExtension(MediaType.TEXT, 0));
        if (state != null) message.addExtension(new ChatStateExtension(state));
        from.sendStanza(message.build());
    }

    @Test
    public void chatsTabListsConversationsNewestFirstWithCountsTicksTypingAndSearch() throws Exception {
        User me = StandIns.registeredUser("me");
        User eve = StandIns.registeredUser("eve");
        User fay = StandIns.registeredUser("fay");
        StandIns.rest("POST", "contact", StandIns.form("senderId", me.getId(), "receiverId", eve.getId()));
        StandIns.rest("POST", "contact", StandIns.form("senderId", me.getId(), "receiverId", fay.getId()));
        XMPPTCPConnection eveApp = StandIns.peerConnection(eve);
        XMPPTCPConnection fayApp = StandIns.peerConnection(fay);

        HomeActivity home = HomeHost.startSignedIn(me);
        // No message is sent until both contacts from the two POSTs are listed on page 0.
        HomeHost.await("contacts synced", 20_000, () -> count(home, 0) == 2);
        HomeHost.tab(home, R.id.navigation_chats);

        send(eveApp, eve, me, "hi from eve", null);
        // Eve's first text yields one row with an unread count of 1.
        HomeHost.await("eve's chat", 20_000, () -> count(home, 1) == 1 && "1".equals(text(home, 0, R.id.txtMessageCount)));
        send(fayApp, fay, me, "one", null);
        // The app handles incoming stanzas on concurrent threads: the second message follows once the first is listed.
        HomeHost.await("fay's first", 20_000, () -> count(home, 1) == 2 && "one".equals(text(home, 0, R.id.txt_message)));
        send(fayApp, fay, me, "two from fay", null);
        // Fay's second text leaves her at position 0 with two unread and her newest text, so eve's
        // older chat sits at position 1, where the next asserts read it.
        HomeHost.await("fay's chat on top", 20_000, () -> count(home, 1) == 2
                && "2".equals(text(home, 0, R.id.txtMessageCount)) && "two from fay".equals(text(home, 0, R.id.txt_message)));
        assertEquals(fay.getName(), text(home, 0, R.id.txtName));
        assertEquals("hi from eve", text(home, 1, R.id.txt_message));
        // Only non-empty is checked, since the time shown depends on the clock.
        assertFalse(text(home, 1, R.id.txt_time).isEmpty());

        // Typing: eve's composing shows in her row until she pauses.
        send(eveApp, eve, me, null, ChatState.composing);
        // While eve is composing, typing.. replaces her last message in the row; once she pauses,
        // the stored text comes back.
        HomeHost.await("eve typing", 10_000, () -> "typing..".equals(text(home, 1, R.id.txt_message)));
        send(eveApp, eve, me, null, ChatState.paused);
        HomeHost.await("eve paused", 10_000, () -> "hi from eve".equals(text(home, 1, R.id.txt_message)));

        // Search filters the rows by name.
        shadowOf(home).clickMenuItem(R.id.action_search);
        ((EditText) home.findViewById(R.id.edt_search)).setText(eve.getName());
        // Search matches on the display name, so only eve's row is left.
        HomeHost.await("filtered", 5_000, () -> count(home, 1) == 1 && eve.getName().equals(text(home, 0, R.id.txtName)));
        home.findViewById(R.id.btn_edit_cancel).performClick();
        HomeHost.await("unfiltered", 5_000, () -> count(home, 1) == 2);

        // Opening fay's chat resets her count.
        HomeHost.row(list(home, 1), 0).itemView.findViewById(R.id.llRow).performClick();
        // While the ChatFragment is current, list() returns null, so row reads have to wait until
        // back is pressed.
        HomeHost.await("fay's chat", 5_000, () -> home.getCurrentFragment() instanceof ChatFragment);
        home.onBackPressed();
        // After back, fay is still on top and her unread badge is GONE rather than showing zero.
        HomeHost.await("fay read", 20_000, () -> count(home, 1) == 2 && fay.getName().equals(text(home, 0, R.id.txtName))
                && HomeHost.row(list(home, 1), 0).itemView.findViewById(R.id.txtMessageCount).getVisibility() == View.GONE);

        // A reply to eve puts her on top, with its tick once the server has it.
        HomeHost.row(list(home, 1), 1).itemView.findViewById(R.id.llRow).performClick();
        // Eve was at position 1; the reply below must move her to position 0.
        HomeHost.await("eve's chat", 5_000, () -> home.getCurrentFragment() instanceof ChatFragment);
        ChatFragment chat = (ChatFragment) home.getCurrentFragment();
        ((EditText) chat.requireView().findViewById(R.id.edt_message)).setText("hello eve");
        chat.requireView().findViewById(R.id.btn_send).performClick();
        home.onBackPressed();
        // The state icon is judged by the resource its drawable came from: the wait ends once it
        // is no longer ic_clock_black.
        HomeHost.await("eve on top, sent", 20_000, () -> count(home, 1) == 2
                && eve.getName().equals(text(home, 0, R.id.txtName)) && "hello eve".equals(text(home, 0, R.id.txt_message))
                && shadowOf(((ImageView) HomeHost.row(list(home, 1), 0).itemView.findViewById(R.id.ic_state)).getDrawable())
                        .getCreatedFromResId() != R.drawable.ic_clock_black);
        assertEquals(View.VISIBLE, HomeHost.row(list(home, 1), 0).itemView.findViewById(R.id.ic_state).getVisibility());
        eveApp.disconnect();
        fayApp.disconnect();
    }
}
