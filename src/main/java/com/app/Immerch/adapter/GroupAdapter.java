/*
 * Shows groups in a RecyclerView, one row each, with an unread counter, a type icon, the creator's
 * name and a picture that shows a thumbnail first. It keeps a displayed list, groups, and a full
 * list, mStringFilterList, which the filter searches. The constructor and setItems copy their
 * input into both lists, and setItems also refreshes the view. The filter matches the query
 * against each group's toString, ignoring case, and replaces the displayed list. Tapping a row
 * opens that group's chat through HomeActivity.
 */
package com.app.Immerch.adapter;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.Immerch.R;
import com.app.Immerch.activity.HomeActivity;
import com.app.Immerch.enumeration.BackStack;
import com.app.Immerch.enumeration.ChatType;
import com.app.Immerch.model.xmpp.Group;
import com.app.Immerch.utility.GlideUtil;
import com.app.Immerch.utility.TextNotificationHelper;
import com.app.Immerch.utility.Util;
import com.app.Immerch.xmpp.GroupChatManager;
import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.vanniktech.emoji.EmojiTextView;

import java.util.ArrayList;
import java.util.List;

public class GroupAdapter extends RecyclerView.Adapter<GroupAdapter.GroupRowHolder> implements Filterable {

    private HomeActivity activity;
    private List<Group> groups;
    private List<Group> mStringFilterList;
    private ValueFilter valueFilter;

    public GroupAdapter(HomeActivity activity, List<Group> groups_) {
        this.activity = activity;
        // A null list is treated as empty, so the adapter starts with no rows instead of failing
        // on the copy.
        if (groups_ == null) {
            groups_ = new ArrayList<>();
        }
        this.groups = new ArrayList<>(groups_);
        this.mStringFilterList = new ArrayList<>(groups_);
    }

    @Override
    public GroupRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_recent_chat, parent, false);
        return new GroupRowHolder(view);
    }

    @Override
    public void onBindViewHolder(GroupRowHolder holder, int position) {
        Group group = groups.get(position);

        // Both branches set the background because holders are recycled. For example, a row bound
        // with counter 3 shows "3" and its highlighted background. Without the else branch, a row
        // later reused for a group with counter 0 would keep that highlight.
        if (group.getCounter() > 0) {
            holder.txtMessageCount.setVisibility(View.VISIBLE);
            holder.txtMessageCount.setText(String.valueOf(group.getCounter()));
            // This puts back the background the layout first had, saved when the holder was
            // created.
            holder.llRow.setBackground(holder.rowBackground);
        } else {
            holder.txtMessageCount.setVisibility(View.GONE);
            holder.llRow.setBackground(null);
        }

        holder.txtName.setText(group.getName());

        // The GROUP type gets the group icon; every other type gets the person icon.
        holder.imageIcon.setImageResource(group.getType() == ChatType.GROUP ? R.drawable.group : R.drawable.person);
        // The state icon is hidden for every group row.
        holder.ic_state.setVisibility(View.GONE);

        holder.txtMessage.setText(group.getCreatorName());
        // The creator line is shown only when the group reports a creator.
        holder.txtMessage.setVisibility(group.hasCreator() ? View.VISIBLE : View.GONE);

        // The full image and the thumbnail request use the same default options; the thumbnail
        // shows until the full image has loaded.
        Glide.with(activity).load(group.getImage())
                .thumbnail(Glide.with(activity).load(group.getThumb()).apply(GlideUtil.getDefaultRequestOption()))
                .apply(GlideUtil.getDefaultRequestOption())
                .into(holder.imageView);

        holder.itemView.setOnClickListener(v -> {
            // The position is re-read at tap time; -1 means the holder is no longer tied to an
            // item, so the tap is ignored.
            if (holder.getAdapterPosition() > -1) {
                TextNotificationHelper.clearAllNotifications();
                Util.preventMultipleClick();
                activity.openChatFragment(groups.get(holder.getAdapterPosition()), BackStack.YES);
            }
        });
    }

    /**
     * Leaves the group at the holder's current position and returns true, which an
     * OnLongClickListener uses to mark the long press as handled.
     */
    private boolean leaveGroupOnLongClick(GroupRowHolder holder, View view) {
        GroupChatManager.getInstance().leaveGroup(groups.get(holder.getAdapterPosition()));
        return true;
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    /**
     * Both lists are copied from items, so later changes to items do not reach the adapter; the
     * notify call redraws all rows.
     */
    public void setItems(List<Group> items) {
        groups = new ArrayList<>(items);
        mStringFilterList = new ArrayList<>(items);
        notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {
        // The filter is built on first use and the same instance is reused afterwards.
        if (valueFilter == null) {

            valueFilter = new ValueFilter();
        }

        return valueFilter;
    }

    static class GroupRowHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.imageView)
        RoundedImageView imageView;
        @BindView(R.id.txtName)
        AppCompatTextView txtName;
        @BindView(R.id.ic_state)
        AppCompatImageView ic_state;
        @BindView(R.id.txt_message)
        EmojiTextView txtMessage;
        @BindView(R.id.llChat)
        LinearLayout llChat;
        @BindView(R.id.txt_time)
        AppCompatTextView txtTime;
        @BindView(R.id.txtMessageCount)
        AppCompatTextView txtMessageCount;
        @BindView(R.id.llTime)
        LinearLayout llTime;
        @BindView(R.id.llRow)
        LinearLayout llRow;
        @BindView(R.id.cardChat)
        CardView cardChat;
        @BindView(R.id.imageIcon)
        AppCompatImageView imageIcon;
        /**
         * The original llRow background from the layout; onBindViewHolder sets it to null for rows
         * with no unread messages and needs it back for rows that have some.
         */
        Drawable rowBackground;

        public GroupRowHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // This is read right after binding, before any onBindViewHolder call can replace the
            // background with null.
            rowBackground = llRow.getBackground();
            imageView.setVisibility(View.VISIBLE);
            txtMessage.setVisibility(View.VISIBLE);
        }
    }

    private class ValueFilter extends Filter {

        //Invoked in a worker thread to filter the data according to the constraint.
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // A null or empty query returns the full list itself, not a copy.
            if ((constraint != null) && (constraint.length() > 0)) {
                ArrayList<Group> filterList = new ArrayList<>();
                String userConstraint = constraint.toString().toUpperCase();
                for (Group contact : mStringFilterList) {
                    // Both sides are upper-cased, so "team" matches a group whose toString
                    // contains "Team".
                    if (contact.toString().toUpperCase().contains(userConstraint)) {
                        filterList.add(contact);
                    }
                }
                results.count = filterList.size();
                results.values = filterList;
            } else {
                results.count = mStringFilterList.size();
                results.values = mStringFilterList;
            }
            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Empty query text restores the full list; any other text shows the filtered list.
            if (constraint.toString().isEmpty()) {
                groups = mStringFilterList;
                notifyDataSetChanged();
            } else {
                groups = (List<Group>) results.values;
                notifyDataSetChanged();
            }
        }
    }
}
