// Stand-in for the Jitsi Meet SDK (org.jitsi.meet.sdk), which no registry here serves (a plain conference
// screen, no media): the call screen. It opens the conference of the options in its Intent, tells itself
// (or a subclass) of its steps, and finishes when the conference ends.
package org.jitsi.meet.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import com.app.Immerch.R;
import com.facebook.react.modules.core.PermissionListener;

import java.util.Map;

public class JitsiMeetActivity extends FragmentActivity implements JitsiMeetActivityInterface, JitsiMeetViewListener {

    private static final String TAG = "JitsiMeetActivity";
    private static final String ACTION_JITSI_MEET_CONFERENCE = "org.jitsi.meet.CONFERENCE";
    private static final String JITSI_MEET_CONFERENCE_OPTIONS = "JitsiMeetConferenceOptions";

    private PermissionListener permissionListener;

    public static void launch(Context context, JitsiMeetConferenceOptions options) {
        Intent intent = new Intent(context, JitsiMeetActivity.class);
        intent.setAction(ACTION_JITSI_MEET_CONFERENCE);
        intent.putExtra(JITSI_MEET_CONFERENCE_OPTIONS, options);
        if (!(context instanceof android.app.Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen is built in code around a container that uses the app's own id, where the
        // SDK's activity inflates its own layout holding the fragment.
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.jitsiFragment);
        setContentView(container);
        if (getSupportFragmentManager().findFragmentById(R.id.jitsiFragment) == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.jitsiFragment, new JitsiMeetFragment()).commitNow();
        }
        JitsiMeetView view = getJitsiView();
        view.setListener(this);
        Intent intent = getIntent();
        JitsiMeetConferenceOptions options = intent == null ? null : intent.getParcelableExtra(JITSI_MEET_CONFERENCE_OPTIONS);
        if (options != null && ACTION_JITSI_MEET_CONFERENCE.equals(intent.getAction())) {
            view.join(options);
        }
    }

    protected JitsiMeetView getJitsiView() {
        JitsiMeetFragment fragment = (JitsiMeetFragment) getSupportFragmentManager().findFragmentById(R.id.jitsiFragment);
        return fragment == null ? null : fragment.getJitsiView();
    }

    /**
     * Ends the conference; onConferenceTerminated follows once.
     */
    public void leave() {
        JitsiMeetView view = getJitsiView();
        if (view != null)
            view.leave();
    }

    @Override
    public void requestPermissions(String[] permissions, int requestCode, PermissionListener listener) {
        permissionListener = listener;
        ActivityCompat.requestPermissions(this, permissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionListener != null
                && permissionListener.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
            permissionListener = null;
        }
    }

    @Override
    public void onConferenceJoined(Map<String, Object> data) {
        Log.d(TAG, "Conference joined: " + data);
    }

    @Override
    public void onConferenceTerminated(Map<String, Object> data) {
        Log.d(TAG, "Conference terminated: " + data);
        finish();
    }

    @Override
    public void onConferenceWillJoin(Map<String, Object> data) {
        Log.d(TAG, "Conference will join: " + data);
    }
}
