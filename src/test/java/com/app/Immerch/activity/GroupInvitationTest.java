/*
 * Checks the invitation path with the user signed in at home and befriended with Ann. Ann's own
 * client creates a room, grants the user membership and sends the invitation. The test waits until
 * a chat named Climbers is listed in Chats. It then expects the stored group's contact to be Ann,
 * the inviter, and the user to be an occupant of the room.
 */
package com.app.Immerch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.app.Immerch.Controller;
import com.app.Immerch.ChatHost;
import com.app.Immerch.GroupsHost;
import com.app.Immerch.StandIns;
import com.app.Immerch.model.register.User;
import com.app.Immerch.model.xmpp.Group;

import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.jid.parts.Resourcepart;
import org.robolectric.RobolectricTestRunner;

/** Job: be invited into a group by a member's client; the app joins the room, stores the group and lists it. */
@RunWith(RobolectricTestRunner.class)
public class GroupInvitationTest {

    @Test
    public void invitationIsJoinedStoredAndListedInChats() throws Exception {
        User me = StandIns.registeredUser("guest"), ann = StandIns.registeredUser("ann");
        GroupsHost.befriend(me, ann);
        HomeActivity home = GroupsHost.home(me, 1);

        XMPPTCPConnection annPeer = StandIns.peerConnection(ann);
        String groupId = StandIns.uniqueName("climbers");
        MultiUserChat room = GroupsHost.createRoom(annPeer, groupId, "Climbers");
        room.grantMembership(JidCreate.entityBareFrom(me.getId() + "@localhost"));
        // Membership is granted before the invitation is sent.
        room.invite(JidCreate.entityBareFrom(me.getId() + "@localhost"), "Climbers");

        StandIns.await("listed in Chats", 20_000, () -> GroupsHost.listedInChats(home, "Climbers"));
        Group group = ChatHost.off(() -> Controller.getRoomDB().groupDao().getGroup(groupId));
        // The stored group's contact is the member who invited, not the user.
        assertEquals(ann.getId(), group.getContact().getId());
        assertTrue(room.getOccupants().contains(
                JidCreate.entityFullFrom(room.getRoom(), Resourcepart.from(me.getId() + "@localhost"))));
    }
}
