/*
 * Shows the members of a group as rows of the row_contact layout in a RecyclerView. The
 * constructor copies the given list into its own ArrayList, so later adds or removes on the
 * caller's list do not reach the adapter. onBindViewHolder fills each row with the contact's name,
 * status and a rounded picture loaded through Glide. Tapping the picture asks the
 * GroupInfoFragment to load that member's profile, unless the member is the current user. Each
 * ViewHolder binds its views through ButterKnife and hides the online and selection icons.
 */
package com.app.Immerch.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.Immerch.R;
import com.app.Immerch.activity.HomeActivity;
import com.app.Immerch.model.xmpp.Contact;
import com.app.Immerch.ui.fragment.GroupInfoFragment;
import com.app.Immerch.utility.AppHelper;
import com.app.Immerch.utility.GlideUtil;
import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class GroupMembersAdapter extends RecyclerView.Adapter<GroupMembersAdapter.ViewHolder> {
    private HomeActivity activity;
    private List<Contact> contacts;
    private GroupInfoFragment fragment;

    public GroupMembersAdapter(HomeActivity activity, List<Contact> contacts, GroupInfoFragment fragment) {
        this.activity = activity;
        this.contacts = new ArrayList<>(contacts);
        this.fragment = fragment;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing the parent
        // still lets the row's layout params take effect.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_contact, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Contact contact = contacts.get(position);
        holder.txtName.setText(contact.getName());
        holder.txtMessage.setText(contact.getStatus());

        // The request options are built with the person drawable, and the load targets the
        // holder's view, so a recycled row's picture is replaced by the new contact's.
        Glide.with(activity)
                .load(contact.getProfile_picture()).apply(GlideUtil.BuildRequestOptionRounded(R.drawable.person))
                .into(holder.imgProfilePic);

        // The listener is set again on every bind, so a recycled holder always refers to the
        // contact now at its position.
        holder.imgProfilePic.setOnClickListener(view -> {
            // Comparing with AppHelper.getId() makes a tap on the current user's own picture do
            // nothing.
            if (!contact.getId().equals(AppHelper.getId()))
                fragment.getUserProfile(contact.getId());
        });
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

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // These icons are hidden once, when the holder is created, and onBindViewHolder never
            // shows them, so they stay hidden for every row.
            imgOnline.setVisibility(View.GONE);
            img_select.setVisibility(View.GONE);
        }
    }
}
