/*
 * Shows the contacts already picked, each with name, photo and a cancel button. The adapter keeps
 * the caller's list itself rather than a copy, so getContacts and the caller see the same list.
 * The cancel button clears the contact's selected flag and reports it to the callback; updateItem
 * then appends a newly selected contact or removes an unselected one, telling the RecyclerView
 * exactly which position changed.
 */
package com.app.Immerch.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.Immerch.R;
import com.app.Immerch.activity.HomeActivity;
import com.app.Immerch.listener.iAdapterItemClick;
import com.app.Immerch.model.xmpp.Contact;
import com.app.Immerch.utility.GlideUtil;
import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class SelectedContactAdapter extends RecyclerView.Adapter<SelectedContactAdapter.ViewHolder> {

    private List<Contact> contacts;
    private final iAdapterItemClick<Contact> callback;
    private HomeActivity activity;

    public SelectedContactAdapter(HomeActivity activity, List<Contact> contacts, iAdapterItemClick<Contact> callback) {
        this.activity = activity;
        // Null becomes a fresh empty list; otherwise the given list is used as is and changed in
        // place by updateItem.
        this.contacts = contacts == null ? new ArrayList<>() : contacts;
        this.callback = callback;
    }

    public List<Contact> getContacts() {
        return contacts;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_selected_contact, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final Contact contact = contacts.get(position);
        holder.txt_name.setText(contact.getName());
        Glide.with(activity).load(contact.getProfile_picture()).apply(GlideUtil.BuildRequestOptionRounded(R.drawable.person)).into(holder.imgProfilePic);
        holder.imgCancel.setOnClickListener(view1 -> {
            // A position of -1 means the row is no longer in the adapter, for example during its
            // removal animation, so the tap is dropped.
            int pos = holder.getAdapterPosition();
            if (pos <= -1)
                return;
            Contact contact1 = contacts.get(pos);
            contact1.setSelected(false);
            callback.onItemSelected(contact1);
        });

    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.imageView)
        public RoundedImageView imgProfilePic;
        @BindView(R.id.btn_edit_cancel)
        public AppCompatImageView imgCancel;
        @BindView(R.id.txt_name)
        public TextView txt_name;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

        }

    }

    /**
     * A selected contact is appended and announced with notifyItemInserted at the new last index:
     * with 2 entries it lands at index 2. An unselected one is found through Contact's equals and
     * removed with notifyItemRemoved; if absent nothing happens. Adding does not look for an
     * existing entry.
     */
    public void updateItem(final Contact contact) {
        if (contact.isSelected()) {
            contacts.add(contact);
            notifyItemInserted(contacts.size() - 1);
        } else {
            int itemIndex = contacts.indexOf(contact);
            if (itemIndex > -1) {
                contacts.remove(itemIndex);
                notifyItemRemoved(itemIndex);
            }


        }


    }
}
