// Stand-in for NanoTasks (com.nanotasks), which no registry here serves: runs a BackgroundWork on a worker
// thread and hands its result (even a null one) or its exception to the Completion on the main thread.
package com.nanotasks;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Tasks {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "nanotasks");
        thread.setDaemon(true);
        return thread;
    });

    private Tasks() {
    }

    /**
     * The completion may be null. It is skipped when the context has been collected meanwhile.
     */
    public static <T> void executeInBackground(Context context, BackgroundWork<T> work, Completion<T> completion) {
        WeakReference<Context> contextRef = new WeakReference<>(context);
        EXECUTOR.execute(() -> {
            T result = null;
            Exception error = null;
            try {
                result = work.doInBackground();
            } catch (Exception e) {
                error = e;
            }
            if (completion == null)
                return;
            final T finalResult = result;
            final Exception finalError = error;
            new Handler(Looper.getMainLooper()).post(() -> {
                Context ctx = contextRef.get();
                if (ctx == null)
                    return;
                if (finalError == null) {
                    completion.onSuccess(ctx, finalResult);
                } else {
                    completion.onError(ctx, finalError);
                }
            });
        });
    }
}
