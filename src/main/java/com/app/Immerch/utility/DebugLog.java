package com.app.Immerch.utility;

import android.util.Log;

/**
 * Log lines tagged with the class and method that wrote them.
 */
public class DebugLog {

    private static final String TAG = "Immerch";

    public static void d(String message) {
        Log.d(TAG, where() + message);
    }

    public static void e(String message) {
        Log.e(TAG, where() + message);
    }

    public static void i(String message) {
        Log.i(TAG, where() + message);
    }

    /**
     * "Class.method: " of the caller of d, e or i.
     */
    private static String where() {
        StackTraceElement[] trace = new Throwable().getStackTrace();
        if (trace.length < 3) return "";
        StackTraceElement caller = trace[2];
        String className = caller.getClassName();
        return className.substring(className.lastIndexOf('.') + 1) + "." + caller.getMethodName() + ": ";
    }
}
