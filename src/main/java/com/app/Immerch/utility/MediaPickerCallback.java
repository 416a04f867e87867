package com.app.Immerch.utility;

import com.app.Immerch.model.Media;

/**
 * Result of the media picker: the picked media, an error text, and whether it is busy preparing
 * the file.
 */
public interface MediaPickerCallback {
    void onPickedSuccess(Media media);

    void onPickedError(String error);

    void showProgressBar(boolean visible);
}
