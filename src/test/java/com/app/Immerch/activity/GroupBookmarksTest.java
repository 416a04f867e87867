/*
 * Checks that starting the app with no groups stored for the user still joins a room that the
 * user's account has bookmarked on the server, and that the bookmark survives the start. Ann's
 * client creates the room and grants the user membership. A separate connection for the user adds
 * the bookmark and disconnects. The app is then started home, the test waits until the user
 * appears among the room's occupants, and it reads the bookmarks back over a fresh connection.
 */
package com.app.Immerch.activity;

import static org.junit.Assert.assertTrue;

import com.app.Immerch.GroupsHost;
import com.app.Immerch.StandIns;
import com.app.Immerch.model.register.User;

import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smackx.bookmarks.BookmarkManager;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.jxmpp.jid.EntityFullJid;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.jid.parts.Resourcepart;
import org.robolectric.RobolectricTestRunner;

/** Rule: the server's bookmarks of the user's groups survive a start, and a start joins the bookmarked rooms. */
@RunWith(RobolectricTestRunner.class)
public class GroupBookmarksTest {

    @Test
    public void startJoinsBookmarkedRoomsAndKeepsTheirBookmarks() throws Exception {
        User me = StandIns.registeredUser("me"), ann = StandIns.registeredUser("ann");
        String groupId = StandIns.uniqueName("climbers");
        MultiUserChat annRoom = GroupsHost.createRoom(StandIns.peerConnection(ann), groupId, "Climbers");
        annRoom.grantMembership(JidCreate.entityBareFrom(me.getId() + "@localhost"));
        // The nickname is the user's bare address, so the occupant awaited below is the room
        // address with this same resource.
        Resourcepart nick = Resourcepart.from(me.getId() + "@localhost");
        // The user's earlier install bookmarked the room; this install has no groups stored.
        XMPPTCPConnection earlier = StandIns.peerConnection(me);
        BookmarkManager.getBookmarkManager(earlier).addBookmarkedConference("Climbers", annRoom.getRoom(), true, nick, null);
        earlier.disconnect();

        GroupsHost.home(me, 0);
        EntityFullJid occupant = JidCreate.entityFullFrom(annRoom.getRoom(), nick);
        // Joining follows the app's start and XMPP login, so the occupant list is polled for up to
        // 20 s.
        StandIns.await("room joined", 20_000, () -> annRoom.getOccupants().contains(occupant));
        XMPPTCPConnection later = StandIns.peerConnection(me);
        assertTrue(BookmarkManager.getBookmarkManager(later).getBookmarkedConferences().stream()
                .anyMatch(bookmark -> bookmark.getJid().equals(annRoom.getRoom())));
    }
}
