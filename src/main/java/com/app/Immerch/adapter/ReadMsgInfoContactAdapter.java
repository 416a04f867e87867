/*
 * Lists, for one message, each recipient with the time they read it and the time it was delivered,
 * using one MsgInfoModel per row of the row_read_msg_info_contact layout. The adapter keeps the
 * caller's list rather than a copy, so the row count follows that list. onBindViewHolder takes the
 * contact and State from the model, fills the name and a rounded picture, and formats both times
 * with State.getFormattedDateTime. Each ViewHolder binds its four views through ButterKnife.
 */
package com.app.Immerch.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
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

public class ReadMsgInfoContactAdapter extends RecyclerView.Adapter<ReadMsgInfoContactAdapter.ViewHolder> {

    private ArrayList<MsgInfoModel> msgInfos;
    private MessageInfoFragment fragment;
    private HomeActivity activity;

    public ReadMsgInfoContactAdapter(HomeActivity activity, ArrayList<MsgInfoModel> msgInfos, MessageInfoFragment fragment) {
        this.activity = activity;
        this.msgInfos = msgInfos;
        this.fragment = fragment;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_read_msg_info_contact, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Contact contact = msgInfos.get(position).getContact();
        // Both values come from the same MsgInfoModel; the State supplies the two times shown
        // below.
        State state = msgInfos.get(position).getState();
        // Without a contact, the name is cleared and the default picture is shown.
        if (contact != null) {
            holder.txtName.setText(contact.getName());
            Glide.with(activity)
                    .load(contact.getProfile_picture()).apply(GlideUtil.BuildRequestOptionRounded(R.drawable.person))
                    .into(holder.imgProfilePic);
        } else {
            holder.txtName.setText("");
            // Clearing first cancels any Glide load still pending for this recycled view, so an
            // earlier contact's picture cannot arrive after the default is set.
            Glide.with(activity).clear(holder.imgProfilePic);
            holder.imgProfilePic.setImageResource(R.drawable.person);
        }
        // The read time fills txtReadTime, and the State's received time fills the delivered
        // field.
        holder.txtReadTime.setText(State.getFormattedDateTime(state.getRead_time()));
        holder.txtDeliveredTime.setText(State.getFormattedDateTime(state.getReceived_time()));
    }

    @Override
    public int getItemCount() {
        return msgInfos.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.imageView)
        RoundedImageView imgProfilePic;
        @BindView(R.id.txtName)
        TextView txtName;
        @BindView(R.id.txtReadTime)
        TextView txtReadTime;
        @BindView(R.id.txtDeliveredTime)
        TextView txtDeliveredTime;

        /**
         * ButterKnife.bind fills the four annotated fields from itemView before the adapter uses
         * them.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
