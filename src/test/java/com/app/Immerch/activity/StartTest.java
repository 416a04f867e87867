/*
 * Covers both launcher routes in one test, in order. With no stored login, SplashActivity's next
 * started activity must be AuthActivity, and that activity shows LoginSelectFragment once the main
 * looper has idled. After a registered user is signed in through preferences, a new SplashActivity
 * must route to HomeActivity. Once the home tab appears, the XMPP connection must be authenticated
 * under that user's id over a secure connection.
 */
package com.app.Immerch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.app.Immerch.StandIns;
import com.app.Immerch.model.register.User;
import com.app.Immerch.ui.fragment.HomeFragment;
import com.app.Immerch.utility.service.ContactFetchService;
import com.app.Immerch.ui.fragment.LoginSelectFragment;
import com.app.Immerch.xmpp.XMPPSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Job: start. The launcher routes a fresh install to sign-in and a signed-in user home, connected to XMPP. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void freshInstallLandsOnLoginSelectAndSignedInUserOnHome() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(AuthActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<AuthActivity> auth = Robolectric.buildActivity(AuthActivity.class, next).setup();
        // Runs pending main-thread work, such as fragment transactions, before the current
        // fragment is read.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = auth.get().getCurrentFragment();
        assertTrue(shown instanceof LoginSelectFragment);

        User user = StandIns.registeredUser("start");
        StandIns.signIn(user);
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        next = shadowOf(splash).getNextStartedActivity();
        // Registered before HomeActivity is built, so that a bindService call for
        // ContactFetchService during its setup receives the service's binder.
        StandIns.hostBoundServices(ContactFetchService.class);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        StandIns.await("home tabs", 10_000, () -> home.getCurrentFragment() instanceof HomeFragment);
        StandIns.await("XMPP login", 30_000, () -> XMPPSession.getInstance().getXMPPConnection().isAuthenticated());
        // The JID's local part must be exactly the user's id.
        assertEquals(user.getId(), XMPPSession.getInstance().getXMPPConnection().getUser().getLocalpart().toString());
        assertTrue(XMPPSession.getInstance().getXMPPConnection().isSecureConnection());
    }
}
