/*
 * Hosts a Jitsi Meet conference in an activity started by the static launch methods, which pack
 * the SDK conference options and, optionally, one of two app-specific parcelable option objects
 * into the intent; onCreate reads the app options back. The conference callbacks time the span
 * from join to termination and, for ConferenceOption launches, store the conference with that
 * duration. Every way of ending the call funnels into exit(), which sends the call-ended updates
 * once, leaves the conference and finishes. exit() is reached from termination, the delayed run()
 * check, onDestroy, and picture-in-picture closing while the activity is stopped.
 */
package com.app.Immerch.xmpp.webrtc;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.app.Immerch.R;
import com.app.Immerch.db.StorageManager;
import com.app.Immerch.enumeration.ChatType;
import com.app.Immerch.model.AppConferenceOption;
import com.app.Immerch.model.CallState;
import com.app.Immerch.model.Conference;
import com.app.Immerch.model.ConferenceOption;
import com.app.Immerch.model.xmpp.Contact;
import com.app.Immerch.model.xmpp.Item;
import com.app.Immerch.utility.TextUtil;
import com.app.Immerch.utility.Util;
import com.app.Immerch.xmpp.XMPPSession;
import com.app.Immerch.xmpp.room.RoomManager;
import com.facebook.react.modules.core.PermissionListener;

import java.util.Map;

import org.jitsi.meet.sdk.JitsiMeetActivity;
import org.jitsi.meet.sdk.JitsiMeetActivityInterface;
import org.jitsi.meet.sdk.JitsiMeetConferenceOptions;
import org.jitsi.meet.sdk.JitsiMeetFragment;
import org.jitsi.meet.sdk.JitsiMeetView;
import org.jitsi.meet.sdk.JitsiMeetViewListener;

public class JitsiActivity extends JitsiMeetActivity implements JitsiMeetActivityInterface,
        JitsiMeetViewListener, Runnable {

    protected static final String TAG = JitsiActivity.class.getSimpleName();
    private static final String JITSI_MEET_CONFERENCE_OPTIONS = "JitsiMeetConferenceOptions";
    /**
     * The two app-specific extras: ConferenceOption (a stored conference whose duration is
     * recorded) and AppConferenceOption (a call tied to a message whose state is updated).
     */
    private static final String IMMERCH_CONFERENCE_OPTION = "immerch_conference_values";
    private static final String IMMERCH_OTHER_OPTIONS = "immerch_other_values";
    private static final String ACTION_JITSI_MEET_CONFERENCE = "org.jitsi.meet.CONFERENCE";

    private AppConferenceOption appConferenceOption;
    private ConferenceOption conferenceOption;
    private Handler handler;
    /**
     * Sixty seconds in milliseconds: 60 * 1000 = 60000.
     */
    private static final long CALL_WAIT_TIME = 60 * 1000L;
    /**
     * Set in onStop and cleared in onStart, so it is true only while the activity is not visible;
     * onPictureInPictureModeChanged reads it.
     */
    boolean isActivityStopped = false;
    /**
     * exit() can run several times, for example on termination and again in onDestroy, so this
     * flag limits sendUpdates to one run.
     */
    boolean isUpdateSent = false;
    private int members = 0;
    private int connectionAttempts = 0;
    /**
     * resumedTime marks the latest will-join or joined event; totalTime accumulates milliseconds
     * spent in the conference.
     */
    private long resumedTime = 0;
    private long totalTime = 0;

    /**
     * Only IMMERCH_OTHER_OPTIONS is set here, so conferenceOption stays null and no conference
     * record is stored on termination.
     */
    public static void launch(Context context, AppConferenceOption options) {
        Intent intent = new Intent(context, JitsiActivity.class);
        intent.setAction(ACTION_JITSI_MEET_CONFERENCE);
        JitsiMeetConferenceOptions bundle = options.getJitsiMeetConferenceOptions();
        intent.putExtra(JITSI_MEET_CONFERENCE_OPTIONS, bundle);
        intent.putExtra(IMMERCH_OTHER_OPTIONS, options);
        context.startActivity(intent);
    }

    public static void launch(Context context, ConferenceOption options) {
        Intent intent = new Intent(context, JitsiActivity.class);
        intent.setAction(ACTION_JITSI_MEET_CONFERENCE);
        JitsiMeetConferenceOptions bundle = options.getJitsiMeetConferenceOptions();
        intent.putExtra(JITSI_MEET_CONFERENCE_OPTIONS, bundle);
        intent.putExtra(IMMERCH_CONFERENCE_OPTION, options);
        context.startActivity(intent);
    }

    /**
     * No app options are attached, so both option fields stay null: sendUpdates only sets its
     * flag, and nothing is stored.
     */
    public static void launch(Context context, String room) {
        Intent intent = new Intent(context, JitsiActivity.class);
        intent.setAction(ACTION_JITSI_MEET_CONFERENCE);
        intent.putExtra(JITSI_MEET_CONFERENCE_OPTIONS, new JitsiMeetConferenceOptions.Builder().setRoom(room).build());
        context.startActivity(intent);
    }

    /**
     * Returns an empty string when the activity was not launched with an AppConferenceOption.
     */
    public String getMessageId() {
        if (appConferenceOption == null)
            return "";
        return appConferenceOption.getMessage_id();
    }

    public String getRoom_id() {
        if (appConferenceOption == null)
            return "";
        return appConferenceOption.getRoom();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener is registered before the intent checks, so it is set even when onCreate
        // returns early.
        getJitsiView().setListener(this);
        if (getIntent() == null) {
            return;
        }
        if (getIntent().getExtras() == null)
            return;
        // At most one of these extras is present for a given launch; the absent one reads as null.
        appConferenceOption = getIntent().getParcelableExtra(IMMERCH_OTHER_OPTIONS);
        conferenceOption = getIntent().getParcelableExtra(IMMERCH_CONFERENCE_OPTION);
    }

    /**
     * Posts this Runnable so run() fires after CALL_WAIT_TIME; each call posts another callback on
     * the same handler.
     */
    private void initiateCallCancellation() {
        if (handler == null)
            handler = new Handler();
        handler.postDelayed(this, CALL_WAIT_TIME);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
    }

    @Override
    public void onActivityResult(
            int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void requestPermissions(
            String[] permissions,
            int requestCode,
            PermissionListener listener) {
        super.requestPermissions(permissions, requestCode, listener);
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onConferenceJoined(Map<String, Object> data) {
        super.onConferenceJoined(data);
        Log.d(TAG, "Conference joined: " + data);
        // Overwrites the will-join timestamp, so when both events arrive the duration is counted
        // from the actual join.
        resumedTime = System.currentTimeMillis();
    }

    @Override
    public void onConferenceTerminated(Map<String, Object> data) {
        super.onConferenceTerminated(data);
        Log.d(TAG, "Conference terminated: " + data);
        // Example: joined at 1000 ms, terminated at 61000 ms, so totalTime grows by 60000 ms.
        totalTime = totalTime + (System.currentTimeMillis() - resumedTime);
        // Only ConferenceOption launches store a record; JitsiManager.start inserts the same
        // conference before launch, and it is inserted here again, now carrying the duration.
        if (conferenceOption != null) {
            Conference conference = conferenceOption.getConference();
            conference.setDuration(totalTime);
            StorageManager.insertConference(conference);
        }
        exit();
    }

    @Override
    public void onConferenceWillJoin(Map<String, Object> data) {
        super.onConferenceWillJoin(data);
        Log.d(TAG, "Conference will join: " + data);
        resumedTime = System.currentTimeMillis();
    }

    @Override
    public void run() {
        // Does nothing if the activity is already closing, for example because the user left
        // before the wait ran out.
        if (isFinishing())
            return;
        // Zero or one member means nobody else joined, so the call is ended with a toast.
        if (members <= 1) {
            Util.TOAST(R.string.unavailable_to_take_call);
            exit();
        }
    }

    public void exit() {
        // Updates are sent before leaving, so the call is marked ended even if leave() throws.
        sendUpdates();
        try {
            if (getJitsiView() != null && super.getJitsiView() != null)
                leave();
            else if (super.getJitsiView() != null)
                leave();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // finish() sits in finally so the activity closes even when leaving the conference
            // fails.
            finish();
        }
    }

    @Override
    protected JitsiMeetView getJitsiView() {
        // Returns null when no fragment with R.id.jitsiFragment is attached, which makes exit()
        // skip leave().
        JitsiMeetFragment jitsiMeetFragment = (JitsiMeetFragment) getSupportFragmentManager().findFragmentById(R.id.jitsiFragment);
        if (jitsiMeetFragment == null)
            return null;
        return jitsiMeetFragment.getJitsiView();
    }

    private void sendUpdates() {
        if (isUpdateSent) {
            return;
        }
        // The flag is set before the null checks, so a later exit() does not retry even when there
        // was nothing to send.
        isUpdateSent = true;
        if (appConferenceOption == null)
            return;
        // The local call state is always updated; the room message goes out only while the XMPP
        // session works, and the push is sent in the background regardless.
        StorageManager.updateCallState(appConferenceOption.getMessage_id(), CallState.ENDED);
        Item item = appConferenceOption.getItem();
        if (item == null)
            return;
        if (XMPPSession.isWorking()) {
            RoomManager.sendCallState(item.getRoom_id(), item.getMessage_id(), CallState.ENDED);
        }
        // The push goes to the other party: for this user's own one-to-one call, the room's contact.
        Util.executeInBackground(() -> {
            Contact callee = item.isSender() && !item.isGroup() ? Contact.find(item.getRoom_id()) : null;
            // A received call or a group call uses the original sender's token.
            String token = callee != null ? callee.getFcm_token() : item.getSender_fcm_token();
            // No push is sent when no token is known.
            if (!TextUtil.isNullOrEmpty(token)) {
                CallManager.sendCallStateNotification(item.getMessage_id(), token, CallState.ENDED);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        isActivityStopped = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onStop() {
        isActivityStopped = true;
        super.onStop();
    }


    @Override
    public void onDestroy() {
        // Ending here covers the activity being destroyed without a terminate callback;
        // isUpdateSent keeps the updates from being sent twice.
        exit();
        super.onDestroy();
    }

    @Override
    public void onPictureInPictureModeChanged(boolean inPictureInPictureMode, Configuration configuration) {
        // Picture-in-picture ended while the activity was not in the foreground, so the small
        // window was closed and the call ends.
        if (!inPictureInPictureMode && isActivityStopped) {
            exit();
        }
    }

    /**
     * True only when an item is attached and its type is GROUP.
     */
    public boolean isGroup(){
        if(appConferenceOption == null)
            return false;
        return appConferenceOption.getItem() != null && appConferenceOption.getItem().getType() == ChatType.GROUP;
    }
}
