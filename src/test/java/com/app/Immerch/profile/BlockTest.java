/*
 * Drives blocking end to end with two registered users: one signed into the app, the other on a
 * separate XMPP connection that sends it messages. The test opens the peer's profile, saves the
 * peer as a contact, blocks them, and sends one message while blocked. It then reaches the blocked
 * users list through the profile tab, swipes its single row to unblock, and sends a second
 * message. Once the second message is found locally by stanza id, the first must still be missing.
 */
package com.app.Immerch.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.Immerch.CallHost;
import com.app.Immerch.ProfileHost;
import com.app.Immerch.R;
import com.app.Immerch.StandIns;
import com.app.Immerch.activity.HomeActivity;
import com.app.Immerch.enumeration.BackStack;
import com.app.Immerch.enumeration.FragmentState;
import com.app.Immerch.enumeration.MediaType;
import com.app.Immerch.model.register.User;
import com.app.Immerch.xmpp.extension.MediaTypeExtension;
import com.app.Immerch.ui.fragment.BlockedUserFragment;
import com.app.Immerch.ui.fragment.HomeFragment;
import com.app.Immerch.ui.fragment.ProfileFragment;
import com.app.Immerch.xmpp.XMPPSession;

import org.jivesoftware.smack.chat2.ChatManager;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.jxmpp.jid.impl.JidCreate;
import org.robolectric.RobolectricTestRunner;

/** Job: block a user from the profile (XEP-0191), and unblock by swiping in Settings > Blocked users. */
@RunWith(RobolectricTestRunner.class)
public class BlockTest {

    /**
     * Sends from the peer's connection to the user's bare JID on localhost with the TEXT media
     * extension. It returns the stanza id, which is the key CallHost.item is looked up by.
     */
    private static String send(XMPPTCPConnection peer, User to, String text) throws Exception {
        Message message = peer.getStanzaFactory().buildMessageStanza().ofType(Message.Type.chat).setBody(text)
                .addExtension(new MediaTypeExtension(MediaType.TEXT)).build(); // as the peer's app sends a text
        ChatManager.getInstanceFor(peer).chatWith(JidCreate.entityBareFrom(to.getId() + "@localhost")).send(message);
        return message.getStanzaId();
    }

    @Test
    public void blockFromProfileStopsMessagesAndSwipeInBlockedUsersUnblocks() throws Exception {
        User other = StandIns.registeredUser("peer");
        User me = StandIns.registeredUser("me");
        XMPPTCPConnection peer = StandIns.peerConnection(other);
        HomeActivity home = ProfileHost.home(me);
        StandIns.await("XMPP login", 30_000, () -> XMPPSession.getInstance().getXMPPConnection().isAuthenticated());

        home.openProfileMainFragment(FragmentState.REPLACE, other.getUsername(), BackStack.YES); // a contact row's username
        StandIns.await("profile", 10_000, () -> ProfileHost.child(home) instanceof ProfileFragment
                && ProfileHost.child(home).getView() != null);
        ProfileHost.click(home, R.id.btnSaveContact); // add to contacts first: block acts on a stored contact
        Button block = home.findViewById(R.id.btn_block);
        // The save button's text turning into the R.string.message label is the sign that the
        // contact is stored.
        StandIns.await("contact added", 10_000, () -> home.getString(R.string.message)
                .contentEquals(((TextView) home.findViewById(R.id.btnSaveContact)).getText()));
        block.performClick();
        // The block button's text switching to the unblock label marks the block as done.
        StandIns.await("blocked", 10_000, () -> home.getString(R.string.unblock).contentEquals(block.getText()));

        String whileBlocked = send(peer, me, "while blocked");

        // Pops the whole back stack, leaving the home fragment current.
        home.getSupportFragmentManager().popBackStack(null, androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
        StandIns.await("home", 5_000, () -> home.getCurrentFragment() instanceof HomeFragment);
        ProfileHost.tab(home, R.id.navigation_profile);
        ProfileHost.click(home, R.id.txt_block_user);
        // Waits for exactly one row, the peer just blocked.
        StandIns.await("blocked users", 10_000, () -> home.getCurrentFragment() instanceof BlockedUserFragment
                && ((RecyclerView) home.findViewById(R.id.recyclerView)).getChildCount() == 1);
        RecyclerView list = home.findViewById(R.id.recyclerView);
        assertEquals(other.getName(), ((TextView) list.getChildAt(0).findViewById(R.id.txtName)).getText().toString());

        ProfileHost.swipeAndTap(list, 0, R.id.imgDelete);
        // The list's empty-state message shows once its only row is removed.
        StandIns.await("unblocked", 10_000, () -> home.findViewById(R.id.txtErrorMsg).isShown());

        String afterUnblock = send(peer, me, "after unblock");
        StandIns.await("message after unblock", 15_000, () -> CallHost.item(afterUnblock) != null);
        // The blocked message was sent before the second one, so its absence is checked only after
        // the second has arrived.
        assertNull("a message sent while blocked arrived", CallHost.item(whileBlocked));
        peer.disconnect();
    }
}
