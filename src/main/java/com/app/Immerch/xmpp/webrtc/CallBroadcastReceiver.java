package com.app.Immerch.xmpp.webrtc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.app.Immerch.R;
import com.app.Immerch.activity.HomeActivity;
import com.app.Immerch.db.StorageManager;
import com.app.Immerch.model.CallState;
import com.app.Immerch.model.xmpp.Contact;
import com.app.Immerch.model.xmpp.Group;
import com.app.Immerch.utility.NotificationHelper;
import com.app.Immerch.xmpp.room.RoomManager;

/**
 * Handles the answer, decline and missed actions on the incoming-call notification. Each path
 * stores the new state, then reports it to the room and to the caller's push token.
 */
public class CallBroadcastReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context ctx, Intent intent) {
        // Every action needs the message_id and notification_id extras, so a broadcast without
        // extras is dropped.
        if (intent == null || intent.getExtras() == null) {
            return;
        }

        final String action = intent.getAction();

        if (action == null) {
            return;
        }

        String message_id = intent.getStringExtra("message_id");

        // The stored item is used without a null check, so message_id must name an existing call.
        StorageManager.getItem(message_id, item -> {
            // The notification was posted with message_id as its tag, so both tag and id are
            // needed to remove it. A missing id defaults to 0.
            NotificationHelper.cancel(item.getMessage_id(), intent.getIntExtra("notification_id", 0));
            if (action.equalsIgnoreCase(CallNotificationHelper.ACTION_MISSED)) {
                StorageManager.updateCallState(item.getMessage_id(), CallState.MISSED);

                RoomManager.sendCallState(item.getRoom_id(), item.getMessage_id(), CallState.MISSED);
                CallManager.sendCallStateNotification(item.getMessage_id(), item.getSender_fcm_token(), CallState.MISSED);


                String name = "";
                if (item.isGroup()) {
                    Group group = item.getGroup() == null ? Group.find(item.getRoom_id()) : item.getGroup();
                    name = group == null ? "" : group.getName();
                } else {


                    Contact contact = item.getContact() == null ? Contact.find(item.getSender_id()) : item.getContact();
                    name = contact == null ? "" : contact.getName();
                }
                // e.g. an audio call gives "Missed Voice Call".
                String title = "Missed " + (item.isAudio() ? "Voice Call" : "Video Call");
                NotificationHelper.showNotification(title, name, "Call", R.drawable.ic_call_missed, item.getRoom_id(), item.getGroup() != null);
                CallManager.finishIncomingCall();
            } else if (action.equalsIgnoreCase(CallNotificationHelper.ACTION_DECLINE)) {
                StorageManager.updateCallState(item.getMessage_id(), CallState.REJECTED);

                RoomManager.sendCallState(item.getRoom_id(), item.getMessage_id(), CallState.REJECTED);
                CallManager.sendCallStateNotification(item.getMessage_id(), item.getSender_fcm_token(), CallState.REJECTED);

            } else if (action.equalsIgnoreCase(CallNotificationHelper.ACTION_ANSWER)) {
                StorageManager.updateCallState(item.getMessage_id(), CallState.ANSWERED);
                RoomManager.sendCallState(item.getRoom_id(), item.getMessage_id(), CallState.ANSWERED);
                CallManager.sendCallStateNotification(item.getMessage_id(), item.getSender_fcm_token(), CallState.ANSWERED);


                // A receiver context is not an activity, so NEW_TASK is required. The original
                // extras are forwarded so HomeActivity gets the same message_id and
                // notification_id.
                Intent homeIntent = new Intent(ctx, HomeActivity.class).putExtras(intent.getExtras()).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ctx.startActivity(homeIntent);
            }
        });


    }


}
