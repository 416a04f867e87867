/*
 * Signs a registered user in, starts SplashActivity to get the intent it forwards, and launches
 * HomeActivity with it once ContactFetchService can bind. After the XMPP connection authenticates,
 * the test opens the settings tab, taps logout, confirms in the DialogManager dialog and expects
 * AuthActivity to start with the stored user, the login flag and the XMPP connection cleared; a
 * fresh SplashActivity must then route to AuthActivity.
 */
package com.app.Immerch.ui.fragment;

import static com.app.Immerch.AuthHost.screen;
import static com.app.Immerch.AuthHost.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.app.Immerch.R;
import com.app.Immerch.StandIns;
import com.app.Immerch.activity.AuthActivity;
import com.app.Immerch.activity.HomeActivity;
import com.app.Immerch.activity.SplashActivity;
import com.app.Immerch.model.register.User;
import com.app.Immerch.ui.dialog.DialogManager;
import com.app.Immerch.utility.PreferenceHelper;
import com.app.Immerch.utility.service.ContactFetchService;
import com.app.Immerch.xmpp.XMPPSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job: log out from Settings (the home screen's last tab), confirmed. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    @Test
    public void confirmedLogoutClearsTheSessionAndShowsSignIn() throws Exception {
        User user = StandIns.registeredUser("logout");
        StandIns.signIn(user);
        // The splash screen decides where a signed-in user goes; its next started intent is reused
        // so HomeActivity gets the same extras.
        Intent next = shadowOf(Robolectric.buildActivity(SplashActivity.class).setup().get()).getNextStartedActivity();
        StandIns.hostBoundServices(ContactFetchService.class);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        HomeFragment tabs = screen(home, HomeFragment.class);
        // Logout is tested only after the XMPP login finishes, so the later isConnected check
        // shows a live connection was closed.
        StandIns.await("XMPP login", 30_000, () -> XMPPSession.getInstance().getXMPPConnection().isAuthenticated());

        tap(tabs, R.id.navigation_profile);
        // A one-slot array lets the polling lambda hand out the fragment it finds, since a lambda
        // cannot assign a local variable.
        SettingFragment[] settings = new SettingFragment[1];
        StandIns.await("settings tab", 10_000, () -> {
            // The manager may hold a SettingFragment that is not showing; only a resumed one is
            // taken.
            for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof SettingFragment && fragment.isResumed()) settings[0] = (SettingFragment) fragment;
            }
            return settings[0] != null;
        });
        tap(settings[0], R.id.txt_logout);
        // The confirm dialog is looked up by the class's simple name, the tag this lookup expects
        // it under.
        DialogManager confirm = (DialogManager) home.getSupportFragmentManager()
                .findFragmentByTag(DialogManager.class.getSimpleName());
        assertEquals(home.getString(R.string.are_you_sure_you_want_to_logout),
                ((android.widget.TextView) confirm.requireView().findViewById(R.id.txt_message)).getText().toString());
        tap(confirm, R.id.txtYes);

        StandIns.await("sign-in opened", 10_000, home::isFinishing);
        assertEquals(AuthActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertFalse(PreferenceHelper.isLogin());
        assertNull(PreferenceHelper.getInstance().getUser());
        assertFalse(XMPPSession.getInstance().getXMPPConnection().isConnected());

        // Starting the splash screen again shows it reads the cleared state: it now routes to
        // sign-in.
        next = shadowOf(Robolectric.buildActivity(SplashActivity.class).setup().get()).getNextStartedActivity();
        assertEquals(AuthActivity.class.getName(), next.getComponent().getClassName());
    }
}
