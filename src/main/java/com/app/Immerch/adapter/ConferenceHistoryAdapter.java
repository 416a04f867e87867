/*
 * Shows past conferences as rows with name, date and call length. Tapping a row hands that
 * conference to the owning fragment to open. A null list is replaced by an empty one, so item
 * count and binding never deal with null.
 */
package com.app.Immerch.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.Immerch.R;
import com.app.Immerch.model.Conference;
import com.app.Immerch.model.Media;
import com.app.Immerch.ui.fragment.ConferenceFragment;

import java.util.ArrayList;
import java.util.List;

public class ConferenceHistoryAdapter extends RecyclerView.Adapter<ConferenceHistoryAdapter.ViewHolder> {

    private List<Conference> conferences;
    private ConferenceFragment fragment;

    public ConferenceHistoryAdapter(List<Conference> conferences, ConferenceFragment fragment) {
        this.conferences = conferences == null ? new ArrayList<>() : conferences;
        this.fragment = fragment;
    }

    /**
     * Only swaps the backing list; no change event is sent, so the caller has to refresh the
     * RecyclerView.
     */
    public void setConferences(List<Conference> conferences) {
        this.conferences = conferences == null ? new ArrayList<>() : conferences;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_conference_history, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Conference conference = conferences.get(position);
        holder.txtName.setText(conference.getName());
        holder.txtDate.setText(Conference.getFormattedDate(conference.getTime()));
        // The duration is divided by 1000 before formatting, so 90000 becomes 90. The length is
        // hidden when the duration is zero or negative.
        holder.txtCallTime.setText(Media.getFormattedDuration(conference.getDuration() / 1000));
        holder.txtCallTime.setVisibility(conference.getDuration() > 0 ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(v -> {
            // The position is resolved at tap time, and NO_POSITION, which a row being removed
            // reports, is skipped.
            int pos = holder.getAdapterPosition();
            if (pos != RecyclerView.NO_POSITION) fragment.openConference(conferences.get(pos));
        });
    }

    @Override
    public int getItemCount() {
        return conferences.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.txtName)
        TextView txtName;
        @BindView(R.id.txtDate)
        TextView txtDate;
        @BindView(R.id.txtCallTime)
        TextView txtCallTime;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
