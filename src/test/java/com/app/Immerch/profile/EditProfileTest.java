/*
 * Drives the edit-profile screen of HomeActivity with a registered user and checks the result both
 * on screen and on the server through StandIns.rest. The first test fills the text fields, picks a
 * country through the search dialog, and feeds a picture and a video through the picker helper. It
 * then saves and compares the profile shown with the stored details, downloading the stored media.
 * The second test saves a bad e-mail address and expects the server's message with nothing stored.
 * The third recreates the activity while the country dialog is open. The helpers act on the home
 * field, which each test sets first.
 */
package com.app.Immerch.profile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.app.Immerch.ProfileHost;
import com.app.Immerch.R;
import com.app.Immerch.StandIns;
import com.app.Immerch.activity.HomeActivity;
import com.app.Immerch.enumeration.BackStack;
import com.app.Immerch.enumeration.FragmentState;
import com.app.Immerch.model.register.User;
import com.app.Immerch.ui.fragment.EditProfileFragment;
import com.app.Immerch.ui.fragment.ProfileFragment;
import com.app.Immerch.utility.AppHelper;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

/** Job: edit my profile (name, status, phone with the country picked, links, picture, story video) and save it. */
@RunWith(RobolectricTestRunner.class)
public class EditProfileTest {

    /**
     * Set by each test before type or pick is used; after controller.recreate it is taken again
     * from the controller.
     */
    private HomeActivity home;

    /**
     * Writes into a field of whatever fragment is current, so the edit form must be showing.
     */
    private void type(int id, String text) {
        ((EditText) home.getCurrentFragment().requireView().findViewById(id)).setText(text);
    }

    /** Opens the picker sheet from a view of the form, taps Gallery, and plays the system picker handing back a file. */
    private void pick(int viewId, String tag, String name, byte[] content) throws Exception {
        // The tapped view opens a sheet found by tag. The wait needs both the fragment and its
        // view before the Gallery button can be looked up.
        home.getCurrentFragment().requireView().findViewById(viewId).performClick();
        StandIns.await("picker", 5_000, () -> home.getSupportFragmentManager().findFragmentByTag(tag) != null
                && home.getSupportFragmentManager().findFragmentByTag(tag).getView() != null);
        home.getSupportFragmentManager().findFragmentByTag(tag).requireView().findViewById(R.id.views_picker_gallery).performClick();
        // The gallery tap must start an ACTION_GET_CONTENT activity for result; the test answers
        // that request itself.
        ShadowActivity.IntentForResult gallery = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        File file = new File(home.getCacheDir(), name);
        Files.write(file.toPath(), content);
        // The URI comes from the app's FileProvider, with the package name plus .fileprovider as
        // the authority, for the file just written to the app's cache directory.
        Uri uri = FileProvider.getUriForFile(home, home.getPackageName() + ".fileprovider", file);
        shadowOf(home).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(uri));
        // The sheet being gone is the sign that the result was taken.
        StandIns.await("picked", 10_000, () -> home.getSupportFragmentManager().findFragmentByTag(tag) == null);
    }

    private static byte[] download(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Images are recognised by the .png ending of the URL and videos by a video/mp4 content
        // type. The content type is the failure message.
        assertTrue(connection.getContentType(), url.endsWith(".png") || connection.getContentType().equals("video/mp4"));
        return connection.getInputStream().readAllBytes();
    }

    @Test
    public void editedProfileIsSavedAndShown() throws Exception {
        User me = StandIns.registeredUser("me");
        home = ProfileHost.home(me);
        // Opens the signed-in user's own profile, the one on which the edit action must become
        // visible.
        home.openProfileMainFragment(FragmentState.REPLACE, AppHelper.getUser(), BackStack.YES);
        StandIns.await("own profile", 10_000, () -> ProfileHost.child(home) instanceof ProfileFragment);
        StandIns.await("edit shown", 5_000, () -> ((androidx.appcompat.widget.Toolbar) home.findViewById(R.id.toolBar)).getMenu()
                .findItem(R.id.action_edit).isVisible());
        shadowOf(home).clickMenuItem(R.id.action_edit);
        StandIns.await("edit", 5_000, () -> home.getCurrentFragment() instanceof EditProfileFragment);

        type(R.id.edt_name, "Marie Curie");
        type(R.id.edt_status, "Radiant");
        type(R.id.edt_mobile, "612345678");
        type(R.id.edt_website, "https://www.example/marie");
        home.getCurrentFragment().requireView().findViewById(R.id.layout_country).performClick();
        StandIns.await("countries", 5_000, () -> home.getSupportFragmentManager().findFragmentByTag("DialogCountryCode") != null
                && home.getSupportFragmentManager().findFragmentByTag("DialogCountryCode").getView() != null);
        DialogFragment countries = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("DialogCountryCode");
        ((EditText) countries.requireView().findViewById(R.id.edt_search)).setText("fra");
        RecyclerView list = countries.requireView().findViewById(R.id.rvCountryCode);
        // Typing fra must leave exactly one country, with one row laid out, before its code is
        // tapped.
        StandIns.await("France alone", 5_000, () -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.txt_code).performClick();
        // The picked country's dialing code must appear in the form.
        StandIns.await("code", 5_000, () -> "+33".contentEquals(((TextView) home.findViewById(R.id.txt_code)).getText()));

        byte[] picture = ProfileHost.png(0xcc3333);
        // The picture and the story video go through the same helper, each with its own view and
        // sheet tag.
        pick(R.id.imageView, "take_image", "me.png", picture);
        pick(R.id.img_thumbnail, "take_video", "story.mp4", ProfileHost.storyVideo());

        shadowOf(home).clickMenuItem(R.id.action_save);
        // Saving must end back on the profile, and the new status in txtDesignation shows that the
        // saved values were loaded.
        StandIns.await("saved, back on the profile", 20_000, () -> ProfileHost.child(home) instanceof ProfileFragment
                && ProfileHost.child(home).getView() != null
                && "Radiant".equals(ProfileHost.shown(home, R.id.txtDesignation)));
        // The phone is shown as the code in parentheses followed by the number: +33 and 612345678
        // give (+33)612345678.
        assertEquals("(+33)612345678", ((TextView) home.findViewById(R.id.txtMobile)).getText().toString());
        assertEquals("Marie Curie", home.getSupportActionBar().getTitle().toString());
        assertEquals(3, home.getTabs().getTabCount()); // the story tab, now that there is a video

        // The server's copy is read by username. The country is stored as the letter code FR
        // although the form showed +33. The video must come back byte for byte, while the picture
        // is only checked to be non-empty.
        JsonObject saved = StandIns.rest("GET", "imerference/user/details/" + me.getUsername(), null).getAsJsonObject("user");
        assertEquals("FR", saved.get("country_code").getAsString());
        assertEquals("https://www.example/marie", saved.get("website_url").getAsString());
        assertArrayEquals(ProfileHost.storyVideo(), download(saved.get("user_profile_video").getAsString()));
        assertTrue(download(saved.get("user_profile_image").getAsString()).length > 0);
    }

    @Test
    public void invalidFieldShowsTheServersMessageAndStaysOnTheForm() throws Exception {
        User me = StandIns.registeredUser("me");
        home = ProfileHost.home(me);
        home.openEditProfileFragment(FragmentState.REPLACE);
        StandIns.await("edit", 5_000, () -> home.getCurrentFragment() instanceof EditProfileFragment
                && home.getCurrentFragment().getView() != null);
        type(R.id.edt_email, "not-an-address");
        type(R.id.edt_status, "Never saved");
        shadowOf(home).clickMenuItem(R.id.action_save);
        // Waits for the snackbar, whose text must be the server's message about the e-mail
        // address.
        StandIns.await("message", 10_000, () -> home.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        assertEquals("Please enter a valid e-mail address",
                ((TextView) home.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
        assertTrue(home.getCurrentFragment() instanceof EditProfileFragment);
        // The status typed along with the bad address stays empty on the server, so nothing from
        // the form was saved.
        assertEquals("", StandIns.rest("GET", "imerference/user/details/" + me.getUsername(), null)
                .getAsJsonObject("user").get("user_profile_status").getAsString());
    }

    @Test
    public void countryPickedAfterTheScreenIsRecreatedSetsTheCode() throws Exception {
        ActivityController<HomeActivity> controller = StandIns.home(StandIns.registeredUser("me"));
        controller.get().openEditProfileFragment(FragmentState.REPLACE);
        StandIns.await("edit", 5_000, () -> controller.get().getCurrentFragment() instanceof EditProfileFragment
                && controller.get().getCurrentFragment().getView() != null);
        controller.get().getCurrentFragment().requireView().findViewById(R.id.layout_country).performClick();
        StandIns.await("countries", 5_000, () -> controller.get().getSupportFragmentManager().findFragmentByTag("DialogCountryCode") != null);

        // Afterwards controller.get() returns the new activity, and the dialog is looked up again
        // in its fragment manager.
        controller.recreate(); // e.g. rotation, with the picker open
        home = controller.get();
        DialogFragment countries = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("DialogCountryCode");
        ((EditText) countries.requireView().findViewById(R.id.edt_search)).setText("fra");
        RecyclerView list = countries.requireView().findViewById(R.id.rvCountryCode);
        StandIns.await("France alone", 5_000, () -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.txt_code).performClick();
        StandIns.await("code", 5_000, () -> true);
        // The code is read from the EditProfileFragment found among the new activity's fragments,
        // which must have received the pick made in the recreated dialog.
        TextView code = home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof EditProfileFragment).findFirst().get().requireView().findViewById(R.id.txt_code);
        assertEquals("+33", code.getText().toString());
    }
}
