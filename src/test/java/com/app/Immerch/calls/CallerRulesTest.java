/*
 * Runs the caller's side three times against a peer connection. Each round places a voice call
 * from the open chat and waits for the ring to reach the peer. It then delivers one answer,
 * REJECTED or ENDED over XMPP or BUSY as an FCM push, and checks the toast, the stored item and
 * the Chats row.
 */
package com.app.Immerch.calls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.app.Immerch.CallHost;
import com.app.Immerch.ChatHost;
import com.app.Immerch.R;
import com.app.Immerch.StandIns;
import com.app.Immerch.activity.HomeActivity;
import com.app.Immerch.model.CallState;
import com.app.Immerch.model.register.User;
import com.app.Immerch.model.xmpp.Item;
import com.app.Immerch.xmpp.webrtc.JitsiActivity;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The caller's side: the peer's BUSY, REJECTED and ENDED end the call screen with the code's message; the chat and the Chats row keep the call's state. */
@RunWith(RobolectricTestRunner.class)
public class CallerRulesTest {

    @Test
    public void busyRejectedAndEndedFromThePeerEndTheCallScreen() throws Exception {
        User peer = StandIns.registeredUser("callee");
        User me = StandIns.registeredUser("caller");
        XMPPTCPConnection peerConnection = StandIns.peerConnection(peer);
        List<Message> inbox = ChatHost.inbox(peerConnection);
        ActivityController<HomeActivity> home = StandIns.home(me);
        ChatHost.openChat(home.get(), CallHost.contact(peer.getId()));

        // Paired by index with messages: REJECTED shows user_is_busy, BUSY shows
        // user_is_busy_on_another_call, ENDED shows call_has_been_ended.
        CallState[] answers = {CallState.REJECTED, CallState.BUSY, CallState.ENDED};
        int[] messages = {R.string.user_is_busy, R.string.user_is_busy_on_another_call, R.string.call_has_been_ended};
        for (int i = 0; i < answers.length; i++) {
            shadowOf(home.get()).clickMenuItem(R.id.action_voice_call);
            StandIns.await("call screen", 10_000, () -> shadowOf(home.get()).peekNextStartedActivity() != null);
            home.pause();
            ActivityController<JitsiActivity> call = CallHost.startNext(home.get(), JitsiActivity.class);
            // The call screen's message id is the call id the peer sees as the stanza id.
            String id = call.get().getMessageId();
            // Answering before the ring arrives would let the peer reply to a call it never saw.
            StandIns.await("ring at the peer", 10_000, () -> inbox.stream().anyMatch(m -> id.equals(m.getStanzaId())));

            if (answers[i] == CallState.BUSY) {
                // Through FCM: the peer's app pushes to this device, the FCM host hands it over.
                CallHost.pushCallState(peer, me.getFcm_token(), id, CallState.BUSY);
                // deliverPushes reports how many pushes it handed over; zero means the BUSY push
                // was never queued for this token.
                assertTrue(CallHost.deliverPushes(me.getFcm_token()) > 0);
            } else {
                CallHost.callState(peerConnection, me.getId(), id, answers[i]);
            }
            StandIns.await("call screen closed", 10_000, () -> call.get().isFinishing());
            assertEquals(RuntimeEnvironment.getApplication().getString(messages[i]), ShadowToast.getTextOfLatestToast());
            // Whatever the answer, the caller stores ENDED as the call state and keeps the peer's
            // answer as the ack.
            StandIns.await("state stored", 5_000, () -> CallHost.item(id).getCallState() == CallState.ENDED);
            Item item = CallHost.item(id);
            assertEquals(answers[i], item.getCallStateAck());
            StandIns.await("Chats row", 5_000, () -> CallHost.recent(peer.getId()).getCallState() == CallState.ENDED);
            // After REJECTED or BUSY the caller sends ENDED back; after ENDED the peer has already
            // closed the call and nothing is awaited.
            if (answers[i] != CallState.ENDED)
                StandIns.await("ENDED at the peer", 10_000, () -> CallHost.receivedState(inbox, id) == CallState.ENDED);
            // Tears down this round's call screen and resumes home, so the next menu click starts
            // from a resumed activity.
            call.pause().stop().destroy();
            home.resume();
        }
        peerConnection.disconnect();
    }
}
