/*
 * Shows a single chat message in a centered popup window and marks that message expired when the
 * popup closes. One shared instance keeps the current popup, item and ChatAdapter between
 * showPopup and onDismiss. showPopup closes any open popup, inflates the popup layout, fills the
 * header views and a one-item ChatAdapter, tries to dim the window behind it, and then shows it.
 * Any touch on the popup's content closes it. onDismiss unregisters the adapter's receiver, saves
 * the item as expired through StorageManager and stops audio that is still playing.
 */
package com.app.Immerch.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.Immerch.Controller;
import com.app.Immerch.R;
import com.app.Immerch.db.StorageManager;
import com.app.Immerch.model.xmpp.Item;
import com.app.Immerch.ui.fragment.ChatFragment;
import com.app.Immerch.utility.AppHelper;
import com.app.Immerch.utility.TextUtil;
import com.vanniktech.emoji.EmojiTextView;

import dm.audiostreamer.AudioStreamingManager;

import java.util.ArrayList;

public class LongPressPopupHelper implements View.OnTouchListener, PopupWindow.OnDismissListener {
    /**
     * Used as the receiver key registered on the adapter in bindViewHolder and removed again in
     * onDismiss.
     */
    private String TAG = LongPressPopupHelper.class.getSimpleName();
    private static LongPressPopupHelper longPressPopupHelper;
    private PopupWindow popupWindow;
    private ChatAdapter adapter;
    private Item item;
    /**
     * Fetched once when the instance is built and handed to each popup's ChatAdapter, so every
     * popup shares one audio player.
     */
    private AudioStreamingManager streamingManager = AudioStreamingManager.getInstance(Controller.getInstance());

    private LongPressPopupHelper() {

    }

    /**
     * Creates the instance on the first call and returns the same object afterwards, so the fields
     * from the last popup carry over to the next call.
     */
    public static LongPressPopupHelper getInstance() {
        if (longPressPopupHelper == null)
            longPressPopupHelper = new LongPressPopupHelper();

        return longPressPopupHelper;
    }

    void showPopup(ChatFragment chatFragment, Item item, View layout) {
        // PopupWindow.dismiss runs onDismiss at once, so the previous item is expired and saved
        // here, before the item field is overwritten on the next line.
        dismissPopup();

        this.item = item;

        Context context = layout.getContext();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        // With no inflater the method returns without showing anything, although item has already
        // been replaced.
        if (inflater == null) {
            return;
        }

        // Inflate the popup layout
        View dialogView = inflater.inflate(R.layout.custom_chat_item_popup, null);

        // The last argument makes the popup focusable, so it takes input focus while it is shown.
        popupWindow = new PopupWindow(dialogView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        bindViewHolder(chatFragment, dialogView, item);

        dialogView.setOnTouchListener(this);
        popupWindow.setOnDismissListener(this);

        // The root of the popup's content is its window view, so its layout params are
        // WindowManager params; if they are null, dimming is skipped and the popup still shows.
        View container = popupWindow.getContentView().getRootView();
        if (container != null) {
            WindowManager wm = (WindowManager) chatFragment.baseActivity.getSystemService(Context.WINDOW_SERVICE);
            WindowManager.LayoutParams p = (WindowManager.LayoutParams) container.getLayoutParams();
            if (p != null) {
                // Assigning flags replaces any flags already set with FLAG_DIM_BEHIND alone; a
                // dimAmount of 0.5 darkens the screen behind halfway.
                p.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                p.dimAmount = 0.5f;
                if (wm != null)
                    wm.updateViewLayout(container, p);
            }
        }

        // Showing the popup at the center
        popupWindow.showAtLocation(layout, Gravity.CENTER, 0, 0);

    }

    private void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing())
            popupWindow.dismiss();
    }

    private void bindViewHolder(ChatFragment chatFragment, View itemView, final Item item) {
        boolean isSender = item.isSender();

        TextView txtUsername = itemView.findViewById(R.id.txt_username);
        TextView txtTime = itemView.findViewById(R.id.txt_time);
        AppCompatImageView icStatus = itemView.findViewById(R.id.ic_status);
        TextView txtDate = itemView.findViewById(R.id.txt_date);
        EmojiTextView txtMessage = itemView.findViewById(R.id.txt_message);

        txtUsername.setVisibility(View.VISIBLE);
        // The delivery status icon appears only for messages this user sent.
        icStatus.setVisibility(isSender ? View.VISIBLE : View.GONE);

        txtUsername.setText(item.getSender_username());
        txtTime.setText(item.getFormattedTime());
        icStatus.setImageResource(item.getStatusResource());
        txtDate.setText(AppHelper.getInstance().getFormattedDate(item.getTime()));

        txtMessage.setText(item.getMessage());
        TextUtil.linkify(txtMessage);

        // An expired item shows the removed-message string in place of its text; since onDismiss
        // marks the item expired, opening the same item again no longer shows its message.
        if (item.isExpired())
            txtMessage.setText(R.string.message_has_been_removed);

        // The ChatAdapter gets a list holding only this item, so the embedded RecyclerView shows
        // exactly one message.
        ArrayList<Item> items = new ArrayList<>();
        items.add(item);

        RecyclerView recyclerView = itemView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
        adapter = new ChatAdapter(chatFragment.baseActivity, items, true);
        // Registered under TAG here and removed under the same key in onDismiss.
        adapter.addReceiver(TAG);
        recyclerView.setAdapter(adapter);
        adapter.setStreamingManager(streamingManager);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        dismissPopup();
        // Returning true consumes the touch, so any touch on the popup content just closes it.
        return true;
    }

    @Override
    public void onDismiss() {
        // This is the adapter from the latest bindViewHolder call; its receiver is removed before
        // the null check on item.
        adapter.removeReceiver(TAG);
        if (item == null)
            return;
        // The expired flag is saved through StorageManager.updateChat, so it persists beyond this
        // popup.
        item.setExpired(true);
        StorageManager.updateChat(item, null);
        if (streamingManager != null) {
            // The player is cleaned up only while audio is playing.
            if (streamingManager.isPlaying()) {
                streamingManager.cleanupPlayer(Controller.getInstance(), false, true);
            }
        }
    }
}
