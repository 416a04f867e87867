/*
 * Runs AuthActivity under Robolectric from cleared preferences and walks the sign-in screens by
 * tapping views through AuthHost helpers. One test logs in with a registered user's email and
 * password and expects HomeActivity to start with that user and the Firebase token stored; another
 * checks the toasts for empty fields and the server's snackbar for a wrong password; the last
 * checks that the privacy links on the login and registration screens fire a chooser around a view
 * intent.
 */
package com.app.Immerch.ui.fragment;

import static com.app.Immerch.AuthHost.screen;
import static com.app.Immerch.AuthHost.tap;
import static com.app.Immerch.AuthHost.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.app.Immerch.AuthHost;
import com.app.Immerch.R;
import com.app.Immerch.StandIns;
import com.app.Immerch.activity.AuthActivity;
import com.app.Immerch.activity.HomeActivity;
import com.app.Immerch.model.register.User;
import com.app.Immerch.utility.PreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Jobs: log in (LoginSelect > Login) and the privacy-policy links of the sign-in screens. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Recreated by launch before every test, so no test sees another's back stack.
     */
    private AuthActivity auth;

    @Before
    public void launch() {
        // Clearing preferences first keeps a login saved by an earlier test from skipping the
        // sign-in screens.
        PreferenceHelper.getInstance().clearPreference();
        auth = AuthHost.launch();
    }

    private LoginFragment openLogin() {
        tap(screen(auth, LoginSelectFragment.class), R.id.btnLogin);
        return screen(auth, LoginFragment.class);
    }

    @Test
    public void emailAndPasswordOpenHomeWithTheUserStored() throws Exception {
        User user = StandIns.registeredUser("login");
        LoginFragment login = openLogin();
        type(login, R.id.edt_username, user.getEmail());
        type(login, R.id.edt_password, user.getPassword());
        tap(login, R.id.btnLogin);
        // The activity finishing marks a successful login; the started activity is then read from
        // its shadow.
        StandIns.await("home opened", 10_000, auth::isFinishing);
        assertEquals(HomeActivity.class.getName(), shadowOf(auth).getNextStartedActivity().getComponent().getClassName());
        assertTrue(PreferenceHelper.isLogin());
        assertEquals(user.getId(), PreferenceHelper.getInstance().getUser().getId());
        // The token stored under "fire_base_token" must equal the fcm_token of the saved user.
        assertEquals(PreferenceHelper.getInstance().getString("fire_base_token"),
                PreferenceHelper.getInstance().getUser().getFcm_token());
    }

    @Test
    public void emptyFieldsAskForThemAndAWrongPasswordShowsTheServersMessage() throws Exception {
        User user = StandIns.registeredUser("wrongpw");
        LoginFragment login = openLogin();
        // The username check comes before the password check: with both empty only the username
        // toast shows, and once a username is typed the password toast replaces it.
        tap(login, R.id.btnLogin);
        assertEquals(auth.getString(R.string.please_enter_your_username_or_email), ShadowToast.getTextOfLatestToast());
        type(login, R.id.edt_username, user.getUsername());
        tap(login, R.id.btnLogin);
        assertEquals(auth.getString(R.string.please_enter_password), ShadowToast.getTextOfLatestToast());

        // One extra character makes the password wrong for a valid account, so the failure comes
        // from the server as a snackbar and the same LoginFragment stays on screen.
        type(login, R.id.edt_password, user.getPassword() + "x");
        tap(login, R.id.btnLogin);
        AuthHost.awaitSnackbar(auth, "Invalid username or password");
        assertTrue(screen(auth, LoginFragment.class) == login);
        assertFalse(PreferenceHelper.isLogin());
    }

    @Test
    public void privacyLinksOnTheSignInScreensOpenThePage() {
        tap(openLogin(), R.id.txt_terms);
        assertPageOpened("https://privacy.example/privacy_policy.html");
        // Going back returns to LoginSelectFragment so the registration screen can be opened; the
        // two screens link to different pages.
        auth.onBackPressed();
        tap(screen(auth, LoginSelectFragment.class), R.id.btnRegister);
        tap(screen(auth, RegistrationFragment.class), R.id.txt_term);
        assertPageOpened("https://chat-app.example/privacy_policy.html");
    }

    /**
     * Consumes the next started activity, so each call checks the intent fired by the tap just
     * before it.
     */
    private void assertPageOpened(String url) {
        Intent chooser = shadowOf(auth).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(auth.getString(R.string.privacy_policy), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent page = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(url, page.getDataString());
    }
}
