package com.app.Immerch.utility;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.app.Immerch.Controller;
import com.app.Immerch.R;
import com.app.Immerch.activity.HomeActivity;
import com.app.Immerch.enumeration.MediaType;
import com.app.Immerch.model.xmpp.Item;

import java.util.HashMap;
import java.util.Map;

/**
 * Notifications of incoming chat messages. Each is posted with the message id as tag and a
 * notification id, and tapping it opens HomeActivity with both ("message_id", "notification_id"),
 * which opens the chat and cancels the notification.
 */
public class TextNotificationHelper {

    private static final String CHANNEL_MESSAGE_ID = "notification_channel_message";
    private static final String CHANNEL_NAME = "Messages";
    private static final TextNotificationHelper ourInstance = new TextNotificationHelper();

    /**
     * Notifications shown and not yet cleared: message id (tag) to notification id.
     */
    private static final Map<String, Integer> shown = new HashMap<>();

    public static TextNotificationHelper getInstance() {
        return ourInstance;
    }

    /**
     * Shows a stored message: the group name or the sender as title, the message text (a
     * one-shot message only says it is one) as text.
     */
    public static void displayNotification(Item item) {
        if (item == null) return;
        String sender = item.getSender_name();
        if (TextUtil.isNullOrEmpty(sender)) sender = item.getSender_username();
        String text = item.isOne_shot() ? MediaType.getOneShotEmoji() + " " + MediaType.getOneShotText() : item.getFormattedMessage();
        String title = sender;
        String subText = null;
        if (item.isGroup()) {
            title = item.getGroupName();
            subText = sender;
        }
        getInstance().showNotification(item.getMessage_id(), title, text, subText);
    }

    /**
     * Cancels every message notification this helper posted.
     */
    public static void clearAllNotifications() {
        NotificationManagerCompat manager = NotificationManagerCompat.from(Controller.getInstance());
        synchronized (shown) {
            for (Map.Entry<String, Integer> entry : shown.entrySet())
                manager.cancel(entry.getKey(), entry.getValue());
            shown.clear();
        }
    }

    public void showNotification(String messageId, String title, String message, String subText) {
        Context context = Controller.getInstance();
        createChannel(context);
        int notificationId = NotificationHelper.getUniqueId();

        Intent intent = new Intent(context, HomeActivity.class);
        intent.putExtra("message_id", messageId);
        intent.putExtra("notification_id", notificationId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_MESSAGE_ID)
                .setSmallIcon(NotificationHelper.getIconBasedOnVersion())
                .setColor(ContextCompat.getColor(context, R.color.colorTextBlue))
                .setContentTitle(title)
                .setContentText(message)
                .setSubText(subText)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);

        NotificationManagerCompat.from(context).notify(messageId, notificationId, builder.build());
        synchronized (shown) {
            shown.put(messageId, notificationId);
        }
    }

    private static void createChannel(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;
        NotificationChannel channel = new NotificationChannel(CHANNEL_MESSAGE_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) manager.createNotificationChannel(channel);
    }
}
