/*
 * Callback that receives the Thumb chosen in a file picker.
 */
package com.app.Immerch.utility;

import com.app.Immerch.model.Thumb;

public interface FilePickerListener {
    void onPicked(Thumb data);
}
