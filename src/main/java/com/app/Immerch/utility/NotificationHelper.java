/*
 * Turns stored chat items into Android notifications and manages them: items from a Smack message
 * are looked up asynchronously in StorageManager, then sent to CallNotificationHelper or
 * TextNotificationHelper. showNotification posts a plain high-priority notification whose tap
 * opens HomeActivity, carrying the room id and group flag as extras. Other static helpers cancel
 * notifications through the application Controller context and wake the screen when it is off.
 * NotificationBunch pairs a builder with its item and the contact or group it belongs to.
 */
package com.app.Immerch.utility;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.app.Immerch.Controller;
import com.app.Immerch.R;
import com.app.Immerch.activity.HomeActivity;
import com.app.Immerch.db.StorageManager;
import com.app.Immerch.model.xmpp.Contact;
import com.app.Immerch.model.xmpp.Group;
import com.app.Immerch.model.xmpp.Item;
import com.app.Immerch.xmpp.webrtc.CallNotificationHelper;

import org.jivesoftware.smack.packet.Message;

public class NotificationHelper {

    /**
     * Created eagerly at class load; getInstance always returns this one object, which is also the
     * outer instance that NotificationBunch needs.
     */
    private static final NotificationHelper ourInstance = new NotificationHelper();

    private static String TAG = NotificationHelper.class.getName();

    /**
     * 10 × 60 × 1000 = 600000 ms, so each wake lock that lightOn takes releases itself after ten
     * minutes.
     */
    private static long WAKE_LOCK_TIMEOUT = 10 * 60 * 1000L;
    /**
     * Channel id and visible name used for every notification that showNotification posts;
     * createChannelNotification registers them on Android O and later.
     */
    private static final String CHANNEL_MESSAGE_ID = "notification_channel_missed_call";
    private static final String CHANNEL_NAME = "Missed VOIP Call";

    public static NotificationHelper getInstance() {
        return ourInstance;
    }


    /**
     * Call-related items go to CallNotificationHelper; all other items go to
     * TextNotificationHelper.
     */
    public static void show(Item item) {
        if (item.isCallRelated())
            CallNotificationHelper.displayNotification(item);
        else
             TextNotificationHelper.displayNotification(item);
    }

    /**
     * Looks the stored item up by stanza id in a callback; a message with no stored item shows
     * nothing, and a call rang already when PacketListener stored it.
     */
    public static void show(Message message) {
        StorageManager.getItem(message.getStanzaId(), item -> {
            if (item == null || item.isCallRelated())
                return;
            show(item);
        });
    }

    public static void cancelAll() {
        NotificationManagerCompat.from(Controller.getInstance()).cancelAll();
    }

    public static void cancel(int notificationId) {
        NotificationManagerCompat.from(Controller.getInstance()).cancel(notificationId);
    }

    public static void cancel(String tag, int notificationId) {
        NotificationManagerCompat.from(Controller.getInstance()).cancel(tag, notificationId);
        // Android keys notifications by tag and id together, so this second call also clears an
        // untagged notification that has the same id.
        cancel(notificationId);
    }

    /**
     * Does nothing while the screen is interactive. Otherwise ACQUIRE_CAUSES_WAKEUP turns the
     * screen on and ON_AFTER_RELEASE keeps it lit briefly after release, and a partial lock keeps
     * the CPU running. Neither lock is released here; both expire after WAKE_LOCK_TIMEOUT.
     */
    public static void lightOn(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (!powerManager.isInteractive()) {
            powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP
                    | PowerManager.ON_AFTER_RELEASE, TAG).acquire(WAKE_LOCK_TIMEOUT);
            powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG).acquire(WAKE_LOCK_TIMEOUT);
        }
    }

    /**
     * Inner (non-static) class, so creating one needs a NotificationHelper instance. time and
     * room_id are copied from the item and from the contact or group when it is constructed;
     * setItem and setContact leave them unchanged.
     */
    public class NotificationBunch {
        NotificationCompat.Builder builder;
        Item item;
        Contact contact;
        Group group;
        Long time;
        String room_id;

        /**
         * contact must be non-null, because its id becomes room_id; the group constructor has the
         * same rule for group.
         */
        public NotificationBunch(Item item, Contact contact, NotificationCompat.Builder builder) {
            this.item = item;
            this.contact = contact;
            this.builder = builder;
            time = item.getTime();
            room_id = contact.getId();
        }

        public NotificationBunch(Item item, Group group, NotificationCompat.Builder builder) {
            this.item = item;
            this.group = group;
            this.builder = builder;
            time = item.getTime();
            room_id = group.getId();
        }

        public NotificationCompat.Builder getBuilder() {
            return builder;
        }

        public void setBuilder(NotificationCompat.Builder builder) {
            this.builder = builder;
        }

        public Item getItem() {
            return item;
        }

        public void setItem(Item item) {
            this.item = item;
        }

        public void setContact(Contact contact) {
            this.contact = contact;
        }

        public Long getTime() {
            return time;
        }

        public String getRoom_id() {
            return room_id;
        }

        @Override
        public String toString() {
            // item must be non-null here, since item.toString() is called directly.
            return "NotificationBunch{" +
                    "item=" + item.toString() +
                    ", time=" + time +
                    ", room_id='" + room_id + '\'' +
                    '}';
        }
    }

    /**
     * Keeps the low 28 bits of the clock, so ids fall in 0..268435455 and are never negative. They
     * repeat about every 74.6 hours, and two calls in the same millisecond get the same id.
     */
    public static int getUniqueId() {
        return (int) (System.currentTimeMillis() & 0xfffffffL);
    }



    /**
     * Each call posts under a new getUniqueId value, so it adds a notification rather than
     * replacing one. setAutoCancel removes it when tapped, and messageSuffix is shown as sub-text.
     */
    public static void showNotification(String title, String message, String messageSuffix, int icon, String room_id, boolean isGroup) {
        // Runs before every post so the channel exists before the builder refers to
        // CHANNEL_MESSAGE_ID.
        createChannelNotification();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(Controller.getInstance(), CHANNEL_MESSAGE_ID);
        builder.setColor(ContextCompat.getColor(Controller.getInstance(), R.color.colorTextBlue))
                .setContentTitle(title)
                .setContentText(message)
                .setSubText(messageSuffix)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setSmallIcon(icon)
                .setContentIntent(getPendingIntent(room_id, isGroup))
                .setAutoCancel(true);
        NotificationManager notificationManager = (NotificationManager) Controller.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(getUniqueId(), builder.build());
    }

    private static PendingIntent getPendingIntent(String room_id, boolean isGroup) {

        Intent intent = new Intent(Controller.getInstance().getApplicationContext(), HomeActivity.class);

        // Room extras are added only for a non-empty id; HomeActivity gets no room extras for a
        // null or empty id.
        if (room_id != null && !room_id.isEmpty()) {
            intent.putExtra("notification_room_id", room_id);
            intent.putExtra("notification_group", isGroup);
        }
        // Request code 1 for a null room makes those PendingIntents shared, and
        // FLAG_UPDATE_CURRENT overwrites their extras. Any other room, including an empty one,
        // gets a time-based code, so its extras stay separate from other rooms'.
        int notifyId = room_id == null ? 1 : getUniqueId();


        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return PendingIntent.getActivity(Controller.getInstance().getApplicationContext(),
                notifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private static void createChannelNotification() {
        // Channels exist only from API 26; on older versions the builder's PRIORITY_HIGH sets how
        // prominent the notification is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_MESSAGE_ID, CHANNEL_NAME, importance);
            NotificationManager mManager = (NotificationManager) Controller.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
            mManager.createNotificationChannel(notificationChannel);
        }
    }

    /**
     * Uses <=, so Marshmallow (API 23) itself also returns true.
     */
    private boolean isBelowMarshmallow() {
        return (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M);
    }

    /**
     * Returns the same drawable on every Android version.
     */
    public static int getIconBasedOnVersion() {
        return R.drawable.ic_immerch;
    }
}
