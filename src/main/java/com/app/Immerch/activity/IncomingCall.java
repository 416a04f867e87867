/*
 * Shows a full-screen ringing screen for one incoming call message and turns the user's answer
 * into a stored and broadcast call state. onCreate reads the message id and notification id from
 * the launch intent and loads the stored item asynchronously, filling in its group or contact. On
 * the UI thread it then shows the caller details and arms a 50-second cancellation timer. Accept,
 * reject or leaving the screen first disarms that timer and cancels the notification, and accept
 * then starts a Jitsi call for the item. The item field is shared by all of these steps and stays
 * null until the storage callback delivers it.
 */
package com.app.Immerch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.Immerch.R;
import com.app.Immerch.db.StorageManager;
import com.app.Immerch.enumeration.MediaType;
import com.app.Immerch.model.CallState;
import com.app.Immerch.model.xmpp.Contact;
import com.app.Immerch.model.xmpp.Group;
import com.app.Immerch.model.xmpp.Item;
import com.app.Immerch.utility.NotificationHelper;
import com.app.Immerch.xmpp.room.RoomManager;
import com.app.Immerch.xmpp.webrtc.CallManager;
import com.app.Immerch.xmpp.webrtc.JitsiManager;
import com.bumptech.glide.Glide;

public class IncomingCall extends AppCompatActivity {


    @BindView(R.id.ic_accept)
    ImageButton ic_accept;
    @BindView(R.id.ic_reject)
    ImageButton ic_reject;
    @BindView(R.id.txt_title)
    TextView txt_title;
    @BindView(R.id.txt_name)
    TextView txt_name;
    @BindView(R.id.imageView)
    ImageView imageView;
    @BindView(R.id.ic_call_type)
    ImageView ic_call_type;

    /**
     * Key for the stored call message, read from the intent and used for loading, state updates
     * and cancelling the notification, even before item is loaded.
     */
    private String message_id;
    /**
     * Defaults to 0 when the intent carries none.
     */
    private int notification_id;
    /**
     * Null until the storage callback delivers it, and stays null if no stored item matches
     * message_id; accept and reject both tolerate this.
     */
    private Item item;

    /**
     * The pending task posted by addCancellationHandler, kept so removeHandler can take that exact
     * task off the handler.
     */
    private CallManager.CallCancelTimer callCancelTimer;
    private Handler handler;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These flags let the ringing screen wake the device, appear over the lock screen and stay
        // lit while it rings.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED|
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        Intent intentGet = getIntent();
        // Without extras no layout is set or bound, so the activity stays blank and no timer is
        // armed.
        if (intentGet != null && intentGet.getExtras() != null) {
            notification_id = intentGet.getIntExtra("notification_id",0);
            message_id = intentGet.getStringExtra("message_id");
            setContentView(R.layout.activity_incoming_call);
            ButterKnife.bind(this);
            // The lookups happen inside the callback, while view work is posted with
            // runOnUiThread, because setDetail and the new Handler need the main thread.
            StorageManager.getItem(message_id, item -> {
                this.item = item;
                if (item == null) return;
                // Stays null for a one-to-one call, so setGroup below clears any group on such an
                // item.
                Group group = null;
                if (item.isGroup()) {
                    if (item.getGroup() == null) {
                        group = StorageManager.getGroup(item.getRoom_id());
                    } else {
                        group = item.getGroup();
                    }
                }
                Contact contact;
                // The contact is resolved from the room id for group calls too, so setDetail can
                // still fall back to it when no group is found.
                if (item.getContact() == null) {
                    contact = StorageManager.getContact(item.getRoom_id());
                } else {
                    contact = item.getContact();
                }
                item.setGroup(group);
                item.setContact(contact);
                // setDetail must run before addCancellationHandler, because the timer is built
                // from the name and title text that setDetail puts on screen.
                runOnUiThread(() -> {
                    IncomingCall.this.setDetail(item);
                    // An unanswered ring becomes a missed call once the timer fires.
                    addCancellationHandler();
                });
            });
        }
    }


    private void setDetail(Item item) {
        if (item == null) return;
        Group     group     = item.getGroup();
        Contact   contact   = item.getContact();
        String    name      = getString(R.string.unknown_caller);
        // The group wins when both exist. With neither, the name is the unknown-caller string, and
        // the image and call-type icon keep whatever the layout gave them.
        if (group != null) {
            name = group.getName();
            Glide.with(IncomingCall.this)
                    .load(group.getImage())
                    .into(imageView);
            // The video icon appears only for VIDEO_CALL; every other media type gets the audio
            // icon.
            ic_call_type.setImageResource(item.getMediaType() == MediaType.VIDEO_CALL ? R.drawable.ic_video_call_white : R.drawable.ic_audio_call_white);
        } else if (contact != null) {
            name = contact.getNonNullName();
            Glide.with(IncomingCall.this)
                    .load(contact.getProfile_picture())
                    .into(imageView);
            ic_call_type.setImageResource(item.getMediaType() == MediaType.VIDEO_CALL ? R.drawable.ic_video_call_white : R.drawable.ic_audio_call_white);
        }
        txt_name.setText(name);
        // The title has its own three-way choice, so an item with any other media type still gets
        // the generic incoming-call title.
        if (item.getMediaType() == MediaType.VOICE_CALL){
            txt_title.setText(R.string.incoming_audio_call);
        }else if (item.getMediaType() == MediaType.VIDEO_CALL){
            txt_title.setText(R.string.incoming_video_call);
        }else {
            txt_title.setText(R.string.incoming_call);
        }
    }

    /**
     * Synchronized so that two arming calls cannot race on creating the handler. A new Handler
     * binds to the calling thread's looper, which is the main thread when this is called from the
     * runOnUiThread block in onCreate.
     */
    private synchronized void addCancellationHandler() {
        callCancelTimer = new CallManager.CallCancelTimer(item, notification_id, txt_name.getText().toString(), txt_title.getText().toString());
        if (handler == null) {
            handler = new Handler();
        }
        // 50 * 1000L is 50,000 ms, so the timer fires 50 seconds after the details appear unless
        // removeHandler takes it off first.
        handler.postDelayed(callCancelTimer, 50 * 1000L);
    }


    @Override
    protected void onPause() {
        // Leaving the screen, even without an answer, disarms the timer and cancels the call
        // notification before the activity pauses.
        removeHandler();
        super.onPause();
    }

    @OnClick({R.id.ic_accept, R.id.ic_reject})
    public void onClick(View view) {
        switch (view.getId()) {
            // Answering happens in this order: disarm the timer and record the state, then start
            // the call, then close this screen.
            case R.id.ic_accept:
                handleUserInputEvent(CallState.ANSWERED);
                processIntent(item);
                finish();
                break;
            case R.id.ic_reject:
                handleUserInputEvent(CallState.REJECTED);
                finish();
                break;
        }
    }

    private void handleUserInputEvent(CallState callState) {
        // Disarming first keeps the timer from firing while the chosen state is being recorded.
        removeHandler();
        StorageManager.updateCallState(message_id, callState);
        // Before the item loads, only the local state is updated; the room message and the push
        // notification need the item's room id, message id and sender token.
        if (item != null) {
            RoomManager.sendCallState(item.getRoom_id(), item.getMessage_id(), callState);
            CallManager.sendCallStateNotification(item.getMessage_id(), item.getSender_fcm_token(), callState);
        }
        NotificationHelper.cancel(message_id, notification_id);
    }

    /**
     * Can run more than once: after the first call the fields are null, so a repeat only cancels
     * the notification and the CallManager timers again. Clearing handler makes the next
     * addCancellationHandler create a fresh one.
     */
    public void removeHandler() {
        NotificationHelper.cancel(message_id, notification_id);
        CallManager.cancelAllTimerHandler();
        if (handler != null && callCancelTimer != null) {
            handler.removeCallbacks(callCancelTimer);
        }
        callCancelTimer = null;
        handler = null;
    }

    /**
     * Returns without starting a call when the launch intent or item is gone or the group or
     * contact was not resolved.
     */
    private void processIntent(Item item) {
        Intent intent = getIntent();
        if (intent == null || item == null) return;
        // Only VOICE_CALL counts as voice; video and any other type pass false.
        boolean isVoiceCall = false;
        if (item.getMediaType() == MediaType.VOICE_CALL) {
            isVoiceCall = true;
        }
        // Group calls join the room named by the raw room id and show the group name. One-to-one
        // calls pass the room id through JitsiManager.getRoomName and show the contact's name.
        if (item.isGroup()) {
            if (item.getGroup() == null) return;
            JitsiManager.start(IncomingCall.this,
                    JitsiManager.getJitsiOption(item.getRoom_id(), item.getGroup().getName(),item,isVoiceCall));
        } else {
            if (item.getContact() == null) return;
            JitsiManager.start(IncomingCall.this,
                    JitsiManager.getJitsiOption(JitsiManager.getRoomName(item.getRoom_id()),
                            item.getContact().getName(),item,isVoiceCall));
        }
    }

    public String getMessageId() {
        return this.message_id;
    }

    /**
     * Requires item to be loaded; before the storage callback sets it, item is null.
     */
    public String getRoom_id() {
        return item.getRoom_id();
    }

    /**
     * Null until loaded, or when no stored item matches message_id.
     */
    public Item getItem(){
        return item;
    }
}
