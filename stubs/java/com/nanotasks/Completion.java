// Stand-in for NanoTasks (com.nanotasks), which no registry here serves: the outcome of a BackgroundWork,
// delivered on the main thread.
package com.nanotasks;

import android.content.Context;

public interface Completion<T> {
    void onSuccess(Context context, T result);

    void onError(Context context, Exception e);
}
