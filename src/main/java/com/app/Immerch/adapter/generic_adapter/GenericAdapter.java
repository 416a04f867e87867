package com.app.Immerch.adapter.generic_adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A list adapter for one row layout: rows are inflated from layoutId, wrapped in a new holderClass
 * (which needs a public constructor taking the row View), and filled by setViewHolderData. The
 * list is the caller's own, so changes to it show after notifyDataSetChanged.
 */
public abstract class GenericAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private final int layoutId;
    private final Class<VH> holderClass;
    private final List<T> list;

    public GenericAdapter(int layoutId, Class<VH> holderClass, List<T> list) {
        this.layoutId = layoutId;
        this.holderClass = holderClass;
        this.list = list;
    }

    public abstract void setViewHolderData(VH viewHolder, T modelData, int position);

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        try {
            return holderClass.getConstructor(View.class).newInstance(view);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + holderClass.getName(), e);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        setViewHolderData(holder, list.get(position), position);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }
}
