/*
 * Lists send options, each shown as a name and an icon that Glide loads from the option's resource
 * id, and passes the tapped option to a callback. The adapter keeps the caller's list as given, so
 * that list must hold an entry for each position below getItemCount.
 */
package com.app.Immerch.adapter.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.Immerch.R;
import com.app.Immerch.listener.IObjectCallback;
import com.app.Immerch.model.Option;
import com.bumptech.glide.Glide;

import java.util.List;

public class SendOptionAdapter extends RecyclerView.Adapter<SendOptionAdapter.ViewHolder> {

    /**
     * Not copied, so later edits to the caller's list show up at the next bind or click.
     */
    private List<Option> options;
    private IObjectCallback<Option> itemClickListener;


    public SendOptionAdapter(List<Option> options, IObjectCallback<Option> itemClickListener) {

        this.options = options;

        this.itemClickListener = itemClickListener;
    }

    @Override
    public SendOptionAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.custom_item_send_option, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(SendOptionAdapter.ViewHolder viewholder, int position) {

        // Rows are filled from the list at the bound position; the click listener is set again on
        // each bind, replacing the one from the row's previous item.
        Option option = options.get(position);

        viewholder.txt_name.setText(option.getName());
        Glide.with(viewholder.itemView.getContext()).load(option.getRes_id()).into(viewholder.ic_icon);

        // The option is read when clicked, not when bound, so it follows rows moved since binding.
        // A click at a position of -1, as happens while a row is being removed, is ignored.
        viewholder.itemView.setOnClickListener(v -> {
            int adapterPosition = viewholder.getAdapterPosition();
            if (adapterPosition != RecyclerView.NO_POSITION) {
                itemClickListener.response(options.get(adapterPosition));
            }
        });
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    /**
     * ButterKnife fills these fields in the constructor.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ic_icon)
        public AppCompatImageView ic_icon;

        @BindView(R.id.txt_name)
        public TextView txt_name;


        public ViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);

        }
    }
}
