/*
 * Lists blocked contacts with name, status and rounded avatar, and tapping a row opens that
 * contact's chat. Search runs through a lazily created Filter over a fixed snapshot of the
 * contacts. The filter swaps the displayed list and then redraws the whole list.
 */
package com.app.Immerch.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.Immerch.R;
import com.app.Immerch.activity.HomeActivity;
import com.app.Immerch.enumeration.BackStack;
import com.app.Immerch.model.xmpp.Contact;
import com.app.Immerch.utility.GlideUtil;
import com.app.Immerch.utility.TextNotificationHelper;
import com.app.Immerch.utility.Util;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class BlockedUserAdapter extends RecyclerView.Adapter<BlockedUserAdapter.ViewHolder> implements Filterable {

    private List<Contact> mStringFilterList;
    private List<Contact> contacts;
    private HomeActivity activity;
    private ValueFilter valueFilter;

    /**
     * Both lists are copies of the argument: contacts is what is shown and may be replaced by
     * filtering, while mStringFilterList keeps the full set to search in.
     */
    public BlockedUserAdapter(HomeActivity activity, List<Contact> contacts) {
        this.activity = activity;
        this.contacts = new ArrayList<>(contacts);
        mStringFilterList = new ArrayList<>(contacts);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_contact, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        final Contact item = contacts.get(position);

        holder.txtName.setText(item.getName());
        holder.txtMessage.setText(item.getStatus());

        Glide.with(activity)
                .load(item.getProfile_picture())
                .apply(GlideUtil.BuildRequestOptionRounded(R.drawable.person))
                .into(holder.imgProfilePic);

        // The position is read when the tap happens, not captured at bind time, so the right
        // contact opens after the list shifts; taps on a row being removed are ignored.
        holder.llChat.setOnClickListener(v -> {
            if (holder.getAdapterPosition() <= -1) return;
            TextNotificationHelper.clearAllNotifications();
            Util.preventMultipleClick();
            activity.openChatFragment(contacts.get(holder.getAdapterPosition()), BackStack.YES);
        });
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    @Override
    public Filter getFilter() {
        if (valueFilter == null) {
            valueFilter = new ValueFilter();
        }
        return valueFilter;
    }

    /**
     * Matching is a case-insensitive substring test against each contact's toString(). For
     * example, "ann" matches a contact whose text contains "Anna". An empty or null constraint
     * returns the whole snapshot.
     */
    private class ValueFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            if (constraint != null && constraint.length() > 0) {
                ArrayList<Contact> filterList = new ArrayList<>();
                for (Contact contact : mStringFilterList) {
                    if ((contact.toString().toUpperCase())
                            .contains(constraint.toString().toUpperCase())) {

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

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // An empty query restores the full snapshot list directly; otherwise the filtered list
            // becomes the displayed one.
            if (constraint.toString().isEmpty()) {
                contacts = mStringFilterList;
                notifyDataSetChanged();
            } else {
                contacts = (List<Contact>) results.values;
                notifyDataSetChanged();
            }
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.txtName)
        public TextView txtName;
        @BindView(R.id.txt_message)
        public TextView txtMessage;
        @BindView(R.id.imgOnline)
        public AppCompatImageView imgOnline;
        @BindView(R.id.imageView)
        public com.makeramen.roundedimageview.RoundedImageView imgProfilePic;
        @BindView(R.id.llRow)
        public LinearLayout llRow;
        @BindView(R.id.llTime)
        public LinearLayout llTime;
        @BindView(R.id.llChat)
        public LinearLayout llChat;


        /**
         * The online indicator from the shared contact row layout is always hidden here.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.imgOnline.setVisibility(View.GONE);
        }
    }
}
