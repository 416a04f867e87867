package com.app.Immerch.ui.dialog;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ArrayRes;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.Immerch.R;
import com.app.Immerch.listener.ItemClickListener;

/**
 * Fills a grid with options (titles and icons from two parallel array resources) shown over a
 * background view. A tapped option hides the background and is reported by its position; a tap on
 * the background reports that the menu closed without a choice.
 */
public class OptionMenuHelper {

    private static final int SPAN_COUNT = 3;

    private final Context context;
    private RecyclerView recyclerView;
    private View background;
    private boolean isOneShotMode;
    private int titleArrayRes;
    private int drawableArrayRes;

    private OptionMenuHelper(Context context) {
        this.context = context;
    }

    public static OptionMenuHelper newInstance(Context context) {
        return new OptionMenuHelper(context);
    }

    /**
     * In one-shot mode the grid takes the dark colour that the chat input takes in that mode.
     */
    public OptionMenuHelper setOneShotMode(boolean isOneShotMode) {
        this.isOneShotMode = isOneShotMode;
        return this;
    }

    public OptionMenuHelper recyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        return this;
    }

    public OptionMenuHelper background(View background) {
        this.background = background;
        return this;
    }

    /**
     * titleArrayRes is a string array and drawableArrayRes an array of drawables, item for item.
     */
    public OptionMenuHelper setDataSource(@ArrayRes int titleArrayRes, @ArrayRes int drawableArrayRes) {
        this.titleArrayRes = titleArrayRes;
        this.drawableArrayRes = drawableArrayRes;
        return this;
    }

    public void show(ItemClickListener<Integer> listener) {
        String[] titles = context.getResources().getStringArray(titleArrayRes);
        TypedArray drawables = context.getResources().obtainTypedArray(drawableArrayRes);
        int[] icons = new int[titles.length];
        for (int index = 0; index < titles.length; index++) {
            icons[index] = drawables.getResourceId(index, 0);
        }
        drawables.recycle();

        recyclerView.setBackgroundColor(ContextCompat.getColor(context, isOneShotMode ? R.color.black_alpha_45 : R.color.white_alpha_25));
        recyclerView.setLayoutManager(new GridLayoutManager(context, SPAN_COUNT));
        recyclerView.setAdapter(new OptionAdapter(titles, icons, position -> {
            if (background != null) background.setVisibility(View.GONE);
            listener.onDialogItemClick(position);
        }));
        if (background != null) background.setOnClickListener(view -> listener.onDialogClose());
    }

    private interface OnOptionClick {
        void onClick(int position);
    }

    private static class OptionAdapter extends RecyclerView.Adapter<OptionAdapter.ViewHolder> {
        private final String[] titles;
        private final int[] icons;
        private final OnOptionClick onOptionClick;

        OptionAdapter(String[] titles, int[] icons, OnOptionClick onOptionClick) {
            this.titles = titles;
            this.icons = icons;
            this.onOptionClick = onOptionClick;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_option_menu, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.txtTitle.setText(titles[position]);
            if (icons[position] != 0) holder.imgIcon.setImageResource(icons[position]);
            holder.itemView.setOnClickListener(view -> onOptionClick.onClick(holder.getAdapterPosition()));
        }

        @Override
        public int getItemCount() {
            return titles.length;
        }

        static class ViewHolder extends RecyclerView.ViewHolder {
            final AppCompatImageView imgIcon;
            final AppCompatTextView txtTitle;

            ViewHolder(View itemView) {
                super(itemView);
                imgIcon = itemView.findViewById(R.id.img_option_icon);
                txtTitle = itemView.findViewById(R.id.txt_option_title);
            }
        }
    }
}
