/*
 * Checks that the app's XMPP session survives a restart of the XMPP server. The peer first
 * subscribes to the user's presence and waits to see the user online, then disconnects. With a
 * chat open, the server is restarted by a script. Once the app has lost its authentication, a text
 * is written and sent while the server is away. After the app reports its session working again, a
 * new peer connection must receive that text and see the user's presence as available.
 */
package com.app.Immerch.xmpp;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.app.Immerch.ChatHost;
import com.app.Immerch.R;
import com.app.Immerch.StandIns;
import com.app.Immerch.activity.HomeActivity;
import com.app.Immerch.model.register.User;
import com.app.Immerch.ui.fragment.ChatFragment;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.roster.Roster;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.jxmpp.jid.BareJid;
import org.jxmpp.jid.impl.JidCreate;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Job: staying connected. After the XMPP server restarts the app reconnects, logs in again and sends its presence, and
 * a message sent meanwhile goes out.
 */
@RunWith(RobolectricTestRunner.class)
public class ReconnectTest {

    @Test
    public void afterServerRestartAppLogsInAgainShowsPresenceAndSendsWhatWasWritten() throws Exception {
        User me = StandIns.registeredUser("me");
        User peer = StandIns.registeredUser("peer");
        // The user's bare JID is the user id at the localhost domain.
        BareJid meJid = JidCreate.bareFrom(me.getId() + "@localhost");
        XMPPTCPConnection peerClient = ChatHost.peer(peer);
        HomeActivity home = StandIns.home(me).get();
        // The peer asks to see the user's presence; the app accepts (its roster accepts all).
        peerClient.sendStanza(peerClient.getStanzaFactory().buildPresenceStanza()
                .ofType(Presence.Type.subscribe).to(meJid).build());
        StandIns.await("peer sees the user online", 10_000, () -> Roster.getInstanceFor(peerClient).getPresence(meJid).isAvailable());
        peerClient.disconnect();
        ChatFragment chat = ChatHost.openChat(home, ChatHost.contact(peer));

        // inheritIO shows the script's output in the test log; IMMERCH_RUN tells it the run folder
        // of the servers.
        ProcessBuilder restartXmpp = new ProcessBuilder("bash", "stubs/servers.sh", "restart-xmpp").inheritIO();
        restartXmpp.environment().put("IMMERCH_RUN", StandIns.runFolder().getAbsolutePath());
        Process restart = restartXmpp.start();
        // Waits until the app's connection is no longer authenticated, so that the text is written
        // while the server is down.
        StandIns.await("connection lost", 20_000, () -> !XMPPSession.getInstance().getXMPPConnection().isAuthenticated());
        ((EditText) chat.getView().findViewById(R.id.edt_message)).setText("while the server was away");
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        chat.getView().findViewById(R.id.btn_send).performClick();
        // The restart script must exit with 0 before the reconnect is checked.
        assertEquals(0, restart.waitFor());

        StandIns.await("logged in again", 60_000, XMPPSession::isWorking);
        List<Message> inbox = new CopyOnWriteArrayList<>();
        // A fresh peer connection whose received messages go into the new inbox list.
        XMPPTCPConnection back = ChatHost.peer(peer, inbox);
        StandIns.await("message written meanwhile reaches the peer", 20_000, () -> inbox.stream()
                .anyMatch(m -> "while the server was away".equals(m.getBody())));
        // Available again means the app sent its presence after logging in anew.
        StandIns.await("peer sees the user online again", 10_000, () -> Roster.getInstanceFor(back).getPresence(meJid).isAvailable());
        back.disconnect();
    }
}
