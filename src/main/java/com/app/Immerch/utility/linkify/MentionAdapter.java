/*
 * Keeps two lists: contacts, the members without the current user, fixed once constructed, and
 * filtered, which is what the RecyclerView shows. The Filter scans contacts in performFiltering,
 * and publishResults swaps the matches into filtered and redraws. Each row binds a contact from
 * filtered, and its click reads that contact again by adapter position.
 */
package com.app.Immerch.utility.linkify;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.Immerch.R;
import com.app.Immerch.listener.OnMentionUserListener;
import com.app.Immerch.model.xmpp.Contact;
import com.app.Immerch.utility.AppHelper;
import com.app.Immerch.utility.GlideUtil;
import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The group members that can be mentioned, narrowed by the text typed after "@". A tap hands the
 * member to the listener. The user self is never listed.
 */
public class MentionAdapter extends RecyclerView.Adapter<MentionAdapter.ViewHolder> implements Filterable {

    private final Context context;
    /**
     * The filter always searches this full list, so narrowing does not build on itself: typing
     * "ab" and then "a" widens the results again.
     */
    private final List<Contact> contacts = new ArrayList<>();
    /**
     * Changed only by publishResults, so getItemCount and onBindViewHolder read the same list.
     */
    private final List<Contact> filtered = new ArrayList<>();
    private final OnMentionUserListener listener;

    public MentionAdapter(Context context, List<Contact> contacts, OnMentionUserListener listener) {
        this.context = context;
        this.listener = listener;
        // A null list leaves the adapter empty instead of throwing.
        if (contacts != null) {
            for (Contact contact : contacts) {
                if (!AppHelper.isCurrentUser(contact.getId()))
                    this.contacts.add(contact);
            }
        }
        // Starts unfiltered, so every member shows before anything is typed.
        filtered.addAll(this.contacts);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.models_row_mention, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        Contact contact = filtered.get(position);
        holder.txt_name.setText(contact.getNonNullName());
        holder.txt_username.setText("@" + contact.getUsername());
        Glide.with(context).load(contact.getProfile_picture()).apply(GlideUtil.BuildRequestOptionRounded(R.drawable.person)).into(holder.imgProfilePic);
        holder.itemView.setOnClickListener(view -> {
            // The position is read at click time rather than taken from position, because the list
            // may have been refiltered since binding. -1 or a stale index past the end makes the
            // click do nothing.
            int pos = holder.getAdapterPosition();
            if (pos <= -1 || pos >= filtered.size())
                return;
            listener.onMentionContactSelected(filtered.get(pos));
        });
    }

    @Override
    public int getItemCount() {
        return filtered.size();
    }

    /**
     * Keeps the members whose name or username contains the text, ignoring case; "@" signs in the
     * text are skipped. Empty text keeps every member.
     */
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Example: "@Jo " becomes "jo", which matches the name "John" or the username
                // "mojo".
                String text = constraint == null ? "" : constraint.toString().replace("@", "").trim().toLowerCase(Locale.ENGLISH);
                List<Contact> result = new ArrayList<>();
                for (Contact contact : contacts) {
                    String name = contact.getNonNullName().toLowerCase(Locale.ENGLISH);
                    // A null username counts as empty, so that member can match only by name.
                    String username = contact.getUsername() == null ? "" : contact.getUsername().toLowerCase(Locale.ENGLISH);
                    if (text.isEmpty() || name.contains(text) || username.contains(text))
                        result.add(contact);
                }
                FilterResults results = new FilterResults();
                results.values = result;
                // count is filled in, but publishResults reads only values.
                results.count = result.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                filtered.clear();
                // A null values leaves the list empty.
                if (results.values != null)
                    filtered.addAll((List<Contact>) results.values);
                // The whole list is redrawn because the matches can differ anywhere.
                notifyDataSetChanged();
            }
        };
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.imageView)
        public RoundedImageView imgProfilePic;

        @BindView(R.id.txt_name)
        public TextView txt_name;

        @BindView(R.id.txt_username)
        public TextView txt_username;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the three @BindView fields from the row and throws at once if a view is
            // missing.
            ButterKnife.bind(this, itemView);
        }
    }
}
