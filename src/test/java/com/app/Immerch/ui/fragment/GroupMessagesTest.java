/*
 * Sets up a room owned by ann, with bob and the signed-in user as members, and records what bob's
 * room connection and the user's own connection receive. A mention is then picked and sent from
 * the group chat UI. The test checks the body bob receives and its sender, that the user's own
 * echo leads to a single row, and that bob gets a group push. It also checks that ann's text with
 * the app's extensions is shown, that the mention span opens bob's profile, and that the chat
 * shows its messages again after recreation.
 */
package com.app.Immerch.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.Immerch.GroupsHost;
import com.app.Immerch.R;
import com.app.Immerch.StandIns;
import com.app.Immerch.activity.HomeActivity;
import com.app.Immerch.enumeration.MediaType;
import com.app.Immerch.model.register.User;
import com.app.Immerch.xmpp.XMPPSession;
import com.app.Immerch.xmpp.extension.ExtraExtension;
import com.app.Immerch.xmpp.extension.MediaTypeExtension;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.jxmpp.jid.impl.JidCreate;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Job: group messages. A text with a mention picked from the member list reaches the members once, is pushed, and links to the profile. */
@RunWith(RobolectricTestRunner.class)
public class GroupMessagesTest {

    @Test
    public void mentionTextReachesMembersOnceIsPushedAndLinksToProfile() throws Exception {
        User me = StandIns.registeredUser("me"), ann = StandIns.registeredUser("ann"), bob = StandIns.registeredUser("bob");
        GroupsHost.befriend(me, ann, bob);
        HomeActivity home = GroupsHost.home(me, 2);
        XMPPTCPConnection annPeer = StandIns.peerConnection(ann), bobPeer = StandIns.peerConnection(bob);
        String groupId = StandIns.uniqueName("climbers");
        MultiUserChat annRoom = GroupsHost.createRoom(annPeer, groupId, "Climbers");
        annRoom.grantMembership(JidCreate.entityBareFrom(bob.getId() + "@localhost"));
        annRoom.grantMembership(JidCreate.entityBareFrom(me.getId() + "@localhost"));
        // Only messages with a body are kept, so bodiless stanzas do not count as delivery.
        List<Message> atBob = new CopyOnWriteArrayList<>();
        GroupsHost.enter(bobPeer, groupId).addMessageListener(message -> {
            if (message.getBody() != null) atBob.add(message);
        });
        annRoom.invite(JidCreate.entityBareFrom(me.getId() + "@localhost"), "Climbers");
        List<Message> echoes = new CopyOnWriteArrayList<>();
        // Matches the room's echo of the user's own message: in a MUC from address the resource is
        // the occupant nick, which here is the user's id at localhost.
        XMPPSession.getInstance().getXMPPConnection().addAsyncStanzaListener(stanza -> echoes.add((Message) stanza),
                stanza -> stanza instanceof Message && ((Message) stanza).getBody() != null
                        && me.getId().concat("@localhost").equals(stanza.getFrom().getResourceOrEmpty().toString()));

        // On the first visit the members load from the room, and then they can be mentioned.
        StandIns.await("listed in Chats", 20_000, () -> GroupsHost.listedInChats(home, "Climbers"));
        ChatFragment chat = GroupsHost.openFromChats(home, "Climbers");

        RecyclerView mentions = chat.getView().findViewById(R.id.rvMentionList);
        // The mention adapter is only set once the members have loaded from the room.
        StandIns.await("members loaded", 20_000, () -> mentions.getAdapter() != null);
        EditText input = chat.getView().findViewById(R.id.edt_message);
        input.setText("@");
        input.append("bo");
        // Typing @ and then bo narrows the mention list to the one row for bob.
        StandIns.await("bob offered", 5_000, () -> mentions.getChildCount() == 1);
        GroupsHost.tapRow(mentions, 0);
        input.append("see you");
        chat.getView().findViewById(R.id.btn_send).performClick();

        StandIns.await("bob got it", 15_000, () -> !atBob.isEmpty());
        // Picking the row turns @bo into @ plus bob's username and a space, so the appended see
        // you yields exactly this body.
        assertEquals("@" + bob.getUsername() + " see you", atBob.get(0).getBody());
        assertEquals(me.getId() + "@localhost", atBob.get(0).getFrom().getResourceOrEmpty().toString());
        StandIns.await("own echo", 10_000, () -> !echoes.isEmpty());
        // Extra idle time gives a duplicate row from the echo the chance to appear before rows are
        // counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        RecyclerView rows = chat.getView().findViewById(R.id.recyclerView);
        StandIns.await("shown once", 5_000, () -> rows.getChildCount() == 1);
        TextView text = rows.getChildAt(0).findViewById(R.id.txt_message);
        // The row shows the mention as @bob rather than the username form that bob received.
        assertEquals("@bob see you", text.getText().toString());
        // Bob's pushes are matched on type group and a body ending with the sent text.
        StandIns.await("group push", 10_000, () -> GroupsHost.pushes(bob).stream().anyMatch(p ->
                "group".equals(p.get("type").getAsString()) && p.get("body").getAsString().endsWith("see you")));

        // Ann's client sends as the app does: with the media type and the sender's card.
        annRoom.sendMessage(annRoom.buildMessage().setBody("hello all").addExtension(new MediaTypeExtension(MediaType.TEXT))
                .addExtension(new ExtraExtension("{\"id\":\"" + ann.getId() + "\",\"name\":\"ann\",\"username\":\"" + ann.getUsername() + "\"}")));
        // Ann's card in ExtraExtension is hand-written JSON with her id, name and username.
        StandIns.await("ann's text shown", 10_000, () -> GroupsHost.showsText(rows, "hello all"));

        // The clickable span lies within the first four characters, which hold @bob.
        ClickableSpan[] link = ((Spanned) text.getText()).getSpans(0, 4, ClickableSpan.class);
        link[0].onClick(text);
        StandIns.await("bob's profile", 10_000, () -> home.getCurrentFragment() instanceof ProfileMainFragment
                && GroupsHost.showsText(home.getCurrentFragment().getView(), bob.getUsername()));

        // Back in the group chat, the system recreates the screen (e.g. rotation): the chat shows its messages again.
        home.onBackPressed();
        // The same fragment instance must be current and resumed before the activity is recreated.
        StandIns.await("group chat again", 5_000, () -> home.getCurrentFragment() == chat && chat.isResumed());
        HomeActivity again = StandIns.recreate(home);
        ChatFragment restored = (ChatFragment) again.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ChatFragment).findFirst().get();
        // The restored ChatFragment reloads its messages, and ann's text must show again.
        StandIns.await("messages again", 10_000, () -> GroupsHost.showsText(restored.requireView().findViewById(R.id.recyclerView), "hello all"));
    }
}
