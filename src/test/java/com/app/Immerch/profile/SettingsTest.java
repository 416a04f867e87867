/*
 * Robolectric tests of the settings side of the profile tab: the Analytics bar chart for daily,
 * weekly and monthly ranges, the settings summary with its mail, privacy and AR store actions, and
 * the AR pager filled from the app list in the login answer. Visits and profile data are first
 * written to the server through StandIns.rest or ProfileHost.postProfile. The screen is then
 * driven with ProfileHost clicks. Results are read back from views, started intents and toasts,
 * and for the chart from its data object, which is taken by reflection.
 */
package com.app.Immerch.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.app.Immerch.ProfileHost;
import com.app.Immerch.R;
import com.app.Immerch.StandIns;
import com.app.Immerch.activity.HomeActivity;
import com.app.Immerch.enumeration.BackStack;
import com.app.Immerch.enumeration.FragmentState;
import com.app.Immerch.model.register.User;
import com.app.Immerch.model.register.UserPojo;
import com.app.Immerch.ui.fragment.AnalyticsFragment;
import com.app.Immerch.ui.fragment.ArFragment;
import com.app.Immerch.utility.PreferenceHelper;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

/** Jobs: Settings (summary, e-mail, privacy page, AR store link), Analytics, and the AR screens. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /** The data the chart was last given to draw. */
    private static BarData drawn(BarChart chart) {
        // Reads the declared field named data directly from BarChart. A null value means no data
        // has been set yet, and the daily-bars await polls for exactly that.
        try {
            Field data = BarChart.class.getDeclaredField("data");
            data.setAccessible(true);
            return (BarData) data.get(chart);
        } catch (ReflectiveOperationException e) {
            // A missing or inaccessible field fails the test as an AssertionError rather than
            // surfacing as a checked exception.
            throw new AssertionError(e);
        }
    }

    /**
     * Returns the value of the chart's last bar, which the test compares with the visits it just
     * made.
     */
    private static float last(BarData data) {
        List<BarEntry> entries = data.getDataSet().getEntries();
        // This throws on an empty data set, so it is only called once drawn data exists.
        return entries.get(entries.size() - 1).getVal();
    }

    @Test
    public void analyticsDrawsTheServersDailyWeeklyAndMonthlyCounts() throws Exception {
        User me = StandIns.registeredUser("me");
        User other = StandIns.registeredUser("peer");
        // Another user's visits today: two to the profile, one to the story.
        StandIns.rest("GET", "imerference/user/profile-details/" + other.getUsername() + "/" + me.getUsername(), null);
        // Two profile visits are made, the second addressing me by id instead of by username, and
        // the next line adds one story media view; the last bar is expected to read 3 in each
        // range.
        StandIns.rest("GET", "imerference/user/profile-details/" + other.getUsername() + "/" + me.getId(), null);
        StandIns.rest("GET", "imerference/user/update-media-count/" + me.getUsername() + "?viewed_by_user_id=" + other.getUsername(), null);
        HomeActivity home = ProfileHost.home(me);
        ProfileHost.tab(home, R.id.navigation_profile);
        ProfileHost.click(home, R.id.txt_analytics);
        StandIns.await("analytics", 10_000, () -> home.getCurrentFragment() instanceof AnalyticsFragment
                && home.getCurrentFragment().getView() != null);
        BarChart chart = home.getCurrentFragment().requireView().findViewById(R.id.barchart);
        StandIns.await("daily bars", 10_000, () -> drawn(chart) != null);
        // Daily shows seven bars, weekly four and monthly twelve, and the last bar of each must
        // hold all 3 visits.
        assertEquals(7, drawn(chart).getXVals().size());
        assertEquals(3f, last(drawn(chart)), 0f);

        // The radio clicks are checked without a wait, so switching range must redraw the chart at
        // once from data already loaded.
        ProfileHost.click(home, R.id.rbWeekly);
        assertEquals(4, drawn(chart).getXVals().size());
        assertEquals(3f, last(drawn(chart)), 0f);
        ProfileHost.click(home, R.id.rbMonthly);
        assertEquals(12, drawn(chart).getXVals().size());
        assertEquals(3f, last(drawn(chart)), 0f);
        ProfileHost.click(home, R.id.rbDaily);
        assertEquals(7, drawn(chart).getXVals().size());
    }

    @Test
    public void settingsSummaryMailPrivacyAndArStoreLink() throws Exception {
        User registered = StandIns.registeredUser("me");
        JsonObject saved = ProfileHost.postProfile(registered.getUsername(), new String[]{"user_profile_status", "Busy building"});
        // The user is parsed from the server's answer, so the home screen starts with the status
        // that was just posted.
        User me = new Gson().fromJson(saved.get("user"), User.class);
        HomeActivity home = ProfileHost.home(me);
        ProfileHost.tab(home, R.id.navigation_profile);
        assertEquals("me", ((TextView) home.findViewById(R.id.txt_name)).getText().toString());
        assertEquals("Busy building", ((TextView) home.findViewById(R.id.txt_status)).getText().toString());
        assertEquals("v75.0.0", ((TextView) home.findViewById(R.id.txt_version)).getText().toString());

        ProfileHost.click(home, R.id.txt_contact_us);
        Intent mail = shadowOf(home).getNextStartedActivity();
        // The contact action wraps its send intent in a chooser; the inner intent must have the
        // rfc822 message type, the support address and a subject built from the username.
        assertEquals(Intent.ACTION_CHOOSER, mail.getAction());
        Intent send = mail.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", send.getType());
        assertEquals("support@mail.example", send.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("#Username: " + me.getUsername() + "- Request Question", send.getStringExtra(Intent.EXTRA_SUBJECT));

        ProfileHost.click(home, R.id.txt_terms);
        // The terms action is also wrapped in a chooser, and its inner intent is a VIEW of the
        // privacy page.
        Intent page = ((Intent) shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT));
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://www.app.example/privacy_policy.html", page.getDataString());

        // No app on the device can open the store link: the screen says so.
        shadowOf(home.getApplication()).checkActivities(true);
        // With checkActivities(true), starting an intent that no activity resolves throws
        // ActivityNotFoundException, and the screen must answer with the not-found toast.
        ProfileHost.click(home, R.id.txt_immerch_ar);
        assertEquals(home.getString(R.string.immerch_ar_app_not_found), ShadowToast.getTextOfLatestToast());
        // Turning the check off lets the start go through and be recorded, so the store URL can be
        // read back.
        shadowOf(home.getApplication()).checkActivities(false);
        ProfileHost.click(home, R.id.txt_immerch_ar);
        assertEquals("https://play.google.com/store/apps/details?id=com.app.immerch.ar",
                shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void arScreensPageThroughTheAppsStoredAtLoginAndTryNowOpensTheDeepLink() throws Exception {
        User me = StandIns.registeredUser("me");
        // Logs in directly through the REST endpoint to get the appInfo list that the login answer
        // carries.
        JsonObject login = StandIns.rest("POST", "imerference/login", StandIns.form("email", me.getUsername(),
                "password", me.getPassword(), "fcm_token", "t", "device_type", "android", "device_id", "d", "app_id", "com.app.Immerch"));
        UserPojo answer = new Gson().fromJson(login, UserPojo.class);
        HomeActivity home = ProfileHost.home(answer.getUser());
        PreferenceHelper.getInstance().setArAppInfo(answer.getAppInfo()); // as LoginFragment.successLogin stores it
        // The list must not be empty, or lastPage below would be -1.
        assertTrue(answer.getAppInfo().size() > 0);

        home.openArFragment(FragmentState.REPLACE, BackStack.YES);
        StandIns.await("AR screen", 5_000, () -> home.getCurrentFragment() instanceof ArFragment
                && home.getCurrentFragment().getView() != null);
        // The cast holds only while the fragment's root view is the ViewPager itself.
        ViewPager pager = (ViewPager) home.getCurrentFragment().requireView();
        assertEquals(answer.getAppInfo().size(), pager.getAdapter().getCount());
        // For example, three apps give lastPage 2.
        int lastPage = answer.getAppInfo().size() - 1;
        pager.setCurrentItem(lastPage);
        StandIns.await("last page", 5_000, () -> pager.getCurrentItem() == lastPage);
        // The pager's last child is taken as the page for lastPage.
        android.view.View page = pager.getChildAt(pager.getChildCount() - 1);
        assertEquals(answer.getAppInfo().get(lastPage).getTitle(), ((TextView) page.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals(answer.getAppInfo().get(lastPage).getDesc(), ((TextView) page.findViewById(R.id.txt_message)).getText().toString());
        page.findViewById(R.id.btnTryNow).performClick();
        StandIns.await("click", 5_000, () -> true);
        Intent tryNow = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tryNow.getAction());
        assertEquals(answer.getAppInfo().get(lastPage).getDeepLink(), tryNow.getDataString());
        // The action bar title must switch to the AR string while this screen shows.
        assertEquals(home.getString(R.string.ar), home.getSupportActionBar().getTitle().toString());

        // The system recreates the screen (e.g. rotation): the restored page still shows its app, and Try Now opens it.
        HomeActivity again = StandIns.recreate(home);
        // After recreation the fragment is found by type among the new activity's fragments,
        // because the old reference belongs to the destroyed instance.
        ViewPager restored = (ViewPager) again.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ArFragment).findFirst().get().requireView();
        assertEquals(lastPage, restored.getCurrentItem());
        // Asks the restored adapter for the fragment at lastPage and reads its view, without
        // scrolling the pager.
        android.view.View restoredPage = ((Fragment) restored.getAdapter().instantiateItem(restored, lastPage)).requireView();
        assertEquals(answer.getAppInfo().get(lastPage).getTitle(), ((TextView) restoredPage.findViewById(R.id.txtTitle)).getText().toString());
        restoredPage.findViewById(R.id.btnTryNow).performClick();
        StandIns.await("click", 5_000, () -> true);
        // The deep link must be started from the recreated activity, which shows the restored
        // page's button works with the new instance.
        assertEquals(answer.getAppInfo().get(lastPage).getDeepLink(), shadowOf(again).getNextStartedActivity().getDataString());
    }
}
