/*
 * Shows recent conversations in a RecyclerView, one row per RecentChat, and lets a search text
 * narrow them. Two lists are kept: chats, which the rows read, and mStringFilterList, the
 * unfiltered source the filter searches; the constructor and setChats fill both, and the filter
 * swaps chats for its result. Binding a row draws name, time, last message or typing text,
 * delivery icon, unread badge and avatar, and hooks taps: the row opens the conversation through
 * the activity, loading the group first for group or cast rows, and the avatar asks the fragment
 * for a one-to-one contact's profile.
 */
package com.app.Immerch.adapter;

import android.app.ProgressDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.Immerch.R;
import com.app.Immerch.activity.HomeActivity;
import com.app.Immerch.db.StorageManager;
import com.app.Immerch.enumeration.BackStack;
import com.app.Immerch.enumeration.MediaType;
import com.app.Immerch.model.xmpp.RecentChat;
import com.app.Immerch.ui.fragment.RecentChatFragment;
import com.app.Immerch.utility.GlideUtil;
import com.app.Immerch.utility.TextNotificationHelper;
import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.vanniktech.emoji.EmojiTextView;

import java.util.ArrayList;
import java.util.List;

public class RecentChatAdapter extends RecyclerView.Adapter<RecentChatAdapter.ViewHolder> implements Filterable {

    private final RecentChatFragment fragment;
    private List<RecentChat> chats;
    private HomeActivity activity;
    private ValueFilter valueFilter;
    private List<RecentChat> mStringFilterList;

    /**
     * A null list becomes empty; both fields get their own copies, so later changes to the
     * caller's list do not reach the adapter until setChats is called.
     */
    public RecentChatAdapter(HomeActivity activity, List<RecentChat> chats, RecentChatFragment fragment) {
        if (chats == null) {
            chats = new ArrayList<RecentChat>();
        }
        this.activity = activity;
        this.chats = chats;
        this.fragment = fragment;
        this.chats = new ArrayList<>(chats);
        // This is the filter source; setChats refreshes it with each new list.
        this.mStringFilterList = new ArrayList<>(chats);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_recent_chat, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // position is only valid during this call; the row listener below re-reads the adapter
        // position at tap time because rows may have moved since binding.
        final RecentChat chat = chats.get(position);
        holder.txtName.setText(chat.getName());
        holder.imgOnline.setImageResource(chat.isOnline() ? R.drawable.drawable_round_online : R.drawable.drawable_round_offline);
        // the online indicator is hidden for every row
        holder.imgOnline.setVisibility(chat.isChat() ? View.GONE : View.GONE);

        holder.txtTime.setText(chat.getFormattedTime());


        holder.ic_state.setImageResource(chat.getMessageStateResource());
        boolean isTyping = chat.isAnyOneTyping();
        holder.txtMessage.setText(isTyping ? chat.getTypingString() : chat.getFormattedLastMessage());

        // The delivery state icon shows only for an ordinary message the user sent: it is hidden
        // while someone types, for info messages, for call entries, and when the last message came
        // from the other side.
        holder.ic_state.setVisibility(isTyping || MediaType.INFO == chat.getMediaType() || chat.isCallRelated() || !chat.isSender() ? View.GONE : View.VISIBLE);
        int messageCount = chat.getCounter();
        // A counter of 3 gives the green background and the badge text "3"; zero or less hides the
        // badge and resets the background to white. Both branches set background and badge
        // visibility, so a recycled holder keeps nothing from its previous row.
        if (messageCount <= 0) {
            holder.llRow.setBackgroundResource(0);
            holder.txtMessageCount.setVisibility(View.GONE);
            holder.llRow.setBackgroundColor(ContextCompat.getColor(activity, R.color.white));

        } else {
            holder.llRow.setBackgroundColor(ContextCompat.getColor(activity, R.color.selected_green));
            holder.txtMessageCount.setVisibility(View.VISIBLE);
            holder.txtMessageCount.setText(String.valueOf(messageCount));
        }
        // The placeholder while loading is the person drawable for one-to-one chats and the group
        // drawable otherwise.
        Glide.with(activity).load(chat.getImage()).apply(GlideUtil.BuildRequestOptionRounded(chat.isChat() ? R.drawable.person : R.drawable.group)).into(holder.imageView);
        holder.llRow.setOnClickListener(view -> {
            int pos = holder.getAdapterPosition();
            // getAdapterPosition returns -1 (NO_POSITION) while the row is being removed or right
            // after the data was replaced, so such taps are ignored.
            if (pos > -1 && chats.size() > 0) {
                RecentChat recentChat = chats.get(pos);
                TextNotificationHelper.clearAllNotifications();
                // The group test reads the item bound to this row, the cast test the item at the
                // current position. Groups and casts need their group record loaded by room id
                // first; the dialog is indeterminate, cannot be cancelled, and stays up until the
                // callback opens the chat.
                if (chat.isGroup() || recentChat.isCast()) {
                    final ProgressDialog progressDialog = ProgressDialog.show(holder.itemView.getContext(), null, "Please wait", true, false);
                    StorageManager.getGroup(recentChat.getRoom_id(), group -> {
                        // Opening the fragment and dismissing the dialog are posted to the UI
                        // thread because the storage callback is not assumed to arrive there.
                        activity.runOnUiThread(() -> {
                            activity.openChatFragment(group, BackStack.YES);
                            progressDialog.dismiss();

                        });

                    });


                } else {
                    activity.openChatFragment(recentChat.getContact(), BackStack.YES);
                }

            }
        });

        holder.imageView.setOnClickListener(view -> {
            if (chat.isChat())
                fragment.getUserProfile(chat.getContact().getId());
        });
    }

    /**
     * Keeps the given list itself as chats but copies it into the filter source; null becomes an
     * empty list. Any active search text is not reapplied, so every row of the new list shows
     * until the filter runs again.
     */
    public void setChats(List<RecentChat> recentChatList) {
        this.chats = recentChatList;
        if (recentChatList == null)
            chats = new ArrayList<RecentChat>();
        mStringFilterList = new ArrayList<>(chats);
        notifyDataSetChanged();

    }

    @Override
    public int getItemCount() {
        return chats.size();
    }

    @Override
    public Filter getFilter() {
        if (valueFilter == null) {
            valueFilter = new ValueFilter();
        }
        return valueFilter;
    }

    private class ValueFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            if (constraint != null && constraint.length() > 0) {


                ArrayList<RecentChat> filterNameList = new ArrayList<>();

                for (RecentChat f : mStringFilterList) {
                    if (f.toString().toUpperCase().contains(constraint.toString().toUpperCase())) {
                        filterNameList.add(f);
                    }
                }


                results.count = filterNameList.size();
                results.values = filterNameList;
            } else {
                results.count = mStringFilterList.size();
                results.values = mStringFilterList;
            }
            return results;
        }


        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

            if (constraint == null || constraint.toString().isEmpty()) {

                chats = mStringFilterList;
                notifyDataSetChanged();
            } else {
                chats = (List<RecentChat>) results.values;
                notifyDataSetChanged();
            }

        }

    }

    public static class ViewHolder extends RecyclerView.ViewHolder {


        @BindView(R.id.imageView)
        public RoundedImageView imageView;
        @BindView(R.id.ic_state)
        public AppCompatImageView ic_state;
        @BindView(R.id.txtName)
        public TextView txtName;
        @BindView(R.id.txt_message)
        public EmojiTextView txtMessage;
        @BindView(R.id.txt_time)
        public TextView txtTime;
        @BindView(R.id.txtMessageCount)
        public TextView txtMessageCount;
        @BindView(R.id.cardChat)
        public CardView cardChat;
        @BindView(R.id.llRow)
        public LinearLayout llRow;
        @BindView(R.id.llTime)
        public LinearLayout llTime;
        @BindView(R.id.llChat)
        public LinearLayout llChat;
        @BindView(R.id.imageIcon)
        public AppCompatImageView imageIcon;
        @BindView(R.id.imgOnline)
        public AppCompatImageView imgOnline;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
