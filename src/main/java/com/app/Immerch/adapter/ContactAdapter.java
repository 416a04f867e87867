/*
 * Shows a filterable list of contacts in a RecyclerView. Each row has a name, a status line, an
 * online dot and a rounded profile picture. Two lists are kept: contacts is what rows are drawn
 * from and counted by, and mStringFilterList is the full set that every search runs over. The
 * lazily built filter matches the query against each contact's toString, ignoring case, and swaps
 * the shown list when results are published. Tapping a row's chat area opens a chat through
 * HomeActivity, and tapping the picture asks ContactFragment for that user's profile.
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
import com.app.Immerch.ui.fragment.ContactFragment;
import com.app.Immerch.utility.GlideUtil;
import com.app.Immerch.utility.TextNotificationHelper;
import com.app.Immerch.utility.TextUtil;
import com.app.Immerch.utility.Util;
import com.app.Immerch.xmpp.RosterManager;
import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class ContactAdapter extends RecyclerView.Adapter<ContactAdapter.ViewHolder>  implements Filterable {

    private HomeActivity activity;
    /**
     * Rows currently on screen; publishResults replaces this list with filter results, so
     * getItemCount follows the last search.
     */
    private List<Contact> contacts;
    /**
     * Unfiltered contacts that each filter pass searches, and the list an empty query brings back.
     */
    private List<Contact> mStringFilterList;
    private ValueFilter valueFilter;
    private ContactFragment fragment;

    public ContactAdapter(HomeActivity activity, List<Contact> contacts, ContactFragment fragment) {
        this.activity = activity;
        // Both lists start as separate copies, so later changes to the caller's list are not seen
        // here.
        this.contacts = new ArrayList<>(contacts);
        this.mStringFilterList = new ArrayList<>(contacts);
        this.fragment = fragment;
    }

    /**
     * Keeps the caller's own list for display, but copies it as the search base. The RecyclerView
     * is not notified here, so rows stay as they are until a refresh happens elsewhere.
     */
    public void setItems(List<Contact> contacts) {
        this.contacts = contacts;
        mStringFilterList = new ArrayList<>(contacts);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_contact, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final Contact contact = contacts.get(position);

        holder.txtName.setText(contact.getName());

        holder.txtMessage.setText(contact.getStatus());
        // A null or empty status hides the line, so the row shows only the name.
        holder.txtMessage.setVisibility(TextUtil.isNullOrEmpty(contact.getStatus()) ? View.GONE : View.VISIBLE);

        // Online state is read from RosterManager only at bind time; the dot changes only when the
        // row is bound again.
        holder.imgOnline.setImageResource(RosterManager.isAvailable(contact.getId()) ? R.drawable.drawable_round_online : R.drawable.drawable_round_offline);
        Glide.with(activity).load(contact.getProfile_picture())
                .apply(GlideUtil.BuildRequestOptionRounded(R.drawable.person))
                .into(holder.imageView);

        holder.llChat.setOnClickListener(v -> {
            // The position is read again at click time, not taken from bind, because rows can move
            // after binding. A value of -1 means the holder no longer stands for an item, so the
            // tap is ignored.
            if (holder.getAdapterPosition() > -1) {
                TextNotificationHelper.clearAllNotifications();
                Util.preventMultipleClick();
                activity.openChatFragment(contacts.get(holder.getAdapterPosition()), BackStack.YES);
            }
        });

        holder.imageView.setOnClickListener(view->{
            // This uses the contact captured at bind time, unlike the chat click, which looks the
            // contact up again by its current position.
            fragment.getUserProfile(contact.getUsername());
        });
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    @Override
    public Filter getFilter() {
        // One filter is created on first request and reused for every later search.
        if (valueFilter == null) {
            valueFilter = new ValueFilter();
        }
        return valueFilter;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.imageView)
        public RoundedImageView imageView;
        @BindView(R.id.txtName)
        public TextView txtName;
        @BindView(R.id.txt_message)
        public TextView txtMessage;
        @BindView(R.id.imgOnline)
        public AppCompatImageView imgOnline;
        @BindView(R.id.llRow)
        public LinearLayout llRow;
        @BindView(R.id.llTime)
        public LinearLayout llTime;
        @BindView(R.id.llChat)
        public LinearLayout llChat;


        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    private class ValueFilter extends Filter {

        //Invoked in a worker thread to filter the data according to the constraint.
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // A null or empty query returns the full list itself as the result, not a copy.
            if ((constraint != null) && (constraint.length() > 0)) {
                ArrayList<Contact> filterList = new ArrayList<>();
                String userConstraint = constraint.toString().toUpperCase();
                for (Contact contact : mStringFilterList) {
                    // Both sides are upper-cased, so the match ignores case. For example, the
                    // query "an" becomes "AN" and matches any contact whose upper-cased toString
                    // contains "AN".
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
            // Empty query text restores the full list directly; any other text shows the list
            // built by performFiltering.
            if (constraint.toString().isEmpty()) {
                contacts = mStringFilterList;
                notifyDataSetChanged();
            } else {
                contacts = (List<Contact>) results.values;
                notifyDataSetChanged();
            }
        }
    }

}
