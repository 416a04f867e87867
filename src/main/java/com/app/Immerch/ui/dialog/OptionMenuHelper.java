package com.app.Immerch.ui.dialog;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;

import androidx.annotation.ArrayRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.Immerch.R;
import com.app.Immerch.adapter.holder.SendOptionAdapter;
import com.app.Immerch.listener.ItemClickListener;
import com.app.Immerch.model.Option;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills a grid with options (titles and icons from two parallel array resources, shown by
 * SendOptionAdapter) over a background view. A tapped option hides the background and is reported by its position; a tap on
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
     * titleArrayRes is an array of string resources and drawableArrayRes an array of drawables, item
     * for item.
     */
    public OptionMenuHelper setDataSource(@ArrayRes int titleArrayRes, @ArrayRes int drawableArrayRes) {
        this.titleArrayRes = titleArrayRes;
        this.drawableArrayRes = drawableArrayRes;
        return this;
    }

    public void show(ItemClickListener<Integer> listener) {
        TypedArray titles = context.getResources().obtainTypedArray(titleArrayRes);
        TypedArray drawables = context.getResources().obtainTypedArray(drawableArrayRes);
        List<Option> options = new ArrayList<>();
        for (int index = 0; index < titles.length(); index++) {
            options.add(new Option(index, titles.getResourceId(index, 0), drawables.getResourceId(index, 0)));
        }
        titles.recycle();
        drawables.recycle();

        recyclerView.setBackgroundColor(ContextCompat.getColor(context, isOneShotMode ? R.color.black_alpha_45 : R.color.white_alpha_25));
        recyclerView.setLayoutManager(new GridLayoutManager(context, SPAN_COUNT));
        recyclerView.setAdapter(new SendOptionAdapter(options, option -> {
            if (background != null) background.setVisibility(View.GONE);
            listener.onDialogItemClick(option.getId());
        }));
        if (background != null) background.setOnClickListener(view -> listener.onDialogClose());
    }
}
