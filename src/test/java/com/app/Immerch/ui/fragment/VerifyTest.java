/*
 * Checks the email-verification step that follows a login by an account not yet verified. Before
 * each test the saved preferences are cleared, a fresh unverified account is made, and the login
 * screen is driven until VerificationCodeFragment appears with its "code sent" snackbar. One test
 * submits the latest code for that user and expects HomeActivity and a stored, verified login. The
 * other checks the empty-field error and that a resend issues a different code. It then checks
 * that the old code is refused without leaving the screen or logging in.
 */
package com.app.Immerch.ui.fragment;

import static com.app.Immerch.AuthHost.error;
import static com.app.Immerch.AuthHost.screen;
import static com.app.Immerch.AuthHost.tap;
import static com.app.Immerch.AuthHost.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.app.Immerch.AuthHost;
import com.app.Immerch.R;
import com.app.Immerch.StandIns;
import com.app.Immerch.activity.AuthActivity;
import com.app.Immerch.activity.HomeActivity;
import com.app.Immerch.utility.PreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job: verify. An unverified user's login leads to VerificationCodeFragment, where the outbox code signs in. */
@RunWith(RobolectricTestRunner.class)
public class VerifyTest {

    /**
     * Set by loginUnverified before each test, so every test starts on the verification screen of
     * a newly made account.
     */
    private AuthActivity auth;
    private String username;
    private VerificationCodeFragment verification;

    @Before
    public void loginUnverified() throws Exception {
        // Cleared first so that no login stored by an earlier test carries over.
        PreferenceHelper.getInstance().clearPreference();
        username = AuthHost.unverifiedUser("unverified");
        auth = AuthHost.launch();
        tap(screen(auth, LoginSelectFragment.class), R.id.btnLogin);
        LoginFragment login = screen(auth, LoginFragment.class);
        type(login, R.id.edt_username, username);
        // The password typed is the username itself; the test relies on unverifiedUser having
        // registered the account that way.
        type(login, R.id.edt_password, username);
        tap(login, R.id.btnLogin);
        verification = screen(auth, VerificationCodeFragment.class);
        AuthHost.awaitSnackbar(auth, "Your account is not verified. A verification code has been sent to "
                + username + "@mail.example");
    }

    @Test
    public void outboxCodeSignsInAndOpensHome() throws Exception {
        // lastCode gives the most recent code issued to this user for the "verify" purpose.
        type(verification, R.id.edtVerificationCode, StandIns.lastCode(username, "verify"));
        tap(verification, R.id.btnSubmit);
        // The auth activity finishing marks the move on; the activity it started must be
        // HomeActivity.
        StandIns.await("home opened", 10_000, auth::isFinishing);
        assertEquals(HomeActivity.class.getName(), shadowOf(auth).getNextStartedActivity().getComponent().getClassName());
        assertTrue(PreferenceHelper.isLogin());
        assertEquals(username, PreferenceHelper.getInstance().getUser().getUsername());
        assertTrue(PreferenceHelper.getInstance().getUser().getIs_otp_verified());
    }

    @Test
    public void resendMakesANewCodeAndAWrongCodeShowsTheServersMessage() throws Exception {
        // Submitting with the box empty must set the field's error to the please-enter string.
        tap(verification, R.id.btnSubmit);
        assertEquals(auth.getString(R.string.please_enter_verification_code), error(verification, R.id.edtVerificationCode).toString());

        // The first code is kept so that, after the resend, it can be shown to differ and then be
        // refused.
        String first = StandIns.lastCode(username, "verify");
        tap(verification, R.id.btnResend);
        AuthHost.awaitSnackbar(auth, "A new verification code has been sent to " + username + "@mail.example");
        assertNotEquals(first, StandIns.lastCode(username, "verify"));

        type(verification, R.id.edtVerificationCode, first);
        tap(verification, R.id.btnSubmit);
        AuthHost.awaitSnackbar(auth, "Invalid verification code");
        // Same fragment instance: a refused code leaves the user on this screen.
        assertTrue(screen(auth, VerificationCodeFragment.class) == verification);
        assertTrue(!PreferenceHelper.isLogin());
    }
}
