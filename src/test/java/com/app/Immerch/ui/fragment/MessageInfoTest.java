/*
 * Drives a sent text through the chat screen, feeds back a delivery receipt and then a read
 * receipt from the peer's connection, and checks that the message-info screen opened from the
 * row's action mode shows the stored read and received times. The chat list's adapter is the
 * shared source of truth: the test waits on its State for each receipt, then compares the info
 * screen's text views against that same State formatted by State.getFormattedDateTime. Finally it
 * empties the back stack, opens the info screen directly from the home activity, recreates the
 * activity and checks that the restored fragment still shows the read time.
 */
package com.app.Immerch.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.fragment.app.FragmentManager;

import com.app.Immerch.ChatMediaHost;
import com.app.Immerch.R;
import com.app.Immerch.StandIns;
import com.app.Immerch.activity.HomeActivity;
import com.app.Immerch.adapter.ChatAdapter;
import com.app.Immerch.enumeration.BackStack;
import com.app.Immerch.enumeration.FragmentState;
import com.app.Immerch.enumeration.MessageState;
import com.app.Immerch.model.xmpp.State;
import com.app.Immerch.utility.linkify.MentionEditText;
import com.app.Immerch.xmpp.extension.ReadReceipt;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.MessageBuilder;
import org.jivesoftware.smackx.receipts.DeliveryReceipt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.jxmpp.jid.impl.JidCreate;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Job: message info. For a sent message, MessageInfoFragment shows when the peer received and read it. */
@RunWith(RobolectricTestRunner.class)
public class MessageInfoTest {

    @Test
    public void sentMessageInfoShowsReceivedAndReadTimes() throws Exception {
        ChatMediaHost c = ChatMediaHost.open();
        MentionEditText box = c.chat.getView().findViewById(R.id.edt_message);
        box.setText("hello");
        // The send button ignores taps within 400 ms of the last send (the clock here starts near zero).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        c.chat.getView().findViewById(R.id.btn_send).performClick();
        // Blocks up to 30 seconds for the stanza to reach the peer; its stanza id is the key for
        // every adapter lookup and every receipt below.
        Message sent = c.peer.next(30_000);
        // The peer's device acknowledges it: delivered, then, once that is stored, read.
        ChatAdapter adapter = (ChatAdapter) ChatMediaHost.list(c.chat).getAdapter();
        // Each pass builds a chat stanza to the user's bare JID on localhost carrying one receipt
        // extension; the await inside the loop is what holds back the second send.
        for (org.jivesoftware.smack.packet.ExtensionElement receipt : new org.jivesoftware.smack.packet.ExtensionElement[]{
                new DeliveryReceipt(sent.getStanzaId()), new ReadReceipt(sent.getStanzaId())}) {
            c.peer.connection.sendStanza(MessageBuilder.buildMessage().to(JidCreate.entityBareFrom(c.me.getId() + "@localhost"))
                    .ofType(Message.Type.chat).addExtension(receipt).build());
            boolean read = receipt instanceof ReadReceipt;
            StandIns.await(read ? "read" : "received", 10_000, () -> {
                // Only the first State in the item's map is read here, the same entry the
                // assertions further down use.
                State state = adapter.getItem(adapter.getIndexOf(sent.getStanzaId())).getStates().values().iterator().next();
                return read ? state.is_read() : state.is_received();
            });
        }
        // Besides the per-recipient flags, the item's overall message state must have reached READ
        // before the info screen is opened.
        StandIns.await("read", 10_000, () -> adapter.getItem(adapter.getIndexOf(sent.getStanzaId())).getMessageState() == MessageState.READ);

        // Long-press the message and choose Info.
        c.row(sent.getStanzaId()).itemView.performLongClick();
        ((MenuBuilder) c.chat.getActionMode().getMenu()).performItemAction(c.chat.getActionMode().getMenu().findItem(R.id.action_info), 0);
        StandIns.await("message info", 5_000, () -> c.home.getCurrentFragment() instanceof MessageInfoFragment);
        View info = c.home.getCurrentFragment().getView();
        assertEquals(View.VISIBLE, info.findViewById(R.id.relative_main_parent).getVisibility());
        State state = adapter.getItem(adapter.getIndexOf(sent.getStanzaId())).getStates().values().iterator().next();
        assertTrue(state.is_read() && state.is_received());
        // The expected text is built from the same stored timestamps, so the check depends on
        // neither the clock value nor the date format.
        assertEquals(State.getFormattedDateTime(state.getRead_time()), ((TextView) info.findViewById(R.id.txtReadRemaining)).getText().toString());
        assertEquals(State.getFormattedDateTime(state.getReceived_time()), ((TextView) info.findViewById(R.id.txtDeliveredRemaining)).getText().toString());
        assertNotEquals("-", ((TextView) info.findViewById(R.id.txtReadRemaining)).getText().toString());

        // Message info opened from the home screen is recreated by the system (e.g. rotation): it still shows the read time.
        c.home.getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // popBackStackImmediate with a null name and the inclusive flag empties the whole back
        // stack, so this call opens the info screen from home with the adapter's current item
        // rather than from the chat's action mode.
        c.home.openMessageInfoFragment(FragmentState.ADD, adapter.getItem(adapter.getIndexOf(sent.getStanzaId())), false, BackStack.YES);
        StandIns.await("message info from home", 5_000, () -> c.home.getCurrentFragment() instanceof MessageInfoFragment
                && c.home.getCurrentFragment().getView() != null);
        // After recreation the fragment is looked up among the new activity's fragments instead of
        // through getCurrentFragment, and requireView fails the test if it has no view.
        HomeActivity again = StandIns.recreate(c.home);
        View restored = again.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MessageInfoFragment).findFirst().get().requireView();
        // Compares against the state read before recreation, so the restored screen must show the
        // same read time.
        assertEquals(State.getFormattedDateTime(state.getRead_time()), ((TextView) restored.findViewById(R.id.txtReadRemaining)).getText().toString());
    }
}
