/*
 * Robolectric test of the Contacts tab. Two contacts are created over REST, and one of them, ann,
 * is signed in over XMPP with automatic subscription acceptance. The list must then show two rows,
 * with an online mark for ann and an offline one for bob. On the same screen the test checks
 * search filtering and its cancel, the avatar opening ProfileMainFragment, and the row opening
 * ChatFragment. Last, a sync on return must drop bob after he is deleted on the server. Rows are
 * found by displayed name through rowOf rather than by position.
 */
package com.app.Immerch.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.Immerch.HomeHost;
import com.app.Immerch.R;
import com.app.Immerch.StandIns;
import com.app.Immerch.activity.HomeActivity;
import com.app.Immerch.model.register.User;
import com.app.Immerch.ui.fragment.ChatFragment;
import com.app.Immerch.ui.fragment.ContactFragment;
import com.app.Immerch.ui.fragment.HomeFragment;
import com.app.Immerch.ui.fragment.ProfileMainFragment;

import org.jivesoftware.smack.roster.Roster;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job: the Contacts tab syncs GET contact into Room and lists the contacts, marking those online; a row opens the
 * chat, the avatar the profile; search filters; a contact removed on the server leaves on the next sync.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

    private static RecyclerView list(HomeActivity home) {
        // The cast assumes page 0 of the home presenter's list is a ContactFragment; a null return
        // means its view is not created yet.
        ContactFragment page = (ContactFragment) ((HomeFragment) home.getCurrentFragment()).presenter.getFragmentList().get(0);
        return page.getView() == null ? null : page.getView().findViewById(R.id.recyclerView);
    }

    /**
     * Matches by displayed name, so two contacts with the same name resolve to the first one;
     * returns -1 when none matches.
     */
    private static int rowOf(HomeActivity home, User user) {
        RecyclerView list = list(home);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            TextView name = HomeHost.row(list, i).itemView.findViewById(R.id.txtName);
            if (name.getText().toString().equals(user.getName())) return i;
        }
        return -1;
    }

    @Test
    public void contactsTabSyncsShowsPresenceOpensChatAndProfileFiltersAndDropsRemovedContacts() throws Exception {
        User me = StandIns.registeredUser("me");
        User ann = StandIns.registeredUser("ann");
        User bob = StandIns.registeredUser("bob");
        StandIns.rest("POST", "contact", StandIns.form("senderId", me.getId(), "receiverId", ann.getId()));
        StandIns.rest("POST", "contact", StandIns.form("senderId", me.getId(), "receiverId", bob.getId()));
        XMPPTCPConnection annOnline = StandIns.peerConnection(ann);
        // With accept_all, ann's roster accepts any subscription request, so her presence can be
        // shared with me.
        Roster.getInstanceFor(annOnline).setSubscriptionMode(Roster.SubscriptionMode.accept_all);

        HomeActivity home = HomeHost.startSignedIn(me);
        HomeHost.await("two contacts", 20_000, () -> list(home).getAdapter() != null && list(home).getAdapter().getItemCount() == 2);
        HomeHost.await("ann online", 20_000, () -> {
            ImageView mark = HomeHost.row(list(home), rowOf(home, ann)).itemView.findViewById(R.id.imgOnline);
            // The mark is identified by the drawable resource it was created from.
            return shadowOf(mark.getDrawable()).getCreatedFromResId() == R.drawable.drawable_round_online;
        });
        ImageView bobMark = HomeHost.row(list(home), rowOf(home, bob)).itemView.findViewById(R.id.imgOnline);
        assertEquals(R.drawable.drawable_round_offline, shadowOf(bobMark.getDrawable()).getCreatedFromResId());

        // Search: the toolbar's search field filters the rows.
        shadowOf(home).clickMenuItem(R.id.action_search);
        ((EditText) home.findViewById(R.id.edt_search)).setText(bob.getUsername());
        // Searching by bob's username must leave one row, which rowOf then finds at 0.
        HomeHost.await("filtered", 5_000, () -> list(home).getAdapter().getItemCount() == 1);
        assertEquals(0, rowOf(home, bob));
        home.findViewById(R.id.btn_edit_cancel).performClick();
        HomeHost.await("unfiltered", 5_000, () -> list(home).getAdapter().getItemCount() == 2);

        // The avatar opens the profile.
        HomeHost.row(list(home), rowOf(home, ann)).itemView.findViewById(R.id.imageView).performClick();
        HomeHost.await("profile", 5_000, () -> home.getCurrentFragment() instanceof ProfileMainFragment);
        // Back must return from the profile to HomeFragment.
        home.onBackPressed();
        HomeHost.await("home again", 5_000, () -> home.getCurrentFragment() instanceof HomeFragment);

        // The row opens the chat; meanwhile bob is removed on the server, and the return home syncs again.
        HomeHost.await("rows", 10_000, () -> list(home) != null && list(home).getAdapter() != null && list(home).getAdapter().getItemCount() == 2);
        HomeHost.row(list(home), rowOf(home, ann)).itemView.findViewById(R.id.llChat).performClick();
        HomeHost.await("chat", 5_000, () -> home.getCurrentFragment() instanceof ChatFragment);
        // bob is deleted while the chat is open, so only the sync on return can remove his row.
        StandIns.rest("DELETE", "contact?userId=" + me.getId() + "&removeUser=" + bob.getId(), null);
        home.onBackPressed();
        HomeHost.await("bob gone", 20_000, () -> home.getCurrentFragment() instanceof HomeFragment
                && list(home) != null && list(home).getAdapter() != null && list(home).getAdapter().getItemCount() == 1);
        assertEquals(0, rowOf(home, ann));
        // Closes ann's XMPP connection opened at the start.
        annOnline.disconnect();
    }
}
