/*
 * Posts the full-screen ringing notification for an incoming call Item, after first telling the
 * caller this device's state. That state is AVAILABLE, or BUSY when a ringing notification, the
 * incoming screen, an app VOIP call or a device audio call is already under way.
 * displayNotification hands the work to a new thread, which wakes the screen and runs the
 * synchronized showNotification on the single instance, so concurrent rings are handled one at a
 * time. A busy ring is stored and shown as missed, and a ring for the call already open is stored
 * as answered. Otherwise the notification is posted, tagged with the message id; CallManager later
 * finds it by that tag.
 */
package com.app.Immerch.xmpp.webrtc;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;

import androidx.core.app.NotificationCompat;

import com.app.Immerch.Controller;
import com.app.Immerch.R;
import com.app.Immerch.activity.IncomingCall;
import com.app.Immerch.db.StorageManager;
import com.app.Immerch.enumeration.MediaType;
import com.app.Immerch.model.CallState;
import com.app.Immerch.model.xmpp.Contact;
import com.app.Immerch.model.xmpp.Group;
import com.app.Immerch.model.xmpp.Item;
import com.app.Immerch.utility.NotificationHelper;
import com.app.Immerch.xmpp.XMPPSession;
import com.app.Immerch.xmpp.room.RoomManager;

public class CallNotificationHelper {

    /**
     * These actions tell CallBroadcastReceiver whether decline, answer or dismissal of the ringing
     * notification reached it.
     */
    public final static String ACTION_DECLINE = "com.imerch.decline";
    public final static String ACTION_ANSWER = "com.imerch.answer";
    public final static String ACTION_MISSED = "com.imerch.missed";
    private final static String CHANNEL_NAME = "VOIP Calls";
    /**
     * Milliseconds passed to setTimeoutAfter, so the system withdraws an unanswered ringing
     * notification after 10 seconds.
     */
    private static final long CALL_NOTIFICATION_TIME_OUT = 10000;
    /**
     * The low 28 bits of the clock at class load, which keeps the value non-negative. It is the
     * request code for every activity PendingIntent here, so with FLAG_UPDATE_CURRENT a newer
     * call's extras replace those of the previous one.
     */
    private static int uniqueId = (int) (System.currentTimeMillis() & 0xfffffff);
    /**
     * Every ringing notification uses this one id and is told apart only by its tag;
     * isCallNotificationActive checks the id alone.
     */
    private static int NOTIFICATION_ID = 101;
    /**
     * Uses the setVibrationPattern format: the first value is the delay before vibrating, then the
     * values alternate between on and off durations in milliseconds.
     */
    private static final long[] VIBRATION_PATTERN = {500, 600, 700, 800, 900, 900, 900, 1000, 1000, 1000, 1000, 900, 900, 800, 800, 700, 600, 700, 700, 800, 900, 900, 1000, 1000, 1000, 1000, 1000, 900, 900, 800, 800, 700, 600, 700, 700, 800, 900, 900, 1000, 1000, 1000, 1000, 1000, 900, 900, 800, 800, 700, 600, 700, 800, 900, 900, 900, 1000, 1000, 1000, 900, 900, 800, 700, 600, 500, 400, 300};
    private static final String CHANNEL_MESSAGE_ID = "notification_channel_call";
    /**
     * Created when the class loads, so Controller.getInstance() must already return the
     * application by then.
     */
    private static final CallNotificationHelper ourInstance = new CallNotificationHelper();
    private NotificationManager notificationManager;

    private CallNotificationHelper() {
        notificationManager = (NotificationManager) Controller.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Each ring gets its own thread. Because showNotification is synchronized on the shared
     * instance, rings that overlap are handled one after another.
     */
    public static void displayNotification(final Item item) {
        new Thread(() -> {
            NotificationHelper.lightOn(Controller.getInstance());
            getInstance().showNotification(Controller.getInstance(), item);
        }).start();
    }

    private static CallNotificationHelper getInstance() {
        return ourInstance;
    }

    /**
     * Below API 23 active notifications cannot be listed, so the result there is always null.
     * Otherwise it returns the first active notification whose tag equals the message id, which is
     * the tag showNotification passes to notify.
     */
    public static StatusBarNotification getActiveNotificationFromTag(String messageId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            NotificationManager notificationManager = (NotificationManager) Controller.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);

            for (StatusBarNotification notification : notificationManager.getActiveNotifications()) {
                if (notification.getTag() != null && notification.getTag().equals(messageId)) {
                    return notification;
                }
            }
        }
        return null;
    }

    /**
     * On API 23 and up this looks for any active notification with NOTIFICATION_ID, whatever its
     * tag. On older versions, FLAG_NO_CREATE returns an existing IncomingCall PendingIntent with
     * the uniqueId request code or null, and a non-null result is taken to mean a ring is showing.
     */
    public static boolean isCallNotificationActive(Context context) {

        if (Build.VERSION.SDK_INT >= 23) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            for (StatusBarNotification statusBarNotification : notificationManager.getActiveNotifications()) {
                if (statusBarNotification.getId() == NOTIFICATION_ID) {
                    return true;
                }
            }
            return false;
        } else {
            boolean isNotificationAvailable = true;
            Intent intent = new Intent(context, IncomingCall.class);
            intent.setAction(Intent.ACTION_MAIN);
            PendingIntent pendingIntent = PendingIntent.getActivity(Controller.getInstance().getApplicationContext(), uniqueId, intent, PendingIntent.FLAG_NO_CREATE);

            if (pendingIntent == null) {
                isNotificationAvailable = false;
            }
            return isNotificationAvailable;
        }


    }

    private synchronized void showNotification(Context context, Item item) {

        CallState callState = CallState.AVAILABLE;
        // A ring for the call already open is excluded from the busy check, so it is not answered
        // BUSY.
        boolean sameCall = CallManager.isCurrentCall(item);
        if (sameCall == false && isCallActive(context)) {
            callState = CallState.BUSY;

        }

        // The state reaches the caller before any names are resolved or anything is shown, over
        // XMPP when connected and by push when a token exists.
        if (XMPPSession.isWorking())
            RoomManager.sendCallState(item.getRoom_id(), item.getMessage_id(), callState);

        if (!item.getSender_fcm_token().isEmpty()) {
            CallManager.sendCallStateNotification(item.getMessage_id(), item.getSender_fcm_token(), callState);
        }


        Group group = item.getGroup();

        int icon = getIcon(item.getMediaType());
        String title = ((context.getString(R.string.incoming_call)));
        // Compares type ids to choose the audio or video title; any other media type keeps the
        // generic incoming-call title.
        if (item.getMediaType().getId() == MediaType.VOICE_CALL.getId()) {
            title = (context.getString(R.string.incoming_audio_call));

        } else if (item.getMediaType().getId() == MediaType.VIDEO_CALL.getId()) {
            title = (context.getString(R.string.incoming_video_call));
        }

        // The text is the title with any " started" or " Started" removed.
        String message = title.replaceAll(" started", "");
        message = message.replaceAll(" Started", "");

        boolean isGroup = item.isGroup();
        String caller_name = "Unknown User";

        Contact contact = Contact.find(item.getSender_id());
        // A group ring is named after the group, and a group that is not found stops here, after
        // the state has already been sent. A one-to-one ring falls back to "Unknown User" when the
        // contact is unknown.
        if (isGroup) {
            group = Group.find(item.getRoom_id());
            if (group == null) return;
            caller_name = group.getName();

        } else {
            if (contact != null)
                caller_name = contact.getName();

        }

        // The attached group decides later whether the missed notification is posted as a group
        // one, via item.getGroup() != null.
        item.setGroup(group);
        item.setContact(contact);


        // When busy, the ring is stored as MISSED and shown as a plain missed-call notification
        // with "Incoming" rewritten to "Missed", and no ringing notification is posted.
        if (callState == CallState.BUSY) {

            message = message.replaceAll("Incoming", "Missed");
            StorageManager.updateCallState(item.getMessage_id(), CallState.MISSED);
            NotificationHelper.showNotification(message, caller_name, "Call", R.drawable.ic_call_missed, item.getRoom_id(), item.getGroup() != null);
            return;
        } else if (sameCall) {
            StorageManager.updateCallState(item.getMessage_id(), CallState.ANSWERED);
            return;
        }


        // The notification id and message id travel to IncomingCall and the receiver, letting them
        // cancel this notification by tag and id and look up the call.
        Bundle bundle = new Bundle();
        bundle.putInt("notification_id", NOTIFICATION_ID);
        bundle.putString("message_id", item.getMessage_id());

        Intent mainIntent = new Intent(context, IncomingCall.class);
        mainIntent.setAction(Intent.ACTION_MAIN);
        mainIntent.putExtras(bundle);

        Intent declineAction = new Intent(context, CallBroadcastReceiver.class);
        declineAction.setAction(CallNotificationHelper.ACTION_DECLINE);
        declineAction.putExtras(bundle);

        Intent answerAction = new Intent(context, CallBroadcastReceiver.class);
        answerAction.setAction(CallNotificationHelper.ACTION_ANSWER);
        answerAction.putExtras(bundle);

        Intent missedAction = new Intent(context, CallBroadcastReceiver.class);
        missedAction.setAction(CallNotificationHelper.ACTION_MISSED);
        missedAction.putExtras(bundle);


        // Both the tap and the full-screen intent open IncomingCall. Being ongoing and not
        // auto-cancelled, it stays until it is cancelled or times out; dismissal sends
        // ACTION_MISSED. The answer, decline and dismiss broadcasts use request codes 0, 1 and 3.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_MESSAGE_ID)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setCategory(NotificationCompat.CATEGORY_CALL)
                .setContentTitle(caller_name)
                .setContentText(message)
                .setSmallIcon(icon)
                .setContentIntent(getFullScreenPendingIntent(mainIntent))
                .setFullScreenIntent(getFullScreenPendingIntent(mainIntent), true)
                .setWhen(item.getTime())
                .setOngoing(true)
                .setAutoCancel(false)
                .setTimeoutAfter(CALL_NOTIFICATION_TIME_OUT)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setDeleteIntent(getPendingIntentReceiver(missedAction, 3))
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE))
                .addAction(R.drawable.ic_call_end, context.getString(R.string.decline), getPendingIntentReceiver(declineAction, 1))
                .addAction(R.drawable.ic_call, context.getString(R.string.answer), getPendingIntentReceiver(answerAction, 0));


        // The channel is created before notify because, from Android O on, a notification on a
        // channel that does not exist is not shown.
        createChannelNotification();
        notificationManager.notify(item.getMessage_id(), NOTIFICATION_ID, builder.build());

    }


    private PendingIntent getPendingIntentActivity(Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return PendingIntent.getActivity(Controller.getInstance(), uniqueId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private PendingIntent getPendingIntentReceiver(Intent intent, int requestId) {
        return PendingIntent.getBroadcast(Controller.getInstance(), requestId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private PendingIntent getPendingIntentService(Intent intent) {
        return PendingIntent.getService(Controller.getInstance(), uniqueId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

    }

    /**
     * setFlags replaces any earlier flags with FLAG_ACTIVITY_NEW_TASK, needed to start an activity
     * from a non-activity context. The content intent and the full-screen intent resolve to the
     * same PendingIntent.
     */
    private PendingIntent getFullScreenPendingIntent(Intent intent) {
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return PendingIntent.getActivity(Controller.getInstance(), uniqueId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * From Android O on, sound, vibration, lights and lock-screen visibility come from the channel
     * rather than the builder, and high importance allows the heads-up ring.
     */
    private void createChannelNotification() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_MESSAGE_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE), new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                    .build());
            notificationChannel.enableVibration(true);
            notificationChannel.enableLights(true);
            notificationChannel.setVibrationPattern(VIBRATION_PATTERN);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }

    /**
     * Any one of four signals counts as busy: a notification with the call id, IncomingCall in
     * front, the app's VOIP flag, or the device audio mode.
     */
    private boolean isCallActive(Context context) {
        return isCallNotificationActive(context) ||
                isIncomingCallActivityShowing() ||
                Controller.getInstance().isVOIPCallActive() ||
                CallManager.isAnyCallActiveOnDevice(context);
    }

    private boolean isIncomingCallActivityShowing() {
        return Controller.getInstance().getActivityLifeCycle().getCurrentActivity() instanceof IncomingCall;
    }

    /**
     * Media types other than voice and video calls get the app icon.
     */
    private int getIcon(MediaType type) {
        if (type == MediaType.VOICE_CALL) {
            return R.drawable.ic_audio_call_white;
        } else if (type == MediaType.VIDEO_CALL) {
            return R.drawable.ic_video_call_white;
        }
        return R.drawable.ic_immerch;
    }


}
