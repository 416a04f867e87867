// Stand-in for the Jitsi Meet SDK (org.jitsi.meet.sdk), which no registry here serves (a plain conference
// screen, no media): the conference view. It shows the room and the call's state with a hang-up button,
// and tells its listener when the conference will join, has joined and has ended.
package org.jitsi.meet.sdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class JitsiMeetView extends FrameLayout {

    private enum State { IDLE, JOINING, JOINED, LEFT }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TextView titleView;
    private final TextView stateView;
    private JitsiMeetViewListener listener;
    private State state = State.IDLE;
    private String url;

    public JitsiMeetView(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(28, 32, 37));
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER);
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(22f);
        titleView.setGravity(Gravity.CENTER);
        stateView = new TextView(context);
        stateView.setTextSize(16f);
        stateView.setGravity(Gravity.CENTER);
        Button hangUp = new Button(context);
        hangUp.setText("Hang up");
        hangUp.setTextColor(Color.WHITE);
        hangUp.setBackgroundColor(Color.rgb(211, 47, 47));
        hangUp.setOnClickListener(v -> leave());
        column.addView(titleView);
        column.addView(stateView);
        column.addView(hangUp);
        addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setListener(JitsiMeetViewListener listener) {
        this.listener = listener;
    }

    /**
     * Opens the conference: the listener hears that it will join, then that it has joined.
     */
    void join(JitsiMeetConferenceOptions options) {
        url = options.getUrl();
        String subject = options.getSubject();
        titleView.setText(subject != null && !subject.isEmpty() ? subject : options.getRoom());
        JitsiMeetUserInfo user = options.getUserInfo();
        String who = user != null && user.getDisplayName() != null ? user.getDisplayName() + " \u00b7 " : "";
        String kind = options.isAudioOnly() ? "audio call" : "video call";
        show(State.JOINING, who + kind + ": connecting", Color.rgb(255, 193, 7));
        handler.post(() -> {
            if (state != State.JOINING)
                return;
            if (listener != null)
                listener.onConferenceWillJoin(data());
            handler.post(() -> {
                if (state != State.JOINING)
                    return;
                show(State.JOINED, who + kind + ": in call", Color.rgb(76, 175, 80));
                if (listener != null)
                    listener.onConferenceJoined(data());
            });
        });
    }

    /**
     * Ends the conference once; the listener hears that it has ended. Further calls do nothing.
     */
    void leave() {
        if (state == State.IDLE || state == State.LEFT)
            return;
        show(State.LEFT, "call ended", Color.rgb(158, 158, 158));
        Map<String, Object> data = data();
        handler.post(() -> {
            if (listener != null)
                listener.onConferenceTerminated(data);
        });
    }

    private void show(State newState, String text, int color) {
        state = newState;
        stateView.setText(text);
        stateView.setTextColor(color);
    }

    private Map<String, Object> data() {
        Map<String, Object> data = new HashMap<>();
        data.put("url", url);
        return data;
    }
}
