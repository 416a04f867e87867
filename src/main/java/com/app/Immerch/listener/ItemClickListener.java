package com.app.Immerch.listener;

/**
 * Clicks in an option dialog: the chosen item, or the dialog closing without a choice.
 */
public interface ItemClickListener<T> {
    void onDialogItemClick(T data);

    void onDialogClose();
}
