package com.app.Immerch.utility;

import android.content.Context;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A LinearLayoutManager that survives the adapter's data changing under a layout pass: the
 * "Inconsistency detected" error RecyclerView throws then is logged instead of crashing.
 */
public class WrappedLinearLayoutManager extends LinearLayoutManager {

    private static final String TAG = "WrappedLinearLayout";

    public WrappedLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e(TAG, "onLayoutChildren: inconsistent adapter data", e);
        }
    }
}
