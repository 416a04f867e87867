/*
 * Signs a registered user into HomeActivity through HomeHost and walks the bottom navigation
 * through all five tabs on that one activity. After each switch it checks three things: which
 * fragment class HomeHost.tab returns, the action bar title, and the visibility of chosen toolbar
 * items. The tabs are visited in a fixed order, so each check sees the state left by the previous
 * switch rather than a fresh screen.
 */
package com.app.Immerch.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import com.app.Immerch.HomeHost;
import com.app.Immerch.R;
import com.app.Immerch.StandIns;
import com.app.Immerch.activity.HomeActivity;
import com.app.Immerch.ui.fragment.ConferenceFragment;
import com.app.Immerch.ui.fragment.ContactFragment;
import com.app.Immerch.ui.fragment.RecentChatFragment;
import com.app.Immerch.ui.fragment.ScanFragment;
import com.app.Immerch.ui.fragment.SettingFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job: the five home tabs switch from the bottom navigation, each with its title and toolbar actions. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {

    @Test
    public void bottomNavigationSwitchesTheFiveTabsWithTheirTitlesAndActions() throws Exception {
        // The label passed to registeredUser only names the account; every switch below runs on
        // this single activity.
        HomeActivity home = HomeHost.startSignedIn(StandIns.registeredUser("tabs"));

        Fragment page = HomeHost.tab(home, R.id.navigation_chats);
        assertTrue(page instanceof RecentChatFragment);
        assertEquals(home.getString(R.string.chats), home.getSupportActionBar().getTitle());
        // On Chats both the group and the search actions are shown.
        assertTrue(HomeHost.toolbarItem(home, R.id.action_group).isVisible());
        assertTrue(HomeHost.toolbarItem(home, R.id.action_search).isVisible());

        page = HomeHost.tab(home, R.id.navigation_scan);
        assertTrue(page instanceof ScanFragment);
        assertEquals(home.getString(R.string.screens_scan), home.getSupportActionBar().getTitle());

        page = HomeHost.tab(home, R.id.navigation_conference);
        assertTrue(page instanceof ConferenceFragment);
        assertEquals(home.getString(R.string.conference), home.getSupportActionBar().getTitle());
        // The group action that Chats showed must be hidden once Conference is the current tab.
        assertFalse(HomeHost.toolbarItem(home, R.id.action_group).isVisible());

        page = HomeHost.tab(home, R.id.navigation_profile);
        assertTrue(page instanceof SettingFragment);
        assertEquals(home.getString(R.string.profile), home.getSupportActionBar().getTitle());

        page = HomeHost.tab(home, R.id.navigation_contacts);
        assertTrue(page instanceof ContactFragment);
        assertEquals(home.getString(R.string.contacts), home.getSupportActionBar().getTitle());
        // Contacts is visited last, after tabs where search visibility is not checked, so this
        // asserts search is shown again there.
        assertTrue(HomeHost.toolbarItem(home, R.id.action_search).isVisible());
    }
}
