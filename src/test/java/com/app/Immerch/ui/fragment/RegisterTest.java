/*
 * Before each test, clears preferences and opens the registration form from the login choice
 * screen. The first test checks that the username status icon shows the error drawable for a taken
 * name and the correct drawable for a fresh one. It then submits a full form and expects the
 * verification screen, a stored unverified user whose FCM token matches the stored token
 * preference, and the username now taken on the server. The second test checks the per-field
 * errors and the mismatch dialog, and that nothing was registered.
 */
package com.app.Immerch.ui.fragment;

import static com.app.Immerch.AuthHost.error;
import static com.app.Immerch.AuthHost.screen;
import static com.app.Immerch.AuthHost.tap;
import static com.app.Immerch.AuthHost.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import com.app.Immerch.AuthHost;
import com.app.Immerch.R;
import com.app.Immerch.StandIns;
import com.app.Immerch.activity.AuthActivity;
import com.app.Immerch.model.register.User;
import com.app.Immerch.ui.dialog.DialogManager;
import com.app.Immerch.utility.PreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job: register. LoginSelect > Register, the live username check, and the registration form. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    private AuthActivity auth;
    private RegistrationFragment form;

    @Before
    public void openRegistration() {
        PreferenceHelper.getInstance().clearPreference();
        auth = AuthHost.launch();
        tap(screen(auth, LoginSelectFragment.class), R.id.btnRegister);
        form = screen(auth, RegistrationFragment.class);
    }

    /**
     * True only when the icon is visible and its drawable was created from the given resource id;
     * a hidden icon counts as showing nothing.
     */
    private static boolean shows(ImageView status, int drawable) {
        return status.getVisibility() == View.VISIBLE
                && shadowOf(status.getDrawable()).getCreatedFromResId() == drawable;
    }

    /**
     * Reads the success flag of the username-check endpoint; both tests treat true as not yet
     * registered.
     */
    private static boolean free(String username) throws Exception {
        return StandIns.rest("GET", "imerference/isuserexist/" + username, null).get("success").getAsBoolean();
    }

    @Test
    public void usernameCheckThenValidFormRegistersAndOpensVerification() throws Exception {
        String taken = StandIns.registeredUser("taken").getUsername();
        ImageView status = form.requireView().findViewById(R.id.ic_status);
        // Typing drives the live check, and the waits allow for the server round trip.
        type(form, R.id.edt_username, taken);
        StandIns.await("taken mark", 10_000, () -> shows(status, R.drawable.ic_error));
        String username = StandIns.uniqueName("reg");
        type(form, R.id.edt_username, username);
        StandIns.await("free mark", 10_000, () -> shows(status, R.drawable.ic_correct));

        type(form, R.id.edtName, "Reg Name");
        type(form, R.id.edt_email, username + "@mail.example");
        type(form, R.id.edt_password, "secret1");
        type(form, R.id.edt_confirm_password, "secret1");
        tap(form, R.id.btnSignup);

        // screen is called here only to require that the verification fragment is showing.
        screen(auth, VerificationCodeFragment.class);
        User stored = PreferenceHelper.getInstance().getUser();
        assertEquals(username, stored.getUsername());
        assertEquals("Reg Name", stored.getName());
        assertFalse(stored.getIs_otp_verified());
        // The stored token must be non-empty and equal to the one saved on the user, so
        // registration carried the device token.
        String token = PreferenceHelper.getInstance().getString("fire_base_token");
        assertFalse(token.isEmpty());
        assertEquals(token, stored.getFcm_token());
        assertFalse(free(username));
        // The returned verify code is not used; the call looks up the code issued for the new
        // username.
        StandIns.lastCode(username, "verify");
    }

    @Test
    public void emptyOrMismatchedFieldsShowMessagesAndSendNothing() throws Exception {
        // An empty submit must flag all four fields at once.
        tap(form, R.id.btnSignup);
        assertEquals(auth.getString(R.string.please_enter_user_name), error(form, R.id.edt_username).toString());
        assertEquals(auth.getString(R.string.please_enter_valid_email), error(form, R.id.edt_email).toString());
        assertEquals(auth.getString(R.string.please_enter_password), error(form, R.id.edt_password).toString());
        assertEquals(auth.getString(R.string.please_enter_confirm_password), error(form, R.id.edt_confirm_password).toString());

        // A username with a space is refused as it is typed, before any submit.
        type(form, R.id.edt_username, "two words");
        assertEquals(auth.getString(R.string.username_should_not_contain_any_space), error(form, R.id.edt_username).toString());

        String username = StandIns.uniqueName("mismatch");
        type(form, R.id.edt_username, username);
        type(form, R.id.edt_email, username + "@mail.example");
        type(form, R.id.edt_password, "secret1");
        type(form, R.id.edt_confirm_password, "secret2");
        tap(form, R.id.btnSignup);
        String mismatch = auth.getString(R.string.password_and_confirm_password_should_be_same);
        assertEquals(mismatch, error(form, R.id.edt_confirm_password).toString());
        // The mismatch also shows a dialog, found by its class's simple name used as the tag,
        // carrying the same message.
        DialogManager dialog = (DialogManager) auth.getSupportFragmentManager()
                .findFragmentByTag(DialogManager.class.getSimpleName());
        assertNotNull(dialog);
        assertEquals(mismatch, ((android.widget.TextView) dialog.requireView().findViewById(R.id.txt_message)).getText().toString());

        assertTrue(screen(auth, RegistrationFragment.class) == form);
        // The name is still free, so the refused form never reached the server.
        assertTrue(free(username));
    }
}
