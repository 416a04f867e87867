/*
 * Reacts to call-state receipts that arrive in XMPP messages, and pushes this device's own call
 * states to a peer through a Firebase notification request. An incoming receipt first updates the
 * stored acknowledgment. Terminal states then close the ringing screen or notification, turn an
 * unanswered ring into a missed-call notification, and, when the receipt matches the call in the
 * front JitsiActivity, show a reason and exit that call. Most methods decide what to do by testing
 * the front activity, which is read from the application's activity lifecycle tracker.
 * CallCancelTimer is a Runnable that marks a call that is still ringing as missed and reports this
 * over XMPP and by push.
 */
package com.app.Immerch.xmpp.webrtc;

import android.app.Activity;
import android.app.Notification;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.service.notification.StatusBarNotification;

import com.app.Immerch.Controller;
import com.app.Immerch.R;
import com.app.Immerch.activity.IncomingCall;
import com.app.Immerch.db.RoomAsyncManager;
import com.app.Immerch.db.StorageManager;
import com.app.Immerch.enumeration.ChatType;
import com.app.Immerch.model.CallState;
import com.app.Immerch.model.notification.NotificationRequestData;
import com.app.Immerch.model.notification.NotificationRequestPojo;
import com.app.Immerch.model.notification.NotificationResponsePojo;
import com.app.Immerch.model.xmpp.Contact;
import com.app.Immerch.model.xmpp.Item;
import com.app.Immerch.network.RetroClient;
import com.app.Immerch.utility.AppHelper;
import com.app.Immerch.utility.HeaderHelper;
import com.app.Immerch.utility.NotificationHelper;
import com.app.Immerch.utility.Util;
import com.app.Immerch.xmpp.XMPPSession;
import com.app.Immerch.xmpp.XMPPUtils;
import com.app.Immerch.xmpp.extension.CallReceipt;
import com.app.Immerch.xmpp.room.RoomManager;

import org.jivesoftware.smack.packet.Message;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CallManager {


    /**
     * Returns false for messages sent from this user's own id or carrying no CallReceipt, and
     * otherwise hands on the stanza id and state. A failure while reading the sender is only
     * printed, so the receipt is still handled.
     */
    public static boolean manageCallReceipt(Message message) {
        try {
            if (XMPPUtils.getFrom(message).equalsIgnoreCase(AppHelper.getId())) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        CallReceipt callReceipt = CallReceipt.from(message);
        if (callReceipt == null) {
            return false;
        }

        return manageCallReceipt(message.getStanzaId(), callReceipt.getCallState());
    }

    /**
     * Returns true only when a terminal state matches a one-to-one or group call in the front
     * JitsiActivity, meaning the call screen took the receipt. It returns false otherwise,
     * including when an ENDED receipt has just closed a ringing screen or notification. The
     * acknowledgment is stored first in every case.
     */
    public static boolean manageCallReceipt(String message_id, CallState callState) {
        StorageManager.updateCallStateAcknowledgment(message_id, callState);


        // REJECTED, BUSY, ENDED and MISSED are the terminal states; any other state only records
        // the acknowledgment.
        if (callState == CallState.REJECTED || callState == CallState.BUSY
                || callState == CallState.ENDED || callState == CallState.MISSED) {
            int resId = R.string.call_has_been_ended;
            if (callState == CallState.ENDED) {
                Activity callingContext = Controller.getInstance().getActivityLifeCycle().getCurrentActivity();
                boolean hasNotification = false;
                if (callingContext instanceof IncomingCall) {
                    Util.TOAST(R.string.call_has_been_ended);
                    callingContext.finish();
                    CallManager.cancelAllTimerHandler();
                    hasNotification = true;
                }

                final StatusBarNotification activeNotification = CallNotificationHelper.getActiveNotificationFromTag(message_id);
                if (activeNotification != null) {
                    NotificationHelper.cancel(message_id, activeNotification.getId());
                    hasNotification = true;
                }

                // The lookup is asynchronous, so the method returns without waiting for it. The
                // title and text come from the ringing notification if it was still shown;
                // otherwise the title falls back to the sender contact's username, and nothing is
                // shown when the item or the contact is missing.
                RoomAsyncManager.getItem(message_id, item -> {
                    String title = null, message = null;
                    if (activeNotification != null) {
                        title = activeNotification.getNotification().extras.getString(Notification.EXTRA_TITLE);
                        message = activeNotification.getNotification().extras.getString(Notification.EXTRA_TEXT);

                    }
                    if (title == null) {
                        if (item == null) {
                            return;
                        }

                        Contact contact = Controller.getRoomDB().contactDao().getContact(item.getSender_id());
                        if (contact == null)
                            return;

                        title = contact.getUsername();
                    }

                    // For example, a text of "Incoming video call" becomes "Missed video call";
                    // with no notification text it is plain "Missed Call".
                    message = message == null ? "Missed Call" : message.replaceAll("Incoming", "Missed");
                    // Only a call still stored as INCOMING or REJECTED becomes MISSED, so a call
                    // that was answered and then ended gives no missed notification.
                    if (item != null && (item.getCallState() == CallState.INCOMING || item.getCallState() == CallState.REJECTED)) {
                        StorageManager.updateCallState(message_id, CallState.MISSED);
                        NotificationHelper.showNotification(message, title, "Call", R.drawable.ic_call_missed, item.getRoom_id(), item.getGroup() != null);
                    }


                });

                // Once a ringing screen or notification has been closed here, the receipt is not
                // also applied to a running call.
                if (hasNotification)
                    return false;

            }


            JitsiActivity jitsiActivity = getJitsiActivity();


            if (jitsiActivity == null)
                return false;

            // The match is case-insensitive containment, so an activity message id that embeds the
            // receipt's id also counts.
            if (!jitsiActivity.getMessageId().toLowerCase().contains(message_id.toLowerCase()))
                return false;
            // A group call keeps running when one member's call ends; true still reports the
            // receipt as handled.
            if (jitsiActivity.isGroup())
                return true;

            // Maps the state to a reason: REJECTED shows "user is busy", BUSY shows "busy on
            // another call", ENDED shows "call ended", and MISSED falls to the last branch.
            if (callState == CallState.REJECTED) {
                resId = R.string.user_is_busy;
            } else if (callState == CallState.BUSY) {
                resId = R.string.user_is_busy_on_another_call;
            } else if (callState == CallState.ENDED) {
                resId = R.string.call_has_been_ended;
            } else {
                resId = R.string.unavailable_to_take_call;
            }

            int finalResId = resId;

            // The toast and exit are posted to the activity's UI thread. finalResId exists because
            // a lambda may only capture effectively final locals.
            jitsiActivity.runOnUiThread(() -> {
                Util.TOAST(finalResId);
                jitsiActivity.exit();

            });
            return true;
        }
        return false;
    }


    public static void cancelAllTimerHandler() {
        new Handler(Looper.getMainLooper()).removeCallbacks(null);
    }


    /**
     * Builds a push request whose data carries this user's id, the call's message id and the
     * state's name, addressed to the token given in to, with content_available set.
     */
    public static void sendCallStateNotification(String message_id, String to, CallState callState) {
        NotificationRequestData data = new NotificationRequestData();
        data.setFrm(AppHelper.getId());
        data.setMessageId(message_id);
        data.setType(callState.getName());

        NotificationRequestPojo pojo = new NotificationRequestPojo();
        pojo.setTo(to);
        pojo.setContent_available(true);
        pojo.setData(data);

        CallManager.pushCallStateNotification(pojo);
    }

    private static void pushCallStateNotification(NotificationRequestPojo notificationRequestPojo) {

        // The send is asynchronous and fire-and-forget: the response is ignored and a failure is
        // only printed.
        RetroClient.getApiforFirebase().postNotification(notificationRequestPojo, HeaderHelper.getInstance().withFirebaseKey()).enqueue(new Callback<NotificationResponsePojo>() {
            @Override
            public void onResponse(Call<NotificationResponsePojo> call, Response<NotificationResponsePojo> response) {

            }

            @Override
            public void onFailure(Call<NotificationResponsePojo> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    /**
     * Treats ringtone, in-call and in-communication audio modes as a call in progress, whichever
     * app set them. Returns false when no AudioManager is available.
     */
    public static boolean isAnyCallActiveOnDevice(Context context) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (am == null) {
            return false;
        }
        int audioMode = am.getMode();
        return (audioMode == AudioManager.MODE_IN_CALL || audioMode == AudioManager.MODE_IN_COMMUNICATION || audioMode == AudioManager.MODE_RINGTONE);
    }


    public static boolean isCurrentCall(String message_id) {
        JitsiActivity jitsiActivity = getJitsiActivity();
        if (jitsiActivity == null) {
            return false;
        }

        // Uses an exact, case-sensitive match, unlike the containment check in manageCallReceipt.
        return jitsiActivity.getMessageId().equals(message_id);
    }

    public static boolean isCurrentCall(Item item) {
        JitsiActivity jitsiActivity = getJitsiActivity();
        if (jitsiActivity == null) {
            return false;
        }
        // A group item is compared by its room id as is, while a one-to-one room id first goes
        // through JitsiManager.getRoomName. A match on either the message id or the room counts.
        String room_id = item.getType() == ChatType.GROUP ? item.getRoom_id() : JitsiManager.getRoomName(item.getRoom_id());
        return jitsiActivity.getMessageId().equals(item.getMessage_id()) || jitsiActivity.getRoom_id().equals(room_id);
    }

    private static JitsiActivity getJitsiActivity() {
        Activity activity = getCurrentActivity();
        return activity instanceof JitsiActivity ? (JitsiActivity) activity : null;

    }

    /**
     * Ends the incoming-call screen if it is in front; finishing an activity has to happen on the
     * main thread.
     */
    public static void finishIncomingCall() {
        Util.executeOnMain(() -> {
            Activity activity = getCurrentActivity();
            if (activity instanceof IncomingCall)
                activity.finish();
        });
    }

    /**
     * May return null when no activity is tracked, which is why callers test the result with
     * instanceof.
     */
    public static Activity getCurrentActivity() {
        return Controller.getInstance().getActivityLifeCycle().getCurrentActivity();
    }

    /**
     * When run, turns a call that is still stored as INCOMING into a missed call, using the title
     * and rewritten message it was built with.
     */
    public static class CallCancelTimer implements Runnable {

        String title, message;
        Item item;
        int notification_id;


        public CallCancelTimer(Item item, int notification_id, String title, String message) {

            this.notification_id = notification_id;
            this.item = item;
            this.title = title;
            // message must not be null. Its "Incoming" wording is rewritten here, so the missed
            // notification reads, for example, "Missed audio call".
            this.message = message.replaceAll("Incoming", "Missed");

        }

        @Override
        public void run() {
            // Re-reads the item because its state may have changed since construction. The fresh
            // copy replaces the field so that updateCallState uses current data; an answered or
            // declined call is left alone.
            RoomAsyncManager.getItem(item.getMessage_id(), readItem -> {
                this.item = readItem;
                if (readItem.getCallState() == CallState.INCOMING) {
                    NotificationHelper.cancel(this.item.getMessage_id(), notification_id);
                    updateCallState();
                    // The unanswered ring's screen ends too, as the missed action ends it.
                    finishIncomingCall();
                }
            });
        }

        /**
         * Sends MISSED over XMPP when the session is working and by push when the sender token is
         * non-empty, so both may go out. It then stores MISSED and posts the missed-call
         * notification.
         */
        private void updateCallState() {
            CallState missedState = CallState.MISSED;
            if (XMPPSession.isWorking()) {
                RoomManager.sendCallState(item.getRoom_id(), item.getMessage_id(), missedState);
            }

            if (!item.getSender_fcm_token().isEmpty()) {
                CallManager.sendCallStateNotification(item.getMessage_id(), item.getSender_fcm_token(), CallState.MISSED);
            }

            StorageManager.updateCallState(item.getMessage_id(), missedState);
            NotificationHelper.showNotification(message, title, "Call", R.drawable.ic_call_missed, item.getRoom_id(), item.getGroup() != null);
        }
    }
}
