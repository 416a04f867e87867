package com.app.Immerch.listener;

/**
 * Called when a row of a list is picked.
 */
public interface iAdapterItemClick<T> {
    void onItemSelected(T item);
}
