/*
 * Robolectric test of the add-contact button on a profile reached from a profile link. The
 * activity starts from a VIEW intent, and the test waits for the ProfileFragment inside
 * ProfileMainFragment. It then taps the button and checks through GET contact that the server
 * lists the user, after which the same button opens a ChatFragment.
 */
package com.app.Immerch.ui;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.app.Immerch.HomeHost;
import com.app.Immerch.R;
import com.app.Immerch.StandIns;
import com.app.Immerch.activity.HomeActivity;
import com.app.Immerch.model.register.User;
import com.app.Immerch.ui.fragment.ChatFragment;
import com.app.Immerch.ui.fragment.ProfileFragment;
import com.app.Immerch.ui.fragment.ProfileMainFragment;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job: on a user's profile (opened from a profile link) the add button saves the user as a contact and turns to Message. */
@RunWith(RobolectricTestRunner.class)
public class AddContactTest {

    private static ProfileFragment profile(HomeActivity home) {
        // Returns null until the current screen is ProfileMainFragment with a ProfileFragment that
        // has a view in its child container, so the result can serve as an await condition.
        if (!(home.getCurrentFragment() instanceof ProfileMainFragment)) return null;
        Fragment child = home.getCurrentFragment().getChildFragmentManager().findFragmentById(R.id.child_fragment_container);
        return child instanceof ProfileFragment && child.getView() != null ? (ProfileFragment) child : null;
    }

    private static TextView button(HomeActivity home) {
        // Only call this after profile returns non-null; otherwise it throws a
        // NullPointerException.
        return profile(home).requireView().findViewById(R.id.btnSaveContact);
    }

    @Test
    public void addButtonMakesTheUserAContactAndTurnsToMessage() throws Exception {
        User me = StandIns.registeredUser("me");
        User dan = StandIns.registeredUser("dan");
        StandIns.signIn(me);
        // The link's last path segment is the username, and the class name sends the intent
        // straight to HomeActivity.
        HomeActivity home = HomeHost.start(new Intent(Intent.ACTION_VIEW, Uri.parse("https://profiles.example/" + dan.getUsername()))
                .setClassName(RuntimeEnvironment.getApplication(), HomeActivity.class.getName()));
        HomeHost.await("dan's profile", 20_000, () -> profile(home) != null
                && home.getString(R.string.add_to_contacts).contentEquals(button(home).getText()));

        button(home).performClick();
        HomeHost.await("message button", 20_000, () -> home.getString(R.string.message).contentEquals(button(home).getText()));
        // The server's list may hold other entries, so the loop ORs a match over every contact
        // instead of checking a fixed position.
        boolean listed = false;
        for (JsonElement contact : StandIns.rest("GET", "contact?userId=" + me.getId(), null).getAsJsonArray("contacts")) {
            listed |= dan.getId().equals(contact.getAsJsonObject().get("_id").getAsString());
        }
        assertTrue(listed);

        // The second tap on the same button, now labelled Message, must open the chat.
        button(home).performClick();
        HomeHost.await("chat with dan", 10_000, () -> home.getCurrentFragment() instanceof ChatFragment);
    }
}
