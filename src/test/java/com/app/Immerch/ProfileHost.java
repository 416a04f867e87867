package com.app.Immerch;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.app.Immerch.activity.HomeActivity;
import com.app.Immerch.model.register.User;
import com.app.Immerch.ui.fragment.HomeFragment;
import com.app.Immerch.utility.service.ContactFetchService;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.robolectric.Robolectric;

/** Test helper for the profile, settings and link jobs: home signed in, and the shown fragments. */
public final class ProfileHost {
    private ProfileHost() {
    }

    static {
        // Retrofit hands its callbacks to the main thread on Android's VM (Platform.findPlatform reads java.vm.name);
        // the test JVM plays that VM, as the screens' callbacks expect.
        System.setProperty("java.vm.name", "Dalvik");
    }

    /** HomeActivity started signed in as the user (as the launcher sends a signed-in user), its tabs shown. */
    public static HomeActivity home(User user) {
        StandIns.signIn(user);
        StandIns.hostBoundServices(ContactFetchService.class);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        StandIns.await("home tabs", 10_000, () -> top(home) instanceof HomeFragment);
        return home;
    }

    /** Taps a bottom-navigation tab of the home screen. */
    public static void tab(HomeActivity home, int itemId) {
        BottomNavigationView nav = home.findViewById(R.id.bottomNavigation);
        nav.setSelectedItemId(itemId);
        StandIns.await("tab", 5_000, () -> true);
    }

    public static Fragment top(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** The fragment in the profile screen's child container. */
    public static Fragment child(HomeActivity home) {
        Fragment top = top(home);
        return top == null || !top.isAdded() ? null
                : top.getChildFragmentManager().findFragmentById(R.id.child_fragment_container);
    }

    /** Clicks the view with this id in the activity (the shown screens). */
    public static void click(HomeActivity home, int id) {
        View view = home.findViewById(id);
        if (view == null) throw new AssertionError("no view " + home.getResources().getResourceEntryName(id));
        view.performClick();
        StandIns.await("click", 5_000, () -> true);
    }
}
