/*
 * Lists contacts for multi-selection, each row showing name, rounded photo and a selection marker
 * whose background is blue when selected and gray otherwise. Tapping a row or its marker flips the
 * Contact's own selected flag and reports a contact to the callback; updateItem lets outside code
 * push a changed flag back in. As in the recent-chat list, contacts holds what is shown and
 * mStringFilterList the unfiltered source for the filter, and getSelectedContacts collects the
 * flagged contacts from the list currently shown.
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
import androidx.cardview.widget.CardView;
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

public class SelectContactAdapter extends RecyclerView.Adapter<SelectContactAdapter.ViewHolder> implements Filterable {

    private List<Contact> contacts;
    private final iAdapterItemClick<Contact> callback;
    private HomeActivity activity;
    private ValueFilter valueFilter;
    private List<Contact> mStringFilterList;

    /**
     * Both lists are new ArrayLists, but the Contact objects inside are shared with the caller, so
     * toggling selection here changes the caller's objects too. A null list throws from the
     * ArrayList copy.
     */
    public SelectContactAdapter(HomeActivity activity, List<Contact> contacts, iAdapterItemClick<Contact> callback) {
        this.activity = activity;
        this.contacts = new ArrayList<>(contacts);
        this.mStringFilterList = new ArrayList<>(contacts);
        this.callback = callback;


    }

    /**
     * Scans only the list currently shown, so while a filter is active, selected contacts hidden
     * by it are left out.
     */
    public List<Contact> getSelectedContacts() {
        List<Contact> selectedContactList = new ArrayList<>();
        for (Contact contact : contacts) {
            if (contact.isSelected()) {
                selectedContactList.add(contact);
            }
        }
        return selectedContactList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_contact, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final Contact contact = contacts.get(position);
        holder.txtName.setText(contact.getName());
        Glide.with(activity).load(contact.getProfile_picture()).apply(GlideUtil.BuildRequestOptionRounded(R.drawable.person)).into(holder.imgProfilePic);
        // A tap anywhere on the row is forwarded to the marker's listener, so both paths share one
        // toggle.
        holder.itemView.setOnClickListener(view -> {
            try {
                holder.img_select.performClick();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        holder.img_select.setOnClickListener(view -> {
            // Taps on rows with no valid position (-1) are skipped. The flag is flipped on the
            // item at the current position, while the callback receives the contact captured when
            // the row was bound.
            int pos = holder.getAdapterPosition();
            if (pos <= -1)
                return;
            Contact contact1 = contacts.get(holder.getAdapterPosition());
            contact1.setSelected(!contact1.isSelected());
            callback.onItemSelected(contact);
        });
        // Set on every bind so recycled holders show the right state; the toggle itself does not
        // rebind, so the marker colour changes only after a notify, for example from updateItem.
        holder.img_select.setBackgroundResource(contact.isSelected() ? R.drawable.drawable_round_blue : R.drawable.drawable_round_gray);
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.imageView)
        public RoundedImageView imgProfilePic;
        @BindView(R.id.txtName)
        public TextView txtName;
        @BindView(R.id.txt_message)
        public TextView txtMessage;
        @BindView(R.id.imgOnline)
        public AppCompatImageView imgOnline;
        @BindView(R.id.cardChat)
        public CardView cardChat;
        @BindView(R.id.llRow)
        public LinearLayout llRow;
        @BindView(R.id.llTime)
        public LinearLayout llTime;
        @BindView(R.id.llChat)
        public LinearLayout llChat;
        @BindView(R.id.img_select)
        AppCompatImageView img_select;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // The shared row layout's online dot is hidden and the selection marker shown for
            // every contact row.
            imgOnline.setVisibility(View.GONE);
            img_select.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Finds the entry through List.indexOf, that is by Contact's equals, copies the selected flag
     * across if it differs, then redraws every row; a contact absent from the shown list is
     * ignored.
     */
    public void updateItem(final Contact contact) {
        int itemIndex = contacts.indexOf(contact);
        if (itemIndex <= -1)
            return;
        if (contacts.get(itemIndex).isSelected() != contact.isSelected())
            contacts.get(itemIndex).setSelected(contact.isSelected());
        notifyDataSetChanged();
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


                ArrayList<Contact> filterNameList = new ArrayList<>();

                for (Contact f : mStringFilterList) {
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
