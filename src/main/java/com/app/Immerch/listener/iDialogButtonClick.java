package com.app.Immerch.listener;

/**
 * Gets true for the positive button of a confirmation dialog and false for the negative one.
 */
public interface iDialogButtonClick {
    void onClicked(boolean isPositive);
}
