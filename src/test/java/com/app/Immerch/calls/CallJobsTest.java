/*
 * Exercises call flows end to end between the app and a peer user's own XMPP client. Each test
 * registers fresh users, opens the app home signed in, and drives the call screens. It then polls
 * through StandIns.await for the evidence on each side: messages in the peer's inbox, pushes
 * queued for a device token, and the call item the app stored. The three one-to-one tests read the
 * peer's inbox, while the group test reads the member's pushes.
 */
package com.app.Immerch.calls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.app.Immerch.CallHost;
import com.app.Immerch.ChatHost;
import com.app.Immerch.R;
import com.app.Immerch.StandIns;
import com.app.Immerch.activity.HomeActivity;
import com.app.Immerch.activity.IncomingCall;
import com.app.Immerch.enumeration.BackStack;
import com.app.Immerch.enumeration.MediaType;
import com.app.Immerch.model.CallState;
import com.app.Immerch.model.register.User;
import com.app.Immerch.model.xmpp.Contact;
import com.app.Immerch.model.xmpp.Group;
import com.app.Immerch.db.StorageManager;
import com.app.Immerch.enumeration.ChatType;
import com.app.Immerch.listener.GroupManagerListener;
import com.app.Immerch.utility.AppHelper;
import com.app.Immerch.xmpp.GroupChatManager;
import com.app.Immerch.xmpp.XMPPSession;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;
import com.app.Immerch.ui.fragment.ChatFragment;
import com.app.Immerch.xmpp.extension.CallReceipt;
import com.app.Immerch.xmpp.extension.MediaTypeExtension;
import com.app.Immerch.xmpp.webrtc.JitsiActivity;
import com.app.Immerch.xmpp.webrtc.JitsiManager;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

/** Jobs: calls started from a chat's toolbar, received, answered, declined and ended. */
@RunWith(RobolectricTestRunner.class)
public class CallJobsTest {

    /**
     * Depth-first search of the view tree for the first Button whose text is exactly "Hang up". It
     * returns null if there is none, so a missing button shows up as a NullPointerException at the
     * caller's performClick.
     */
    private static Button hangUp(View view) {
        if (view instanceof Button && "Hang up".contentEquals(((Button) view).getText())) return (Button) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = hangUp(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        return null;
    }

    /**
     * Returns the first inbox message whose stanza id is the call's message id and whose call
     * receipt carries the given state, or null. Messages for which CallReceipt.from gives null are
     * skipped.
     */
    private static Message callStateFor(List<Message> inbox, String messageId, CallState state) {
        for (Message m : inbox) {
            CallReceipt receipt = CallReceipt.from(m);
            if (receipt != null && messageId.equals(m.getStanzaId()) && receipt.getCallState() == state) return m;
        }
        return null;
    }

    /**
     * Runs the same flow twice in the same open chat, voice and then video. The toolbar click must
     * start JitsiActivity in the room named for the peer, ring the peer with the matching media
     * type, and store a call item. Hanging up must deliver ENDED both over XMPP and by push, store
     * it, and finish the screen.
     */
    @Test
    public void voiceAndVideoCallFromChatToolbarRingPeerOpenRoomAndEnd() throws Exception {
        User peer = StandIns.registeredUser("callee");
        User me = StandIns.registeredUser("caller");
        XMPPTCPConnection peerConnection = StandIns.peerConnection(peer);
        List<Message> inbox = ChatHost.inbox(peerConnection);
        ActivityController<HomeActivity> home = StandIns.home(me);
        Contact contact = CallHost.contact(peer.getId());
        ChatHost.openChat(home.get(), contact);

        for (int menu : new int[]{R.id.action_voice_call, R.id.action_video_call}) {
            shadowOf(home.get()).clickMenuItem(menu);
            // peek leaves the started intent in place, so CallHost.startNext can still take it.
            StandIns.await("call screen", 10_000, () -> shadowOf(home.get()).peekNextStartedActivity() != null);
            ActivityController<JitsiActivity> call = CallHost.startNext(home.get(), JitsiActivity.class);
            String messageId = call.get().getMessageId();
            // The expected type follows the clicked item: the voice-call item expects VOICE_CALL
            // and the other expects VIDEO_CALL.
            MediaType type = menu == R.id.action_voice_call ? MediaType.VOICE_CALL : MediaType.VIDEO_CALL;
            assertEquals(JitsiManager.getRoomName(peer.getId()), call.get().getRoom_id());
            // The message-id test comes first, so MediaTypeExtension.from is only read on the
            // call's own message.
            StandIns.await("ring at the peer", 10_000, () -> inbox.stream().anyMatch(m -> messageId.equals(m.getStanzaId())
                    && MediaTypeExtension.from(m).getMediaType() == type));
            // Item lookup may fail before the row exists; await treats a RuntimeException from the
            // condition as not yet met, and the null check keeps the type read safe.
            StandIns.await("call stored", 5_000, () -> CallHost.item(messageId) != null && CallHost.item(messageId).getMediaType() == type);

            hangUp(call.get().getWindow().getDecorView()).performClick();
            StandIns.await("ENDED at the peer", 10_000, () -> callStateFor(inbox, messageId, CallState.ENDED) != null);
            StandIns.await("ENDED pushed to the peer", 10_000, () -> CallHost.pushed(peer.getFcm_token(), messageId, CallState.ENDED));
            StandIns.await("end stored", 5_000, () -> CallHost.item(messageId).getCallState() == CallState.ENDED);
            // Hanging up must make the call screen finish itself.
            assertTrue(call.get().isFinishing());
        }
        peerConnection.disconnect();
    }

    /**
     * The peer rings the user with a video call. The app must post a ringing notification, answer
     * AVAILABLE and store the call as INCOMING. IncomingCall must show the caller's name. On
     * accept, the app must send ANSWERED and open JitsiActivity with the same message id, in the
     * room named for the caller.
     */
    @Test
    public void incomingCallRingsWithCallerAndAnswerOpensTheSameRoom() throws Exception {
        User peer = StandIns.registeredUser("caller");
        User me = StandIns.registeredUser("callee");
        XMPPTCPConnection peerConnection = StandIns.peerConnection(peer);
        List<Message> inbox = ChatHost.inbox(peerConnection);
        ActivityController<HomeActivity> home = StandIns.home(me);

        String messageId = CallHost.ring(peerConnection, peer, me.getId(), MediaType.VIDEO_CALL);
        StandIns.await("ring notification", 15_000, () -> CallHost.notification(messageId, null) != null);
        StandIns.await("AVAILABLE at the caller", 10_000, () -> CallHost.receivedState(inbox, messageId) == CallState.AVAILABLE);
        // The stored state stays INCOMING while only AVAILABLE has gone back; it changes once the
        // user answers.
        assertEquals(CallState.INCOMING, CallHost.item(messageId).getCallState());

        // The system shows the full-screen intent of the ringing notification.
        ActivityController<IncomingCall> ringing = Robolectric.buildActivity(IncomingCall.class,
                shadowOf(CallHost.notification(messageId, null).getNotification().fullScreenIntent).getSavedIntent()).setup();
        android.widget.TextView name = ringing.get().findViewById(R.id.txt_name);
        // The name is awaited rather than read at once, since it may be filled after setup.
        StandIns.await("caller shown", 10_000, () -> peer.getName().contentEquals(name.getText()));
        ringing.get().findViewById(R.id.ic_accept).performClick();

        StandIns.await("ANSWERED at the caller", 10_000, () -> CallHost.receivedState(inbox, messageId) == CallState.ANSWERED);
        // Taken from the ringing screen, because the accept click starts the call there, not from
        // home.
        ActivityController<JitsiActivity> call = CallHost.startNext(ringing.get(), JitsiActivity.class);
        assertEquals(JitsiManager.getRoomName(peer.getId()), call.get().getRoom_id());
        assertEquals(messageId, call.get().getMessageId());
        StandIns.await("answer stored", 5_000, () -> CallHost.item(messageId).getCallState() == CallState.ANSWERED);
        // Accepting must finish the ring screen.
        assertTrue(ringing.get().isFinishing());
        peerConnection.disconnect();
    }

    /**
     * With the app in the background and its connection closed, a ring must arrive by the server's
     * push and raise the ringing notification. The ring screen then shows the caller and the voice
     * icon, and the app reconnects. Declining must send REJECTED and no BUSY, store REJECTED, and
     * leave no missed-call notification.
     */
    @Test
    public void incomingCallWithTheAppInTheBackgroundRingsByTheServersPush() throws Exception {
        User peer = StandIns.registeredUser("caller");
        User me = StandIns.registeredUser("callee");
        XMPPTCPConnection peerConnection = StandIns.peerConnection(peer);
        List<Message> inbox = ChatHost.inbox(peerConnection);
        // Android's part: the process lifecycle follows the screens. It stays for the class's later tests (none, by name order).
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, "com.app.Immerch.lifecycle-process");
        // The user presses Home: the process's ON_STOP closes the connection.
        StandIns.home(me).pause().stop();
        // ProcessLifecycleOwner dispatches ON_STOP only after a short delay once the last activity
        // stops, so the looper clock is advanced a second first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        StandIns.await("connection closed", 10_000, () -> !XMPPSession.getInstance().getXMPPConnection().isConnected());

        String messageId = CallHost.ring(peerConnection, peer, me.getId(), MediaType.VOICE_CALL);
        // deliverPushes returns how many pushes it delivered to the user's token; at least one
        // must have arrived.
        StandIns.await("pushed by the server", 10_000, () -> CallHost.deliverPushes(me.getFcm_token()) > 0);
        StandIns.await("ring notification", 15_000, () -> CallHost.notification(messageId, null) != null);
        // The ring screen's start brings the app back: it logs in, and the server hands over the ring it kept.
        ActivityController<IncomingCall> ringing = Robolectric.buildActivity(IncomingCall.class,
                shadowOf(CallHost.notification(messageId, null).getNotification().fullScreenIntent).getSavedIntent()).setup();
        android.widget.TextView name = ringing.get().findViewById(R.id.txt_name);
        StandIns.await("caller shown", 10_000, () -> peer.getName().contentEquals(name.getText()));
        // A voice call from a contact shows the voice icon.
        android.widget.ImageView type = ringing.get().findViewById(R.id.ic_call_type);
        // getCreatedFromResId names the drawable resource the icon was loaded from, here the
        // voice-call icon.
        assertEquals(R.drawable.ic_audio_call_white, shadowOf(type.getDrawable()).getCreatedFromResId());
        assertEquals(CallState.INCOMING, CallHost.item(messageId).getCallState());
        StandIns.await("logged in again", 30_000, () -> XMPPSession.getInstance().getXMPPConnection().isAuthenticated());
        // A chat message sent after the ring. Once it is stored, the ring the server kept before
        // it has been handed over too.
        String later = ChatHost.say(peerConnection, peer, me, "there?", System.currentTimeMillis());
        StandIns.await("kept ring handed over", 15_000, () -> CallHost.item(later) != null);

        ringing.get().findViewById(R.id.ic_reject).performClick();
        StandIns.await("REJECTED at the caller", 10_000, () -> CallHost.receivedState(inbox, messageId) == CallState.REJECTED);
        // Rejecting must answer only REJECTED: no BUSY for this call reaches the caller.
        assertNull(callStateFor(inbox, messageId, CallState.BUSY));
        StandIns.await("declined stored", 5_000, () -> CallHost.item(messageId).getCallState() == CallState.REJECTED);
        // Declining must not leave a notification matched by "Missed".
        assertNull(CallHost.notification(null, "Missed"));
        peerConnection.disconnect();
    }

    /**
     * Builds a group the way the app does, then starts a video call from its chat. JitsiActivity
     * must use the group id as its room and report itself a group call. The member must get a push
     * whose data carries the call's message id, the group id and the media type. Hanging up must
     * store ENDED.
     */
    @Test
    public void groupCallFromAGroupChatOpensTheGroupsRoomAndRingsTheMembers() throws Exception {
        User peer = StandIns.registeredUser("member");
        User me = StandIns.registeredUser("owner");
        ActivityController<HomeActivity> home = StandIns.home(me);
        // The group as CreateGroupFragment makes it: its room on the MUC service, then stored.
        Group group = new Group();
        group.setId(StandIns.uniqueName("team"));
        group.setName("Team");
        group.setType(ChatType.GROUP);
        // Members are the user's own contact and the peer.
        group.setContacts(new ArrayList<>(Arrays.asList(AppHelper.getContact(), CallHost.contact(peer.getId()))));
        AtomicReference<Group> created = new AtomicReference<>();
        GroupChatManager.getInstance().createGroup(group, new GroupManagerListener() {
            @Override
            public void onGroupCreated(Group newGroup) {
                newGroup.setContact(AppHelper.getContact());
                StorageManager.insertGroups(newGroup);
                created.set(newGroup);
            }

            @Override
            public void onError(Exception ex) {
                throw new AssertionError(ex);
            }
        });
        StandIns.await("group created", 15_000, () -> created.get() != null);
        // Empties the member's push queue before the call, so the search below starts from pushes
        // sent after the group was set up.
        CallHost.drainPushes(peer.getFcm_token());
        home.get().openChatFragment(created.get(), BackStack.YES);
        StandIns.await("group chat open", 10_000, () -> home.get().getCurrentFragment() instanceof ChatFragment);

        shadowOf(home.get()).clickMenuItem(R.id.action_video_call);
        StandIns.await("call screen", 10_000, () -> shadowOf(home.get()).peekNextStartedActivity() != null);
        ActivityController<JitsiActivity> call = CallHost.startNext(home.get(), JitsiActivity.class);
        String messageId = call.get().getMessageId();
        // For a group call the room id is the group id itself, not a name made by
        // JitsiManager.getRoomName.
        assertEquals(group.getId(), call.get().getRoom_id());
        assertTrue(call.get().isGroup());
        // The members' apps ring through the backend's group push.
        AtomicReference<JsonObject> ring = new AtomicReference<>();
        // Each poll scans the pushes drainPushes returns for the member's token and keeps the data
        // object whose messageId is the call's.
        StandIns.await("ring pushed to the member", 10_000, () -> {
            for (JsonElement push : CallHost.drainPushes(peer.getFcm_token()))
                if (messageId.equals(push.getAsJsonObject().getAsJsonObject("data").get("messageId").getAsString()))
                    ring.set(push.getAsJsonObject().getAsJsonObject("data"));
            return ring.get() != null;
        });
        assertEquals(group.getId(), ring.get().get("groupId").getAsString());
        // The media type travels as a string in the push data and is parsed back through
        // MediaTypeExtension.getMediaType.
        assertEquals(MediaType.VIDEO_CALL, MediaTypeExtension.getMediaType(ring.get().get("mediaType").getAsString()));

        hangUp(call.get().getWindow().getDecorView()).performClick();
        // This test checks only the stored end, not any message at the member's side.
        StandIns.await("end stored", 10_000, () -> CallHost.item(messageId).getCallState() == CallState.ENDED);
    }
}
