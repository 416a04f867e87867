/*
 * Drives the callee side of one-to-one calls in Robolectric: another user's XMPP connection rings
 * this device, then each test acts on the ring and checks what the caller receives, the stored
 * call item, the Chats row and the notifications. The actions are the reject button, the caller's
 * ENDED, dismissing the notification, leaving the screen untouched, a ring sent with an old
 * timestamp, and a second call while one is answered. setUp opens a fresh peer connection, its
 * inbox and a HomeActivity for the callee before each test, and tearDown closes that connection.
 * Most tests start from ringAndAwait and incomingScreen.
 */
package com.app.Immerch.calls;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.app.Immerch.CallHost;
import com.app.Immerch.ChatHost;
import com.app.Immerch.R;
import com.app.Immerch.StandIns;
import com.app.Immerch.activity.HomeActivity;
import com.app.Immerch.activity.IncomingCall;
import com.app.Immerch.enumeration.MediaType;
import com.app.Immerch.model.CallState;
import com.app.Immerch.model.register.User;
import com.app.Immerch.ui.fragment.ChatFragment;
import com.app.Immerch.xmpp.webrtc.JitsiActivity;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

/** The callee's call-state rules: decline, missed (caller hung up, dismissed, ignored screen, a late ring), busy. */
@RunWith(RobolectricTestRunner.class)
public class CalleeRulesTest {

    // One process: the app keeps its XMPP session in statics, so every test here is the same pair of users.
    private static User peer, me;
    /**
     * The caller's side of the session, opened anew in each setUp and disconnected in tearDown.
     */
    private XMPPTCPConnection peerConnection;
    /**
     * Stanzas arriving on peerConnection; receivedState reads the callee's replies from this list.
     */
    private List<Message> inbox;
    private ActivityController<HomeActivity> home;

    @Before
    public void setUp() throws Exception {
        // me doubles as the flag: once it is set, setUp skips registration and only reconnects.
        if (me == null) {
            peer = StandIns.registeredUser("caller");
            me = StandIns.registeredUser("callee");
        }
        peerConnection = StandIns.peerConnection(peer);
        inbox = ChatHost.inbox(peerConnection);
        home = StandIns.home(me);
    }

    @After
    public void tearDown() {
        peerConnection.disconnect();
    }

    /**
     * Rings the callee, then waits until its call item has left NONE and either a ring
     * notification is up or the item is already MISSED, so a ring that never notifies still
     * returns; the returned id is the key for every later lookup.
     */
    private String ringAndAwait(XMPPTCPConnection from, User caller, MediaType type) throws Exception {
        String id = CallHost.ring(from, caller, me.getId(), type);
        StandIns.await("ring", 15_000, () -> CallHost.item(id) != null && CallHost.item(id).getCallState() != CallState.NONE
                && (CallHost.notification(id, null) != null || CallHost.item(id).getCallState() == CallState.MISSED));
        return id;
    }

    /**
     * Opens the ring screen from the intent saved in the full-screen intent of the call's
     * notification, so a notification for id must exist; it returns only once the name view holds
     * a resolved caller, neither empty nor Unknown, so later steps act on a filled-in screen.
     */
    private ActivityController<IncomingCall> incomingScreen(String id) {
        ActivityController<IncomingCall> screen = Robolectric.buildActivity(IncomingCall.class,
                shadowOf(CallHost.notification(id, null).getNotification().fullScreenIntent).getSavedIntent()).setup();
        TextView name = screen.get().findViewById(R.id.txt_name);
        StandIns.await("caller shown", 10_000, () -> name.getText().length() > 0 && !name.getText().toString().equals("Unknown"));
        return screen;
    }

    @Test
    public void declineSendsRejectedByXmppAndPushAndTheChatsRowShowsIt() throws Exception {
        // The caller's own chat is open when the call comes: it rings all the same.
        ChatHost.openChat(home.get(), ChatHost.contact(peer));
        String id = ringAndAwait(peerConnection, peer, MediaType.VOICE_CALL);
        // The decline under test is the button on the ring screen, not a notification action.
        incomingScreen(id).get().findViewById(R.id.ic_reject).performClick();
        // REJECTED must come back over XMPP on the caller's connection.
        StandIns.await("REJECTED at the caller", 10_000, () -> CallHost.receivedState(inbox, id) == CallState.REJECTED);
        // The push goes out by HTTP after the stanza.
        StandIns.await("REJECTED pushed", 10_000, () -> CallHost.pushed(peer.getFcm_token(), id, CallState.REJECTED));
        StandIns.await("declined stored", 5_000, () -> CallHost.item(id).getCallState() == CallState.REJECTED);
        StandIns.await("Chats row", 5_000, () -> CallHost.recent(peer.getId()).getCallState() == CallState.REJECTED);
        // Once declined, the ring notification for this id is gone.
        assertNull(CallHost.notification(id, null));
    }

    @Test
    public void callerHangingUpARingMakesAMissedCallWhoseNotificationOpensTheChat() throws Exception {
        String id = ringAndAwait(peerConnection, peer, MediaType.VIDEO_CALL);
        // The caller sends ENDED while the call is still ringing, with no answer given.
        CallHost.callState(peerConnection, me.getId(), id, CallState.ENDED);
        StandIns.await("missed stored", 10_000, () -> CallHost.item(id).getCallState() == CallState.MISSED);
        // The ring notification is removed before the missed one appears.
        assertNull(CallHost.notification(id, null));
        // VIDEO_CALL above is why the row must end in Missed Video Call.
        StandIns.await("Chats row", 5_000, () -> CallHost.recent(peer.getId()).getFormattedLastMessage().endsWith(" Missed Video Call"));
        // The missed-call notification is looked up by Missed instead of by the call id.
        StandIns.await("missed notification", 10_000, () -> CallHost.notification(null, "Missed") != null);

        // The user taps it: Android delivers its content intent to the running HomeActivity.
        home.newIntent(shadowOf(CallHost.notification(null, "Missed").getNotification().contentIntent).getSavedIntent());
        // Handling that intent must leave a ChatFragment current.
        StandIns.await("chat with the caller", 10_000, () -> home.get().getCurrentFragment() instanceof ChatFragment);
    }

    @Test
    public void dismissedRingAndIgnoredIncomingScreenBecomeMissedAtBothEnds() throws Exception {
        String dismissed = ringAndAwait(peerConnection, peer, MediaType.VOICE_CALL);
        // Sending the delete intent is what Android does when the user swipes the ring
        // notification away.
        CallHost.notification(dismissed, null).getNotification().deleteIntent.send();
        // The dismissal must reach the caller as MISSED, not as REJECTED.
        StandIns.await("MISSED at the caller", 10_000, () -> CallHost.receivedState(inbox, dismissed) == CallState.MISSED);
        StandIns.await("missed stored", 5_000, () -> CallHost.item(dismissed).getCallState() == CallState.MISSED);

        // The second ring in this test gets its screen opened and then no input.
        String ignored = ringAndAwait(peerConnection, peer, MediaType.VOICE_CALL);
        ActivityController<IncomingCall> screen = incomingScreen(ignored);
        // Advances the main looper's clock by 51 seconds with nothing clicked, so tasks the screen
        // posted for that span run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(51));
        StandIns.await("MISSED at the caller", 10_000, () -> CallHost.receivedState(inbox, ignored) == CallState.MISSED);
        // The ignored screen must close itself as well as tell the caller.
        StandIns.await("ring screen ended", 5_000, () -> screen.get().isFinishing());
        StandIns.await("missed stored", 5_000, () -> CallHost.item(ignored).getCallState() == CallState.MISSED);
        StandIns.await("Chats row", 5_000, () -> CallHost.recent(peer.getId()).getCallState() == CallState.MISSED);
    }

    @Test
    public void aRingHandedOverAfterItsTimeIsStoredMissedAndDoesNotRing() throws Exception {
        // The phone was off: the server hands over a ring two minutes old.
        String late = CallHost.ring(peerConnection, peer, me.getId(), MediaType.VOICE_CALL, System.currentTimeMillis() - 120_000);
        // Waits on the item itself, not on ringAndAwait's notification check; the item may not
        // exist yet, hence the null guard.
        StandIns.await("stored missed", 15_000, () -> CallHost.item(late) != null && CallHost.item(late).getCallState() == CallState.MISSED);
        // A ring in time after it is answered AVAILABLE; the late one got no answer and no ring.
        String now = ringAndAwait(peerConnection, peer, MediaType.VOICE_CALL);
        // A reply to the later ring is taken as the point where the earlier one has been handled,
        // so the null checks below are not made too soon.
        StandIns.await("AVAILABLE at the caller", 10_000, () -> CallHost.receivedState(inbox, now) == CallState.AVAILABLE);
        // No state at all, not even MISSED, was sent back for the late ring.
        assertNull(CallHost.receivedState(inbox, late));
        assertNull(CallHost.notification(late, null));
    }

    @Test
    public void answeredFromTheNotificationASecondCallGetsBusy() throws Exception {
        String first = ringAndAwait(peerConnection, peer, MediaType.VOICE_CALL);
        // Fires the notification's second action, the one this test expects to answer, without
        // opening the ring screen.
        CallHost.notification(first, null).getNotification().actions[1].actionIntent.send();
        StandIns.await("ANSWERED at the caller", 10_000, () -> CallHost.receivedState(inbox, first) == CallState.ANSWERED);
        // The answer action hands HomeActivity the call, which opens it.
        StandIns.await("home asked", 5_000, () -> shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // getNextStartedActivity consumes that intent and hands it to the running HomeActivity, as
        // Android would.
        home.newIntent(shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity());
        StandIns.await("call screen", 10_000, () -> shadowOf(home.get()).peekNextStartedActivity() != null);
        // Pause, start the call screen, then stop: the lifecycle order HomeActivity gets when the
        // call screen covers it.
        home.pause();
        CallHost.startNext(home.get(), JitsiActivity.class);
        home.stop(); // the call screen covers HomeActivity

        // A third user rings while the first call is open.
        User other = StandIns.registeredUser("other");
        XMPPTCPConnection otherConnection = StandIns.peerConnection(other);
        List<Message> otherInbox = ChatHost.inbox(otherConnection);
        String second = ringAndAwait(otherConnection, other, MediaType.VIDEO_CALL);
        // The second caller gets BUSY without the callee touching anything.
        StandIns.await("BUSY at the second caller", 10_000, () -> CallHost.receivedState(otherInbox, second) == CallState.BUSY);
        // On the callee the second call is stored as MISSED and shows no notification.
        StandIns.await("second stored missed", 5_000, () -> CallHost.item(second).getCallState() == CallState.MISSED);
        assertNull(CallHost.notification(second, null));
        // tearDown closes only peerConnection, so this connection is closed here.
        otherConnection.disconnect();
    }
}
