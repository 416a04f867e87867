package com.app.Immerch.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.app.Immerch.utility.KeyboardUtil;

/**
 * A RecyclerView that hides the soft keyboard as soon as the user starts dragging the list, so a
 * search field's keyboard does not cover the results being scrolled.
 */
public class KeyboardDismissingRecyclerView extends RecyclerView {

    public KeyboardDismissingRecyclerView(Context context) {
        super(context);
        init();
    }

    public KeyboardDismissingRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public KeyboardDismissingRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_DRAGGING) {
                    KeyboardUtil.hideKeyboard(recyclerView);
                }
            }
        });
    }
}
