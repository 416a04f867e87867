package com.app.Immerch.utility;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.Toast;

import com.app.Immerch.Controller;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * App-wide helpers: toasts, running work on the main or a background thread, the device id and a
 * few formatters.
 */
public class Util {

    /**
     * Clicks closer together than this count as one.
     */
    private static final long MULTIPLE_CLICK_INTERVAL = 1000;

    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool();

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private static long lastClickTime = 0;

    /**
     * Shows a short toast; may be called from any thread.
     */
    public static void TOAST(String message) {
        executeOnMain(() -> Toast.makeText(Controller.getInstance(), message, Toast.LENGTH_SHORT).show());
    }

    public static void TOAST(int resId) {
        executeOnMain(() -> Toast.makeText(Controller.getInstance(), resId, Toast.LENGTH_SHORT).show());
    }

    /**
     * Posts to the main thread, also when called on it, so the work runs after the current
     * callback.
     */
    public static void executeOnMain(Runnable runnable) {
        MAIN_HANDLER.post(runnable);
    }

    public static void executeInBackground(Runnable runnable) {
        BACKGROUND.execute(runnable);
    }

    /**
     * Runs on the main thread after delay milliseconds.
     */
    public static void executeDelay(Runnable runnable, long delay) {
        MAIN_HANDLER.postDelayed(runnable, delay);
    }

    public static boolean CheckOnMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Records a click. Returns true when it came within a second of the previous one, which the
     * caller may then ignore.
     */
    public static boolean preventMultipleClick() {
        long now = SystemClock.elapsedRealtime();
        boolean tooSoon = now - lastClickTime < MULTIPLE_CLICK_INTERVAL;
        lastClickTime = now;
        return tooSoon;
    }

    /**
     * Opens the page in a browser; title heads the chooser when there is more than one.
     */
    public static void openWebPage(Activity activity, String title, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            activity.startActivity(Intent.createChooser(intent, title));
        } catch (ActivityNotFoundException e) {
            TOAST("No application can open " + url);
        }
    }

    /**
     * An id for this device that stays the same across installs, built from the build's
     * hardware fields and serial.
     */
    public static String getUniquePsuedoID() {
        String devIDShort = "35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10)
                + (Build.DEVICE.length() % 10) + (Build.MANUFACTURER.length() % 10)
                + (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10);
        String serial;
        try {
            serial = Build.class.getField("SERIAL").get(null).toString();
        } catch (Exception e) {
            serial = "serial";
        }
        return new UUID(devIDShort.hashCode(), serial.hashCode()).toString();
    }

    /**
     * The time of day for today's times ("h:mm a"), else the date ("dd/MM/yyyy").
     */
    public static String getFormattedDateWithoutDay(long time) {
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        Calendar now = Calendar.getInstance();
        boolean today = now.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR);
        SimpleDateFormat format = new SimpleDateFormat(today ? "h:mm a" : "dd/MM/yyyy", Locale.ENGLISH);
        return format.format(new Date(time));
    }
}
