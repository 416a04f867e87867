/*
 * Ann creates a room through her peer connection, grants bob and the signed-in user membership and
 * invites the user; the test waits until the room is listed in Chats and opens it. Clicking the
 * toolbar opens GroupInfoFragment. With three member rows shown, bob's row image opens
 * ProfileMainFragment with his username. The back stack is then emptied, group info is opened
 * straight from home with the stored Group, and the activity is recreated to check that the
 * members load again.
 */
package com.app.Immerch.ui.fragment;


import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.Immerch.ChatHost;
import com.app.Immerch.GroupsHost;
import com.app.Immerch.R;
import com.app.Immerch.StandIns;
import com.app.Immerch.activity.HomeActivity;
import com.app.Immerch.enumeration.BackStack;
import com.app.Immerch.enumeration.FragmentState;
import com.app.Immerch.model.register.User;
import com.app.Immerch.model.xmpp.Group;

import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.jxmpp.jid.impl.JidCreate;
import org.robolectric.RobolectricTestRunner;

/** Job: group info. The group chat's toolbar opens the members; tapping a member opens their profile. */
@RunWith(RobolectricTestRunner.class)
public class GroupInfoTest {

    @Test
    public void toolbarOpensMembersAndAMemberOpensTheirProfile() throws Exception {
        User me = StandIns.registeredUser("me"), ann = StandIns.registeredUser("ann"), bob = StandIns.registeredUser("bob");
        GroupsHost.befriend(me, ann, bob);
        HomeActivity home = GroupsHost.home(me, 2);
        XMPPTCPConnection annPeer = StandIns.peerConnection(ann);
        String groupId = StandIns.uniqueName("climbers");
        MultiUserChat annRoom = GroupsHost.createRoom(annPeer, groupId, "Climbers");
        annRoom.grantMembership(JidCreate.entityBareFrom(bob.getId() + "@localhost"));
        annRoom.grantMembership(JidCreate.entityBareFrom(me.getId() + "@localhost"));
        annRoom.invite(JidCreate.entityBareFrom(me.getId() + "@localhost"), "Climbers");
        StandIns.await("listed in Chats", 20_000, () -> GroupsHost.listedInChats(home, "Climbers"));
        GroupsHost.openFromChats(home, "Climbers");

        home.findViewById(R.id.toolBar).performClick();
        StandIns.await("group info", 5_000, () -> home.getCurrentFragment() instanceof GroupInfoFragment);
        RecyclerView members = home.getCurrentFragment().getView().findViewById(R.id.recyclerView);
        // Three rows: ann, who created the room, plus bob and the user, who were granted
        // membership.
        StandIns.await("three members", 10_000, () -> members.getChildCount() == 3);
        for (int i = 0; i < 3; i++) {
            View row = members.getChildAt(i);
            // Rows are matched by the text bob because their order is not fixed; only that row's
            // image is clicked.
            if (GroupsHost.showsText(row, "bob")) row.findViewById(R.id.imageView).performClick();
        }
        StandIns.await("bob's profile", 10_000, () -> home.getCurrentFragment() instanceof ProfileMainFragment
                && GroupsHost.showsText(home.getCurrentFragment().getView(), bob.getUsername()));

        // Group info opened from the home screen is recreated by the system (e.g. rotation): it still lists the members.
        home.getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // Passing null with POP_BACK_STACK_INCLUSIVE pops the whole back stack; the Group is then
        // loaded by id through ChatHost.off, and BackStack.YES adds the new screen to the back
        // stack.
        home.openGroupInfoFragment(FragmentState.ADD, ChatHost.off(() -> Group.find(groupId)), BackStack.YES);
        StandIns.await("group info from home", 5_000, () -> home.getCurrentFragment() instanceof GroupInfoFragment
                && home.getCurrentFragment().getView() != null);
        HomeActivity again = StandIns.recreate(home);
        GroupInfoFragment info = (GroupInfoFragment) again.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof GroupInfoFragment).findFirst().get();
        RecyclerView restored = info.requireView().findViewById(R.id.recyclerView);
        // The restored fragment has to reach three member rows on its own after recreation.
        StandIns.await("three members again", 10_000, () -> restored.getChildCount() == 3);
    }
}
