/*
 * Shows one row per contact who is typing, with their profile picture, and keeps those contacts in
 * a map keyed by sender id. updateTyping adds a contact when a start notice arrives and removes it
 * on an end notice. It makes the change and refreshes the rows on the activity's UI thread, so the
 * context must be an Activity.
 */
package com.app.Immerch.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.Immerch.R;
import com.app.Immerch.model.xmpp.Contact;
import com.app.Immerch.utility.AppHelper;
import com.app.Immerch.utility.GlideUtil;
import com.app.Immerch.xmpp.XMPPUtils;
import com.app.Immerch.xmpp.extension.ExtraExtension;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jivesoftware.smack.packet.Message;

public class TypingAdapter extends RecyclerView.Adapter<TypingAdapter.ViewHolder> {

    private Context context;
    /**
     * Keyed by sender id, so repeated notices from one sender keep a single row.
     */
    private HashMap<String, Contact> messages;


    public TypingAdapter(Context context, HashMap<String, Contact> messages) {

        this.context = context;

        if (messages == null)
            messages = new HashMap<>();

        // Copies the caller's map, treating null as empty.
        this.messages = new HashMap<>(messages);
    }

    @Override
    public TypingAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.include_typing, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(TypingAdapter.ViewHolder viewholder, int position) {
        // Only the last row shows the label; with three contacts, only position 2 shows it.
        viewholder.tvIsTyping.setVisibility(position == messages.size() - 1 ? View.VISIBLE : View.GONE);

        Contact contact = getItem(position);
        if (contact == null)
            Glide.with(context).load(R.drawable.ic_profile).into(viewholder.imgProfileInTyping);
        else
            Glide.with(context).load(contact.getProfile_picture()).apply(GlideUtil.getDefaultRequestOption()).into(viewholder.imgProfileInTyping);
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    public Contact getItem(int position) {
        // Rebuilt from the map on each call, so positions follow the map's value order; an empty
        // map gives null.
        List<Contact> list = new ArrayList<>(messages.values());
        if (list.size() <= 0) {
            return null;
        } else {
            return list.get(position);
        }
    }

    public synchronized boolean updateTyping(final Message newMessage, final boolean status) {

        String sender = XMPPUtils.getSender(newMessage);

        // Notices from the user's own id, matched without regard to case, change nothing.
        if (AppHelper.getId().equalsIgnoreCase(sender)) {
            return false;
        } else if (status) {
            // retrieve associated contact
            Contact contact = Contact.find(sender);

            // Without a stored contact, one is read from the JSON in the message's extra
            // extension; with neither, false is returned.
            if (contact == null) {
                String extra = ExtraExtension.from(newMessage);

                if (extra != null) {
                    contact = new Gson().fromJson(extra, Contact.class);
                }
            }

            if (contact == null)
                return false;

            // The put runs later on the UI thread, so true is returned before the row exists.
            final Contact found = contact;
            ((Activity) context).runOnUiThread(() -> {
                messages.put(sender, found);
                notifyDataSetChanged();
            });

            return true;
        }

        // Reports whether the sender is listed now; the removal and refresh run later on the UI
        // thread, and the refresh happens only if an entry was removed.
        boolean listed = messages.containsKey(sender);
        ((Activity) context).runOnUiThread(() -> {
            if (messages.remove(sender) != null)
                notifyDataSetChanged();
        });
        return listed;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.lrIsTypingStatus)
        public LinearLayout lrIsTypingStatus;
        @BindView(R.id.imgProfileInTyping)
        public AppCompatImageView imgProfileInTyping;
        @BindView(R.id.tvIsTyping)
        public TextView tvIsTyping;


        public ViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);

            // New rows start with the status layout visible and the typing text set.
            lrIsTypingStatus.setVisibility(View.VISIBLE);
            tvIsTyping.setText(R.string.typing);
        }
    }

    public List<Contact> getContacts() {
        return new ArrayList<>(messages.values());
    }
}
