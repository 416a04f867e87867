/*
 * Lists who received a message, with each person's name, a rounded picture and the time the
 * message was received. Each row comes from one MsgInfoModel, which supplies a Contact and a
 * State. The list passed in is kept as is rather than copied, so changes the caller makes to it
 * reach the rows once the adapter is notified.
 */
package com.app.Immerch.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.Immerch.R;
import com.app.Immerch.activity.HomeActivity;
import com.app.Immerch.model.MsgInfoModel;
import com.app.Immerch.model.xmpp.Contact;
import com.app.Immerch.model.xmpp.State;
import com.app.Immerch.ui.fragment.MessageInfoFragment;
import com.app.Immerch.utility.GlideUtil;
import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;

public class DeliveredMsgInfoContactAdapter extends RecyclerView.Adapter<DeliveredMsgInfoContactAdapter.ViewHolder> {

    private HomeActivity activity;
    private MessageInfoFragment fragment;
    private ArrayList<MsgInfoModel> msgInfos;

    public DeliveredMsgInfoContactAdapter(HomeActivity activity, ArrayList<MsgInfoModel> msgInfos, MessageInfoFragment fragment) {
        this.activity = activity;
        this.msgInfos = msgInfos;
        this.fragment = fragment;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_delivered_msg_info_contact, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // Contact and state come from the same entry; only the contact is checked for null below.
        Contact contact = msgInfos.get(position).getContact();
        State state = msgInfos.get(position).getState();
        // The name and picture come from the contact, and are cleared when the entry has none.
        if (contact != null) {
            holder.txtName.setText(contact.getName());
            Glide.with(activity).load(contact.getProfile_picture())
                    .apply(GlideUtil.BuildRequestOptionRounded(R.drawable.person))
                    .into(holder.imgProfilePic);
        } else {
            holder.txtName.setText("");
            // Clearing the Glide request first stops a picture still loading for the contact that
            // used this recycled row before from appearing later over the placeholder.
            Glide.with(activity).clear(holder.imgProfilePic);
            holder.imgProfilePic.setImageResource(R.drawable.person);
        }

        // The state is used without a null check, so every entry needs a State.
        // State.getFormattedDateTime turns the received time into the shown text.
        holder.txtDeliveredTime.setText(State.getFormattedDateTime(state.getReceived_time()));
    }

    @Override
    public int getItemCount() {
        return msgInfos.size();
    }

    /**
     * Fields are package-private so that the binding class in the same package can assign them.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.imageView)
        RoundedImageView imgProfilePic;
        @BindView(R.id.imgOnline)
        AppCompatImageView imgOnline;
        @BindView(R.id.txtName)
        TextView txtName;
        @BindView(R.id.txtDeliveredTime)
        TextView txtDeliveredTime;
        @BindView(R.id.cardChat)
        CardView cardChat;

        public ViewHolder(@NonNull View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
