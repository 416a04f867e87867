package com.app.Immerch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.app.Immerch.activity.AuthActivity;
import com.app.Immerch.activity.SplashActivity;

import org.robolectric.Robolectric;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.net.HttpURLConnection;
import java.nio.file.Files;
import java.net.URL;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Test helper for the sign-in screens: the user's part (open the app, tap, type) and what the user sees
 * (the current screen, the snackbar's text).
 */
public final class AuthHost {

    private AuthHost() {
    }

    /**
     * Retrofit 2.9 hands its callbacks to the main thread, as on a device, only where java.vm.name is "Dalvik"; on
     * the JVM it would run them on OkHttp's threads. Call before the app's first REST call (Retrofit decides once).
     */
    public static void callbacksOnMainThread() {
        System.setProperty("java.vm.name", "Dalvik");
    }

    /** Opens the app from its launcher, logged out, and returns the sign-in screen it lands on. */
    public static AuthActivity launch() {
        callbacksOnMainThread();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(AuthActivity.class.getName(), next.getComponent().getClassName());
        AuthActivity auth = Robolectric.buildActivity(AuthActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return auth;
    }

    /** Waits for the fragment in R.id.fragment_container to be of the given class. */
    public static <T extends Fragment> T screen(androidx.fragment.app.FragmentActivity activity, Class<T> type) {
        StandIns.await(type.getSimpleName(), 10_000,
                () -> type.isInstance(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)));
        return type.cast(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container));
    }

    public static void tap(Fragment fragment, int id) {
        fragment.requireView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void type(Fragment fragment, int id, String text) {
        ((TextView) fragment.requireView().findViewById(id)).setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static CharSequence error(Fragment fragment, int id) {
        return ((TextView) fragment.requireView().findViewById(id)).getError();
    }

    /** Waits until the activity shows a snackbar with the given text. */
    public static void awaitSnackbar(Activity activity, String text) {
        StandIns.await("snackbar \"" + text + "\"", 10_000, () -> hasText(activity.getWindow().getDecorView(), text));
    }

    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && view.getId() == com.google.android.material.R.id.snackbar_text
                && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** What the REST stand-in has stored (its db.json): a top-level table's entry, or null. */
    public static JsonObject stored(String table, String key) throws Exception {
        String db = new String(Files.readAllBytes(new File(StandIns.runFolder(), "rest/db.json").toPath()), StandardCharsets.UTF_8);
        JsonElement entry = new Gson().fromJson(db, JsonObject.class).getAsJsonObject(table).get(key);
        return entry == null ? null : entry.getAsJsonObject();
    }

    /** Registers a user at the stand-in as the app posts it, without verifying; its password is its username. */
    public static String unverifiedUser(String prefix) throws Exception {
        String username = StandIns.uniqueName(prefix);
        String boundary = "----standin" + username;
        StringBuilder body = new StringBuilder();
        String[] fields = {"username", username, "name", prefix, "email", username + "@mail.example",
                "password", username, "fcm_token", "token-" + username, "device_type", "android",
                "device_id", "device-" + username, "app_id", BuildConfig.APPLICATION_ID};
        for (int i = 0; i < fields.length; i += 2) {
            body.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"")
                    .append(fields[i]).append("\"\r\n\r\n").append(fields[i + 1]).append("\r\n");
        }
        body.append("--").append(boundary).append("--\r\n");
        HttpURLConnection connection = (HttpURLConnection) new URL(StandIns.API + "imerference/register").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        assertEquals("register " + username, 200, connection.getResponseCode());
        connection.getInputStream().close();
        return username;
    }
}
