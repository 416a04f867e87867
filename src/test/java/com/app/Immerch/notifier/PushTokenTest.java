/*
 * Checks that a token handed to the messaging service while a user is signed in reaches the
 * backend and the local preferences. The service is built with Robolectric and receives onNewToken
 * directly. The test then waits for the backend's devices record, keyed by this device's id, to
 * carry the token. That record must name the user, the user's own record must hold the same token,
 * and PreferenceHelper must keep it under fire_base_token.
 */
package com.app.Immerch.notifier;

import static org.junit.Assert.assertEquals;

import com.app.Immerch.AuthHost;
import com.app.Immerch.StandIns;
import com.app.Immerch.model.register.User;
import com.app.Immerch.utility.PreferenceHelper;
import com.app.Immerch.utility.Util;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job: push token. FCM hands a signed-in app a new token; the app posts it and the backend keeps it for the user. */
@RunWith(RobolectricTestRunner.class)
public class PushTokenTest {

    @Test
    public void newTokenWhileSignedInIsRecordedForTheUser() throws Exception {
        User user = StandIns.registeredUser("push");
        StandIns.signIn(user);
        String token = StandIns.uniqueName("fcm-");
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onNewToken(token);

        String deviceId = Util.getUniquePsuedoID();
        JsonObject[] device = new JsonObject[1];
        StandIns.await("token stored", 10_000, () -> {
            try {
                device[0] = AuthHost.stored("devices", deviceId);
                return device[0] != null && token.equals(device[0].get("fcm_token").getAsString());
            } catch (Exception e) {
                // Wraps the lookup's checked exception so the wait's check fails with it.
                throw new AssertionError(e);
            }
        });
        assertEquals(user.getId(), device[0].get("user_id").getAsString());
        assertEquals(token, AuthHost.stored("users", user.getId()).get("fcm_token").getAsString());
        assertEquals(token, PreferenceHelper.getInstance().getString("fire_base_token"));
    }
}
