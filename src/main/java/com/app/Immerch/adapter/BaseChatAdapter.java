/*
 * Shared base for chat list adapters: it holds the message list, the set of selected messages and
 * the currently playing row, and it maps each message to a view type. Subclasses' holders call
 * BaseChatViewHolder.onBind, which uses the private helpers to pick bubble shapes and top padding
 * from the neighbouring rows. Upload and download progress arrives through response(), registered
 * per message id with addReceiver. That progress is written into the item's Media and the row is
 * redrawn. The audio player is shared with the holders through streamingManager.
 */
package com.app.Immerch.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.app.Immerch.Controller;
import com.app.Immerch.R;
import com.app.Immerch.enumeration.ActionState;
import com.app.Immerch.listener.IObjectCallback;
import com.app.Immerch.model.Media;
import com.app.Immerch.model.xmpp.Contact;
import com.app.Immerch.model.xmpp.Item;
import com.app.Immerch.ui.fragment.ChatFragment;
import com.app.Immerch.utility.AppHelper;
import com.app.Immerch.utility.BroadcastManager;
import com.app.Immerch.utility.ItemDiffCallBack;
import com.app.Immerch.utility.TextUtil;
import com.app.Immerch.utility.Util;
import com.app.Immerch.utility.linkify.Link;
import com.app.Immerch.utility.service.ProgressiveService;

import dm.audiostreamer.AudioStreamingManager;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.util.StringUtils;

public abstract class BaseChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements IObjectCallback<Intent> {
    /**
     * 24 × 60 × 60 × 1000 ms; dividing a millisecond timestamp by this gives a whole day number
     * used for date headers and bubble grouping.
     */
    private static final long MILLIS_PER_DAY = 86400000L;
    /**
     * View types returned for one-shot messages that are expired, or hidden from the receiver,
     * instead of the normal media-based type.
     */
    static final int ONE_SHOT_MESSAGE_SENDER = 1;
    static final int ONE_SHOT_MESSAGE_RECEIVER = 2;
    Context context;
    List<Item> items;
    List<Item> selectedItems;
    /**
     * Index of the row whose media is active; -1 means none, which makes getCurrentMedia return
     * null.
     */
    int selected_position = -1;
    AudioStreamingManager streamingManager;
    /**
     * When true, one-shot messages are shown normally and their marker icon is hidden.
     */
    boolean viewOneShot = false;

    public BaseChatAdapter(Activity context, List<Item> conversations, boolean viewOneShot) {
        this.context = context;
        this.items = conversations;
        this.selectedItems = new ArrayList<>();
        this.viewOneShot = viewOneShot;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * An expired message, or a one-shot message not yet viewed by its receiver, gets one of the
     * two one-shot types. Otherwise the type is the media type id with "1" appended for sent or
     * "0" for received, parsed to an int, so a sent message with media id 3 gives 31.
     */
    @Override
    public int getItemViewType(int i) {
        Item item = getItem(i);
        if (item == null) return i;

        if (item.isExpired()) {
            return item.isSender() ? ONE_SHOT_MESSAGE_SENDER : ONE_SHOT_MESSAGE_RECEIVER;
        } else if (!viewOneShot && item.isOne_shot() &&
                !item.isSender()) {
            return ONE_SHOT_MESSAGE_RECEIVER;
        }
        return TextUtil.parseInt(item.getMediaType().getId() + (item.isSender() ? "1" : "0"));
    }

    /**
     * Returns null for out-of-range positions instead of throwing, and stamps the item with its
     * current position as a side effect.
     */
    public Item getItem(int position) {

        if (position <= -1 || position >= items.size()) return null;
        Item item = items.get(position);
        item.setPosition(position);
        return item;
    }

    /**
     * Matches through List.indexOf with a probe Item built from the id, so the result depends on
     * how Item defines equality; a null or empty id gives -1.
     */
    public int getIndexOf(String message_id) {
        if (StringUtils.isNullOrEmpty(message_id)) return -1;
        return items.indexOf(Item.create(message_id));
    }

    public Media getCurrentMedia() {
        Item item = getItem(selected_position);
        if (item == null) return null;
        return item.getMedia();
    }

    public void toggleSelection(Item item, int position) {
        if (selectedItems.contains(item)) {
            selectedItems.remove(item);
        } else {
            selectedItems.add(item);
        }
        notifyItemChanged(position);
    }

    /**
     * A new list is assigned rather than the old one being cleared, so a list returned earlier by
     * getSelectedItems keeps its contents.
     */
    public void removeSelection() {
        selectedItems = new ArrayList<>();
        notifyDataSetChanged();
    }

    public List<Item> getSelectedItems() {
        return selectedItems;
    }

    /**
     * Returns null, not an empty list, when nothing is selected.
     */
    public ArrayList<String> getSelectedMessageIds() {
        if (selectedItems == null || selectedItems.isEmpty()) return null;
        ArrayList<String> list = new ArrayList<>();
        for (Item item : selectedItems) {
            list.add(item.getMessage_id());
        }
        return list;
    }

    /**
     * Changes the Media in place; the redraw is routed through Util.executeOnMain because progress
     * broadcasts feed this method.
     */
    public void updateMediaProgress(int position, ActionState actionState, float percent) {
        Item item = getItem(position);
        if (item == null) return;
        Media media = item.getMedia();
        if (media == null) return;

        media.setProgress(percent);
        media.setActionState(actionState);
        item.setMedia(media);

        Util.executeOnMain(() -> notifyItemChanged(position));
    }

    /**
     * Copies only the remote URLs and state from the given media and does not redraw; in
     * response() the redraw comes from the preceding updateMediaProgress call.
     */
    public Item updateMedia(int position, Media remote, ActionState actionState) {
        Item item = getItem(position);
        if (item == null) return item;

        Media media = item.getMedia();
        if (media == null) return item;

        media.setRemote_url(remote.getRemote_url());
        media.setRemote_thumb_url(remote.getRemote_thumb_url());
        media.setActionState(actionState);

        return item;
    }

    public void setItems(List<Item> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Replaces the contents of the existing list object rather than the reference, then lets
     * DiffUtil send fine-grained change events.
     */
    public void setData(final List<Item> newList) {
        final ItemDiffCallBack diffCallback = new ItemDiffCallBack(this.items, newList);

        this.items.clear();
        this.items.addAll(newList);

        DiffUtil.calculateDiff(diffCallback).dispatchUpdatesTo(this);
    }

    public Item getLastItem() {
        if (items == null || items.size() <= 0) return null;
        return items.get(items.size() - 1);
    }

    public void setStreamingManager(AudioStreamingManager streamingManager) {
        this.streamingManager = streamingManager;
    }

    /**
     * Falls back to the app-wide player when none was set. Playback is paused only if running,
     * then the queue and callbacks are dropped and no row stays marked as playing. Any exception
     * from the player is swallowed.
     */
    public void pausePlayer() {
        if (streamingManager == null) {
            streamingManager = AudioStreamingManager.getInstance(Controller.getInstance());
        }
        try {
            if (streamingManager.isPlaying()) {
                streamingManager.onPause();
            }
            streamingManager.clearList();
            streamingManager.unSubscribeCallBack();

            selected_position = -1;
            notifyDataSetChanged();

        } catch (Exception e) {
            //ignored
        }
    }

    void showDate(int position, AppCompatTextView tvDate) {
        // Show the date on the first item and whenever the day changes
        tvDate.setVisibility(canShowDate(position) ? View.VISIBLE : View.GONE);
        tvDate.setText(AppHelper.getInstance().getFormattedDate(items.get(position).getTime()));

    }

    /**
     * The first row always shows a date. After that, a row shows one only when its day number
     * differs from the previous row's; for example, times 86,399,999 and 86,400,000 fall on days 0
     * and 1.
     */
    private boolean canShowDate(int position) {
        Item current = getItem(position);
        Item previous = getItem(position - 1);

        if (current == null) return false;

        if (previous == null) {
            return true;
        }

        long currentDay = current.getTime() / MILLIS_PER_DAY;
        long previousDay = previous.getTime() / MILLIS_PER_DAY;

        return currentDay != previousDay;
    }

    /**
     * True for the first row or when the sender id differs from the previous row's, compared
     * without regard to case.
     */
    boolean isFromNewUser(int position) {
        Item previous = getItem(position - 1);
        Item current = getItem(position);

        if (current == null) return false;

        if (previous == null) return true;

        return !current.getSender_id().equalsIgnoreCase(previous.getSender_id());
    }

    /**
     * Adds 20 px of top padding only when the row above is not from the same sender on the same
     * day, which separates message groups.
     */
    private void addTopPadding(View view, int position) {
        Item top = getItemForUser(position - 1, getItem(position));
        view.setPadding(0, top == null ? 20 : 0, 0, 0);
    }

    /**
     * Picks the bubble shape from the same-sender, same-day neighbours. With no neighbours it is
     * single; with only one below it is first; with both it is middle; with only one above it is
     * last.
     */
    private void setBackground(View view, int position) {

        Item item = getItem(position);
        if (item == null) return;

        Item top = getItemForUser(position - 1, item);
        Item bottom = getItemForUser(position + 1, item);
        boolean hasTopUser = top != null;
        boolean hasBottomUser = bottom != null;

        boolean isSingle = !hasBottomUser && !hasTopUser;
        boolean isFirst = !hasTopUser;
        boolean isMiddle = hasBottomUser && hasTopUser;
        boolean isSender = item.isSender();

        if (isFirst && isSingle) {
            view.setBackgroundResource(isSender ? R.drawable.rectangle_sender_single : R.drawable.rectangle_receiver_single);
        } else if (isFirst) {
            view.setBackgroundResource(isSender ? R.drawable.rectangle_sender_first : R.drawable.rectangle_receiver_first);
        } else if (isMiddle) {
            view.setBackgroundResource(isSender ? R.drawable.rectangle_sender_middle : R.drawable.rectangle_receiver_middle);
        } else {
            view.setBackgroundResource(isSender ? R.drawable.rectangle_sender_last : R.drawable.rectangle_receiver_last);
        }
    }

    /**
     * Returns the item at position only if it shares base's day number and sender id; otherwise,
     * or when out of range, it returns null.
     */
    private Item getItemForUser(int position, Item base) {
        Item item = position > -1 && position < items.size() ? items.get(position) : null;
        if (item == null) return null;
        boolean isSameDay = (item.getTime() / MILLIS_PER_DAY) == (base.getTime() / MILLIS_PER_DAY);
        boolean isSameSender = item.getSender_id().equalsIgnoreCase(base.getSender_id());
        return isSameDay && isSameSender ? item : null;
    }

    /**
     * Registers this adapter for broadcasts keyed by the message id; removeReceiver drops that key
     * again.
     */
    void addReceiver(String messageId) {
        BroadcastManager.getInstance().addListener(messageId, this);
    }

    void removeReceiver(String messageId) {
        BroadcastManager.getInstance().remove(messageId);
    }

    /**
     * Result codes map to media states: 1 carries a percent, 2 and 5 pause, 3 finishes and also
     * stores the remote URLs, and 4 fails. Other codes, a missing bundle or media, or an unknown
     * message id are ignored.
     */
    @Override
    public void response(Intent intent) {

        Bundle bundle = intent.getExtras();
        if (bundle == null) return;
        int result_code = bundle.getInt("result_code", -1);
        Media media = bundle.getParcelable(ProgressiveService.KEY_MEDIA);
        if (media == null) return;
        int position = getIndexOf(media.getMessage_id());
        if (position <= -1) return;

        switch (result_code) {
            case 1:
                updateMediaProgress(position,
                        ActionState.PROGRESS,
                        bundle.getFloat("percent"));
                break;
            case 2:
            case 5:
                updateMediaProgress(position, ActionState.PAUSE, 0f);
                break;
            case 3:
                updateMediaProgress(position, ActionState.FINISH, 100f);
                // The finished upload is sent by ProgressiveService, also when no chat is open.
                updateMedia(position, media, ActionState.FINISH);
                break;
            case 4:
                updateMediaProgress(position, ActionState.FAILED, 0f);
                break;

        }
    }

    /**
     * Opens the tapped contact's profile; it does nothing if either the contact or the fragment is
     * null.
     */
    static class OnLinkClick implements Link.OnClickListener {

        private ChatFragment fragment;

        OnLinkClick(ChatFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(String text, Contact contact) {
            if (contact == null) return;
            if (fragment != null) {
                fragment.openProfileFragment(contact);
            }
        }
    }

    /**
     * Forwards a tap on linkified text to the given view, so taps on text act like taps on the
     * row.
     */
    public class OnTextClickListener implements Link.OnClickListener {
        private View view;

        OnTextClickListener(View view) {
            this.view = view;
        }

        @Override
        public void onClick(String clicked, Contact contact) {
            this.view.performClick();
        }
    }

    static class BaseChatViewHolder extends RecyclerView.ViewHolder {

        AppCompatImageView ic_one_shot;
        View selectionView, backgroundView;
        AudioStreamingManager player;

        BaseChatViewHolder(View itemView) {
            super(itemView);
            selectionView = itemView.findViewById(R.id.llRowParent);
            backgroundView = itemView.findViewById(R.id.llRow);
            ic_one_shot = itemView.findViewById(R.id.ic_one_shot);
        }

        /**
         * Uses the adapter's player if onBind supplied one, otherwise the app-wide instance.
         */
        AudioStreamingManager getPlayer() {
            if (player == null) {
                player = AudioStreamingManager.getInstance(Controller.getInstance());
            }
            return player;
        }

        /**
         * Runs on every bind: it applies the bubble background and group padding based on the
         * holder's current adapter position, then shows the one-shot icon only for one-shot
         * messages when viewOneShot is false.
         */
        void onBind(Item item, BaseChatAdapter adapter) {
            this.player = adapter.streamingManager;
            if (selectionView != null) {
                adapter.setBackground(backgroundView, getAdapterPosition());
            }
            if (backgroundView != null) {
                adapter.addTopPadding(itemView, getAdapterPosition());
            }
            if (ic_one_shot != null) {
                ic_one_shot.setVisibility(View.GONE);
                if (!adapter.viewOneShot)
                    ic_one_shot.setVisibility(item.isOne_shot() ? View.VISIBLE : View.GONE);
            }
        }
    }
}
