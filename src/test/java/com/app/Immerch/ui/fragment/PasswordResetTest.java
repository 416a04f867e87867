/*
 * Before each test, clears preferences, registers a fresh user and walks the auth activity from
 * the login choice screen to the forgot-password screen. One test requests a reset code, reads the
 * latest code for the user's email and sets a new password. It then expects the old password to be
 * refused and the new one to finish the auth activity and start HomeActivity. The other test
 * checks field errors for a malformed address and for mismatched passwords, and server snackbars
 * for an unknown address and a wrong code.
 */
package com.app.Immerch.ui.fragment;

import static com.app.Immerch.AuthHost.error;
import static com.app.Immerch.AuthHost.screen;
import static com.app.Immerch.AuthHost.tap;
import static com.app.Immerch.AuthHost.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

/** Job: forgot and reset password (Login > Forgot password > reset with the outbox code). */
@RunWith(RobolectricTestRunner.class)
public class PasswordResetTest {

    private AuthActivity auth;
    private User user;
    private ForgotPasswordFragment forgot;

    @Before
    public void openForgotPassword() throws Exception {
        // Runs before each test, so neither test inherits the other's preferences or screen.
        PreferenceHelper.getInstance().clearPreference();
        user = StandIns.registeredUser("reset");
        auth = AuthHost.launch();
        tap(screen(auth, LoginSelectFragment.class), R.id.btnLogin);
        tap(screen(auth, LoginFragment.class), R.id.txtForgotPassword);
        forgot = screen(auth, ForgotPasswordFragment.class);
    }

    /**
     * Submits the user's email on the forgot screen and returns the reset screen that must follow
     * it.
     */
    private ResetPasswordFagment requestCode() {
        type(forgot, R.id.edt_email, user.getEmail());
        tap(forgot, R.id.btnSubmit);
        return screen(auth, ResetPasswordFagment.class);
    }

    private void login(LoginFragment login, String password) {
        type(login, R.id.edt_username, user.getUsername());
        type(login, R.id.edt_password, password);
        tap(login, R.id.btnLogin);
    }

    @Test
    public void outboxCodeAndNewPasswordChangeThePassword() throws Exception {
        ResetPasswordFagment reset = requestCode();
        // lastCode is asked for the newest reset code for this email, so it matches the request
        // just made.
        type(reset, R.id.edtVerificationCode, StandIns.lastCode(user.getEmail(), "reset"));
        type(reset, R.id.edt_password, "renewed1");
        type(reset, R.id.edt_confirm_password, "renewed1");
        tap(reset, R.id.btnSubmit);

        LoginFragment login = screen(auth, LoginFragment.class);
        // The original password goes first and must be refused, which shows the change took effect
        // on the server.
        login(login, user.getPassword());
        AuthHost.awaitSnackbar(auth, "Invalid username or password");
        login(login, "renewed1");
        // The activity finishing marks a successful login; the intent it started then names the
        // screen that was opened.
        StandIns.await("home opened", 10_000, auth::isFinishing);
        assertEquals(HomeActivity.class.getName(), shadowOf(auth).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void badAddressesCodesAndPasswordsAreRefused() throws Exception {
        type(forgot, R.id.edt_email, "not-an-address");
        tap(forgot, R.id.btnSubmit);
        assertEquals(auth.getString(R.string.please_enter_valid_email), error(forgot, R.id.edt_email).toString());
        // uniqueName yields an address that no registered user has, so the server answers User not
        // found.
        type(forgot, R.id.edt_email, StandIns.uniqueName("nobody") + "@mail.example");
        tap(forgot, R.id.btnSubmit);
        AuthHost.awaitSnackbar(auth, "User not found");

        ResetPasswordFagment reset = requestCode();
        String code = StandIns.lastCode(user.getEmail(), "reset");
        type(reset, R.id.edtVerificationCode, code);
        type(reset, R.id.edt_password, "renewed1");
        // Confirm differs from password, so the submit fails locally with the mismatch error.
        type(reset, R.id.edt_confirm_password, "renewed2");
        tap(reset, R.id.btnSubmit);
        assertEquals(auth.getString(R.string.password_and_confirm_password_should_be_same),
                error(reset, R.id.edt_confirm_password).toString());

        // Picks whichever of two six-digit strings differs from the real code, so this submission
        // is wrong in every case while the passwords now match.
        type(reset, R.id.edtVerificationCode, code.equals("000000") ? "111111" : "000000");
        type(reset, R.id.edt_confirm_password, "renewed1");
        tap(reset, R.id.btnSubmit);
        AuthHost.awaitSnackbar(auth, "Invalid verification code");
        // Identity check: the same reset fragment is still on screen after the refused code.
        assertTrue(screen(auth, ResetPasswordFagment.class) == reset);
    }
}
