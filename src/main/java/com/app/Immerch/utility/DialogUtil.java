/*
 * Shows a two-button alert dialog built from string resource ids and reports the choice to an
 * optional callback. It sends TRUE for the positive button, and FALSE for the negative button or
 * when the dialog is cancelled, for example with the back key.
 */
package com.app.Immerch.utility;

import android.app.AlertDialog;
import android.content.Context;

import com.app.Immerch.listener.IObjectCallback;

public class DialogUtil {
    public static void show(final Context context, int title, int message, int positive, int negative, IObjectCallback<Boolean>callback){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(positive, (dialog, which) -> {
            if(callback != null)
                callback.response(Boolean.TRUE);
        });
        builder.setNegativeButton(negative, (dialog,which)->{
            if(callback != null)
                callback.response(Boolean.FALSE);
        });
        builder.setOnCancelListener((dialog)->{
            if(callback != null)
                callback.response(Boolean.FALSE);
        });

        builder.show();
    }
}
