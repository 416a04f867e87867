package com.app.Immerch;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.app.Immerch.activity.HomeActivity;
import com.app.Immerch.activity.SplashActivity;
import com.app.Immerch.model.register.User;
import com.app.Immerch.ui.fragment.HomeFragment;
import com.app.Immerch.utility.service.ContactFetchService;
import com.app.Immerch.xmpp.XMPPSession;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Test helper: HomeActivity reached from the launcher by a signed-in user, and its tab bar and toolbar. */
public final class HomeHost {
    private HomeHost() {
    }

    /** Signs the user in, starts SplashActivity and the HomeActivity it opens, and waits for the XMPP login. */
    public static HomeActivity startSignedIn(User user) {
        return StandIns.home(user).get();
    }

    /** Starts HomeActivity, as the launcher or a link the system hands it does, and waits for the XMPP login. */
    public static HomeActivity start(Intent intent) {
        StandIns.hostBoundServices(ContactFetchService.class);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        StandIns.await("XMPP login", 30_000, () -> XMPPSession.getInstance().getXMPPConnection() != null
                && XMPPSession.getInstance().getXMPPConnection().isAuthenticated());
        return home;
    }

    /**
     * StandIns.await with the clock moving on, so that the frames which lay out views (the pager's pages) come as
     * they would on a device.
     */
    public static void await(String what, long timeoutMillis, BooleanSupplier condition) {
        StandIns.await(what, timeoutMillis, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return condition.getAsBoolean();
        });
    }

    /** Taps the bottom navigation item and returns the page the pager then shows. */
    public static Fragment tab(HomeActivity home, int itemId) {
        HomeFragment homeFragment = (HomeFragment) home.getCurrentFragment();
        BottomNavigationView navigation = homeFragment.requireView().findViewById(R.id.bottomNavigation);
        navigation.findViewById(itemId).performClick();
        await("tab", 5_000, () -> true);
        ViewPager2 pager = homeFragment.requireView().findViewById(R.id.viewPager);
        return homeFragment.presenter.getFragmentList().get(pager.getCurrentItem());
    }

    /** The recycler view's row holder at the position, once a frame has laid the list out. */
    public static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return list.findViewHolderForAdapterPosition(position);
    }

    public static MenuItem toolbarItem(HomeActivity home, int itemId) {
        return ((Toolbar) home.findViewById(R.id.toolBar)).getMenu().findItem(itemId);
    }
}
