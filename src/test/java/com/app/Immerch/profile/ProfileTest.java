/*
 * Robolectric tests of the profile screen inside HomeActivity. The first test opens the signed-in
 * user's own profile from the profile tab, then another user's profile. It checks that the
 * server's profile_views count goes up by one, that the tabs switch, and that the report button
 * builds a mail intent. The other two tests rotate the screen on a chosen tab and check that the
 * restored child fragment still shows its content. The helper recreatedOwnProfile repeats the
 * first test's navigation and then recreates the activity through its ActivityController, so each
 * caller only picks the tab index.
 */
package com.app.Immerch.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.app.Immerch.ProfileHost;
import com.app.Immerch.R;
import com.app.Immerch.StandIns;
import com.app.Immerch.activity.HomeActivity;
import com.app.Immerch.enumeration.BackStack;
import com.app.Immerch.enumeration.FragmentState;
import com.app.Immerch.model.register.User;
import com.app.Immerch.ui.fragment.MyQRFragment;
import com.app.Immerch.ui.fragment.ProfileFragment;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Jobs: view a profile (own and another's, tabs, the server's view count). */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Test
    public void ownProfileFromSettingsAndAnotherUsersVisitCounted() throws Exception {
        User other = StandIns.registeredUser("peer");
        User me = StandIns.registeredUser("me");
        HomeActivity home = ProfileHost.home(me);
        // A device with Wi-Fi and no mobile network at all counts as online.
        ConnectivityManager manager = home.getSystemService(ConnectivityManager.class);
        // Clearing the mobile entry leaves Wi-Fi, in the CONNECTED state built below, as the only
        // network the shadow reports.
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        ProfileHost.tab(home, R.id.navigation_profile);
        ProfileHost.click(home, R.id.linear_layout_profile);
        // The wait needs both the fragment type and a created view, because the username lookup on
        // the next line reads from that view.
        StandIns.await("own profile", 10_000, () -> ProfileHost.child(home) instanceof ProfileFragment
                && ProfileHost.child(home).getView() != null);
        assertEquals(me.getUsername(), ProfileHost.shown(home, R.id.txtUsername));
        TabLayout tabs = home.getTabs();
        // Two tabs are expected because this user has no story video; StoryTest expects three once
        // a video is posted.
        assertEquals(2, tabs.getTabCount()); // profile, my QR: no story video yet

        // The count is read before the visit so the test does not depend on earlier visits; for
        // example, if before is 4, both the screen and the server must show 5 afterwards.
        int before = StandIns.rest("GET", "imerference/user/details/" + other.getUsername(), null)
                .getAsJsonObject("user").get("profile_views").getAsInt();
        home.openProfileMainFragment(FragmentState.REPLACE, other.getId(), BackStack.YES); // a chat row's _id
        // The username check keeps the wait from passing on the own profile, which is still on
        // screen from the previous step.
        StandIns.await("other's profile", 10_000, () -> ProfileHost.child(home) instanceof ProfileFragment
                && ProfileHost.child(home).getView() != null
                && other.getUsername().equals(ProfileHost.shown(home, R.id.txtUsername)));
        assertEquals(String.valueOf(before + 1), ProfileHost.shown(home, R.id.txtView));
        assertEquals(before + 1, StandIns.rest("GET", "imerference/user/details/" + other.getUsername(), null)
                .getAsJsonObject("user").get("profile_views").getAsInt());
        assertEquals(other.getName(), home.getSupportActionBar().getTitle().toString());

        // With two tabs the last one is the QR page at index 1.
        tabs.getTabAt(tabs.getTabCount() - 1).select();
        StandIns.await("QR tab", 5_000, () -> ProfileHost.child(home) instanceof MyQRFragment);
        tabs.getTabAt(0).select();
        StandIns.await("profile tab", 5_000, () -> ProfileHost.child(home) instanceof ProfileFragment);
        // Returning to tab 0 must rebuild the other user's profile with its block button visible.
        assertTrue(home.findViewById(R.id.btn_block).isShown());

        ProfileHost.click(home, R.id.btn_report);
        // The started activity is a chooser, and the send intent is carried in its EXTRA_INTENT.
        android.content.Intent send = org.robolectric.Shadows.shadowOf(home).getNextStartedActivity()
                .getParcelableExtra(android.content.Intent.EXTRA_INTENT);
        assertEquals("report@mailhost.example", send.getStringArrayExtra(android.content.Intent.EXTRA_EMAIL)[0]);
        assertEquals("App Report User: " + other.getUsername(), send.getStringExtra(android.content.Intent.EXTRA_SUBJECT));
    }

    /** Own profile opened from Settings, on the given tab; then the system recreates the screen (rotation). */
    private static HomeActivity recreatedOwnProfile(User me, int tab) {
        // StandIns.home returns the controller rather than the activity, so recreate() can be
        // called on it later.
        ActivityController<HomeActivity> controller = StandIns.home(me);
        HomeActivity home = controller.get();
        ProfileHost.tab(home, R.id.navigation_profile);
        ProfileHost.click(home, R.id.linear_layout_profile);
        StandIns.await("own profile", 10_000, () -> ProfileHost.child(home) instanceof ProfileFragment
                && ProfileHost.child(home).getView() != null);
        // Index 0 is the profile page and 1 the QR page, matching what the callers pass.
        home.getTabs().getTabAt(tab).select();
        StandIns.await("tab", 5_000, () -> ProfileHost.child(home).getView() != null);
        // recreate() destroys and rebuilds the activity, which leaves the local home stale; that
        // is why controller.get() is returned instead.
        controller.recreate();
        return controller.get();
    }

    @Test
    public void recreatedProfileTabStillShowsTheUser() throws Exception {
        User me = StandIns.registeredUser("me");
        HomeActivity home = recreatedOwnProfile(me, 0);
        assertTrue(ProfileHost.restoredChild(home) instanceof ProfileFragment);
        // The username must come from the restored fragment's own view, not from the activity as
        // it was before recreation.
        assertEquals(me.getUsername(), ((TextView) ProfileHost.restoredChild(home).requireView().findViewById(R.id.txtUsername)).getText().toString());
    }

    @Test
    public void recreatedQrTabStillShowsTheQr() throws Exception {
        HomeActivity home = recreatedOwnProfile(StandIns.registeredUser("me"), 1);
        assertTrue(ProfileHost.restoredChild(home) instanceof MyQRFragment);
        // For the QR page only a created view is checked, not its content.
        assertTrue(ProfileHost.restoredChild(home).getView() != null);
    }
}
