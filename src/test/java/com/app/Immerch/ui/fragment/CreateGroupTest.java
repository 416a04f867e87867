/*
 * Creates a group end to end from the owner's HomeActivity. Two befriended peers record the MUC
 * invitations they receive. The owner picks both contacts in SelectContactFragment while search
 * filters the list, names the group, picks an icon through BottomSheetFilePicker with a faked
 * gallery result, and saves. The test then checks the stored Group, the room's configuration as a
 * peer sees it, the invitations, ann's invite pushes and the Chats listing, and that a recreated
 * CreateGroupFragment still shows the picked members. Each step waits with StandIns.await because
 * the app finishes its work on other threads.
 */
package com.app.Immerch.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.app.Immerch.Controller;
import com.app.Immerch.ChatHost;
import com.app.Immerch.GroupsHost;
import com.app.Immerch.HomeHost;
import com.app.Immerch.R;
import com.app.Immerch.StandIns;
import com.app.Immerch.activity.HomeActivity;
import com.app.Immerch.enumeration.ChatType;
import com.app.Immerch.enumeration.FragmentState;
import com.app.Immerch.model.register.User;
import com.app.Immerch.model.xmpp.Group;
import com.app.Immerch.views.BottomSheetFilePicker;

import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smackx.muc.MultiUserChatManager;
import org.jivesoftware.smackx.muc.RoomInfo;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.jxmpp.jid.EntityBareJid;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Job: create a group from the Chats tab's menu, with a name and an icon, and the members invited. */
@RunWith(RobolectricTestRunner.class)
public class CreateGroupTest {
    /**
     * Image bytes that get written to icon.png in the cache and offered as the gallery pick.
     */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC");

    @Test
    public void selectedContactsBecomeAGroupRoomWithTheMembersInvitedAndPushed() throws Exception {
        User me = StandIns.registeredUser("owner"), ann = StandIns.registeredUser("ann"), bob = StandIns.registeredUser("bob");
        GroupsHost.befriend(me, ann, bob);
        XMPPTCPConnection annPeer = StandIns.peerConnection(ann), bobPeer = StandIns.peerConnection(bob);
        // Invitation listeners run on Smack's threads while the await reads from the test thread,
        // hence a copy-on-write list.
        List<EntityBareJid> invited = new CopyOnWriteArrayList<>();
        for (XMPPTCPConnection peer : new XMPPTCPConnection[]{annPeer, bobPeer}) {
            MultiUserChatManager.getInstanceFor(peer).addInvitationListener(
                    (connection, room, inviter, reason, password, message, invitation) -> invited.add(room.getRoom()));
        }
        HomeActivity home = GroupsHost.home(me, 2);

        home.openSelectContactFragment(FragmentState.REPLACE, ChatType.GROUP);
        StandIns.await("contact picker", 5_000, () -> home.getCurrentFragment() instanceof SelectContactFragment);
        RecyclerView contacts = home.getCurrentFragment().getView().findViewById(R.id.recyclerView);
        // Both contacts are listed before any filtering.
        StandIns.await("contact rows", 5_000, () -> contacts.getChildCount() == 2);
        // The toolbar's search filters the picker; a pick made while filtered stays picked.
        assertTrue(HomeHost.toolbarItem(home, R.id.action_search).isVisible());
        shadowOf(home).clickMenuItem(R.id.action_search);
        // Each member is found by username and tapped while it is the only row; the later
        // unfiltered count of two shows the filter is cleared.
        for (User member : new User[]{ann, bob}) {
            ((EditText) home.findViewById(R.id.edt_search)).setText(member.getUsername());
            StandIns.await("filtered", 5_000, () -> contacts.getChildCount() == 1 && member.getName()
                    .contentEquals(((TextView) contacts.getChildAt(0).findViewById(R.id.txtName)).getText()));
            GroupsHost.tapRow(contacts, 0);
        }
        home.findViewById(R.id.btn_edit_cancel).performClick();
        StandIns.await("unfiltered", 5_000, () -> contacts.getChildCount() == 2);
        // Saving in the picker moves on to CreateGroupFragment with the picked members.
        shadowOf(home).clickMenuItem(R.id.action_save);

        StandIns.await("create screen", 5_000, () -> home.getCurrentFragment() instanceof CreateGroupFragment);
        CreateGroupFragment create = (CreateGroupFragment) home.getCurrentFragment();
        ((EditText) create.getView().findViewById(R.id.edt_name)).setText("Hikers");
        create.getView().findViewById(R.id.imageView).performClick();
        // The picker is a bottom sheet found by the tag pick_file; its removal, awaited after the
        // result, marks the pick as handled.
        StandIns.await("icon picker", 5_000, () -> home.getSupportFragmentManager().findFragmentByTag("pick_file") != null);
        BottomSheetFilePicker picker = (BottomSheetFilePicker) home.getSupportFragmentManager().findFragmentByTag("pick_file");
        picker.getView().findViewById(R.id.views_picker_gallery).performClick();
        // Robolectric does not run a gallery, so the started GET_CONTENT intent is captured and
        // answered with receiveResult.
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File icon = new File(home.getCacheDir(), "icon.png");
        Files.write(icon.toPath(), PNG);
        // The authority, package name plus .fileprovider, has to match the app's FileProvider for
        // a content Uri like the one a gallery returns.
        Uri picked = FileProvider.getUriForFile(home, home.getPackageName() + ".fileprovider", icon);
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        StandIns.await("icon picked", 5_000, () -> home.getSupportFragmentManager().findFragmentByTag("pick_file") == null);
        shadowOf(home).clickMenuItem(R.id.action_save);

        StandIns.await("group chat", 20_000, () -> home.getCurrentFragment() instanceof ChatFragment);
        // Exactly one group may be stored: the one just created.
        StandIns.await("group stored", 10_000, () -> ChatHost.off(() -> Controller.getRoomDB().groupDao().getAllGroups()).size() == 1);
        Group group = ChatHost.off(() -> Controller.getRoomDB().groupDao().getAllGroups()).get(0);
        assertEquals("Hikers", group.getName());
        // The image is checked by its URL prefix, showing the icon was uploaded and is not kept as
        // a local path.
        assertTrue(group.getImage(), group.getImage().startsWith("https://panel.messenger.example/"));
        EntityBareJid room = group.getEntityBareJid();
        // Both peers must be invited, and only to this room.
        StandIns.await("both invited", 10_000, () -> invited.size() == 2 && invited.stream().allMatch(room::equals));
        RoomInfo info = MultiUserChatManager.getInstanceFor(annPeer).getRoomInfo(room);
        assertEquals("Hikers", info.getName());
        // The room configuration, read from a member's connection, must be members-only and
        // persistent.
        assertTrue(info.isMembersOnly() && info.isPersistent());
        GroupsHost.enter(bobPeer, group.getId());
        // Ann's pushes are matched on type invite, and the group id is compared ignoring case.
        StandIns.await("invite pushes", 10_000, () -> GroupsHost.pushes(ann).stream().anyMatch(p ->
                "invite".equals(p.get("type").getAsString()) && group.getId().equalsIgnoreCase(p.get("groupId").getAsString())));

        home.onBackPressed();
        StandIns.await("listed in Chats", 10_000, () -> GroupsHost.listedInChats(home, "Hikers"));

        // A create screen that the system recreates (e.g. rotation) still lists the picked members.
        Group next = new Group();
        // A fresh Group carrying only the two contacts is passed in, so the recreate check does
        // not depend on the earlier create screen.
        next.setContacts(new ArrayList<>(List.of(ChatHost.contact(ann), ChatHost.contact(bob))));
        home.openCreateGroupFragment(FragmentState.REPLACE, ChatType.GROUP, next);
        StandIns.await("create screen again", 5_000, () -> home.getCurrentFragment() instanceof CreateGroupFragment
                && home.getCurrentFragment().getView() != null);
        // StandIns.recreate returns a new activity; from here on the restored fragment is looked
        // up in its fragment manager, not on the old home.
        HomeActivity again = StandIns.recreate(home);
        RecyclerView members = again.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof CreateGroupFragment)
                .findFirst().get().requireView().findViewById(R.id.recyclerViewHorizontal1);
        StandIns.await("two members again", 5_000, () -> members.getChildCount() == 2);
    }
}
