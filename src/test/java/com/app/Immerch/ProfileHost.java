package com.app.Immerch;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;



import androidx.fragment.app.Fragment;

import com.app.Immerch.activity.HomeActivity;
import com.app.Immerch.model.register.User;
import com.app.Immerch.ui.fragment.ProfileMainFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;


/** Test helper for the profile, settings and link jobs: home signed in, and the shown fragments. */
public final class ProfileHost {
    private ProfileHost() {
    }

    /** HomeActivity started signed in as the user (as the launcher sends a signed-in user), its tabs shown. */
    public static HomeActivity home(User user) {
        return StandIns.home(user).get();
    }

    /** Taps a bottom-navigation tab of the home screen. */
    public static void tab(HomeActivity home, int itemId) {
        BottomNavigationView nav = home.findViewById(R.id.bottomNavigation);
        nav.setSelectedItemId(itemId);
        StandIns.await("tab", 5_000, () -> true);
    }

    /** The fragment in the profile screen's child container. */
    public static Fragment child(HomeActivity home) {
        Fragment top = home.getCurrentFragment();
        return top == null || !top.isAdded() ? null
                : top.getChildFragmentManager().findFragmentById(R.id.child_fragment_container);
    }

    /** The page in the child container of the profile screen that the system restored after recreating the activity. */
    public static Fragment restoredChild(HomeActivity home) {
        for (Fragment top : home.getSupportFragmentManager().getFragments())
            if (top instanceof ProfileMainFragment)
                return top.getChildFragmentManager().findFragmentById(R.id.child_fragment_container);
        return null;
    }

    /** The text of the view with this id in the profile screen's child fragment. */
    public static String shown(HomeActivity home, int id) {
        return ((TextView) child(home).requireView().findViewById(id)).getText().toString();
    }

    /** Clicks the view with this id in the activity (the shown screens). */
    public static void click(HomeActivity home, int id) {
        View view = home.findViewById(id);
        if (view == null) throw new AssertionError("no view " + home.getResources().getResourceEntryName(id));
        view.performClick();
        StandIns.await("click", 5_000, () -> true);
    }

    /** The user's finger: swipes a row of the list left to reveal its options, then taps the option with this id. */
    public static void swipeAndTap(RecyclerView list, int position, int optionId) {
        View row = list.getLayoutManager().findViewByPosition(position);
        float y = row.getTop() + row.getHeight() / 2f;
        float right = list.getWidth() - 2f;
        touch(list, MotionEvent.ACTION_DOWN, right, y);
        for (int step = 1; step <= 10; step++) touch(list, MotionEvent.ACTION_MOVE, right - step * list.getWidth() / 10f, y);
        touch(list, MotionEvent.ACTION_UP, 2f, y);
        StandIns.await("row opened", 2_000, () -> true);
        View option = row.findViewById(optionId);
        android.graphics.Rect rect = new android.graphics.Rect(0, 0, option.getWidth(), option.getHeight());
        list.offsetDescendantRectToMyCoords(option, rect);
        touch(list, MotionEvent.ACTION_DOWN, rect.exactCenterX(), rect.exactCenterY());
        touch(list, MotionEvent.ACTION_UP, rect.exactCenterX(), rect.exactCenterY());
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** The other party's app saving its profile (POST imerference/user/details/{username}, multipart): text fields, then files as {part, file name, type, bytes}. */
    public static com.google.gson.JsonObject postProfile(String username, String[] fields, Object[]... files) throws Exception {
        String boundary = "----profile" + username;
        java.io.ByteArrayOutputStream body = new java.io.ByteArrayOutputStream();
        for (int i = 0; i < fields.length; i += 2) {
            body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + fields[i] + "\"\r\n\r\n"
                    + fields[i + 1] + "\r\n").getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        for (Object[] file : files) {
            body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + file[0] + "\"; filename=\"" + file[1]
                    + "\"\r\nContent-Type: " + file[2] + "\r\n\r\n").getBytes(java.nio.charset.StandardCharsets.UTF_8));
            body.write((byte[]) file[3]);
            body.write("\r\n".getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        body.write(("--" + boundary + "--\r\n").getBytes(java.nio.charset.StandardCharsets.UTF_8));
        java.net.HttpURLConnection connection = (java.net.HttpURLConnection)
                new java.net.URL(StandIns.API + "imerference/user/details/" + username).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        try (java.io.OutputStream out = connection.getOutputStream()) {
            body.writeTo(out);
        }
        try (java.io.InputStream in = connection.getInputStream()) {
            return new com.google.gson.Gson().fromJson(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8),
                    com.google.gson.JsonObject.class);
        }
    }

    /** A short real MP4 (16x16, H.264, 1 s), as a camera would record a story. */
    public static byte[] storyVideo() throws java.io.IOException {
        try (java.io.InputStream in = ProfileHost.class.getResourceAsStream("/story.mp4")) {
            return in.readAllBytes();
        }
    }

    /** A real PNG image. */
    public static byte[] png(int rgb) throws java.io.IOException {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(16, 16, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 16; x++) for (int y = 0; y < 16; y++) image.setRGB(x, y, rgb);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
