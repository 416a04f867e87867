/*
 * Robolectric tests of another user's story tab. The peer first posts a profile video, plus a
 * thumbnail in the first test. The signed-in user then opens that profile, picks the story tab,
 * and waits for ExoPlayer to be ready with the thumbnail hidden. The first test also checks that
 * the played URI is the server's stored video URL, that media_views reads 1 on screen and on the
 * server, and that the fullscreen button moves the player into a dialog and back. The second test
 * recreates the activity on the story tab and checks that the restored player still points at the
 * same video.
 */
package com.app.Immerch.profile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.app.Immerch.ProfileHost;
import com.app.Immerch.R;
import com.app.Immerch.StandIns;
import com.app.Immerch.activity.HomeActivity;
import com.app.Immerch.enumeration.BackStack;
import com.app.Immerch.enumeration.FragmentState;
import com.app.Immerch.model.register.User;
import com.app.Immerch.ui.fragment.ProfileFragment;
import com.app.Immerch.ui.fragment.StoryFragment;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import org.robolectric.shadows.ShadowDialog;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** Job: another user's story plays (ExoPlayer), goes fullscreen and the view is counted. */
@RunWith(RobolectricTestRunner.class)
public class StoryTest {

    @Test
    public void anotherUsersStoryPlaysGoesFullscreenAndCountsTheView() throws Exception {
        User other = StandIns.registeredUser("peer");
        // A plain pair is a text field; each object array gives a file as field, file name, MIME
        // type and bytes.
        ProfileHost.postProfile(other.getUsername(), new String[]{"name", "peer"},
                new Object[]{"user_profile_video", "story.mp4", "video/mp4", ProfileHost.storyVideo()},
                new Object[]{"user_profile_video_thumb", "thumb.png", "image/png", ProfileHost.png(0x3366cc)});
        User me = StandIns.registeredUser("me");
        HomeActivity home = ProfileHost.home(me);

        home.openProfileMainFragment(FragmentState.REPLACE, other.getUsername(), BackStack.YES);
        StandIns.await("profile", 10_000, () -> ProfileHost.child(home) instanceof ProfileFragment);
        TabLayout tabs = home.getTabs();
        // Three tabs once a video exists, so index 1 is the story page.
        assertEquals(3, tabs.getTabCount());
        tabs.getTabAt(1).select();
        StandIns.await("story", 5_000, () -> ProfileHost.child(home) instanceof StoryFragment
                && ProfileHost.child(home).getView() != null);
        android.view.View story = ProfileHost.child(home).requireView();
        PlayerView playerView = story.findViewById(R.id.playerView);
        // The player's own thread schedules its work on the clock, which moves here only as the host lets time pass.
        StandIns.await("story playing", 15_000, () -> {
            // Each poll advances the paused main looper by 100 ms and runs whatever falls due in
            // that time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Any state from STATE_READY up counts, so a short clip that has already reached
            // STATE_ENDED also passes.
            return playerView.getPlayer() != null && playerView.getPlayer().getPlaybackState() >= Player.STATE_READY
                    && story.findViewById(R.id.thumbnail).getVisibility() == android.view.View.GONE;
        });
        // The media item's URI must equal the user_profile_video URL the server stores.
        assertEquals(StandIns.rest("GET", "imerference/user/details/" + other.getUsername(), null)
                .getAsJsonObject("user").get("user_profile_video").getAsString(),
                playerView.getPlayer().getCurrentMediaItem().playbackProperties.uri.toString());
        // A count of 1 shows that one playback counts as one view.
        StandIns.await("view counted", 10_000, () -> "1".equals(ProfileHost.shown(home, R.id.txtView)));
        assertEquals(1, StandIns.rest("GET", "imerference/user/details/" + other.getUsername(), null)
                .getAsJsonObject("user").get("media_views").getAsInt());

        playerView.findViewById(R.id.exo_fullscreen_button).performClick();
        // Fullscreen is detected by the player view leaving main_media_frame while a dialog shows;
        // the second click must put it back and close that dialog.
        StandIns.await("fullscreen", 5_000, () -> playerView.getParent() != story.findViewById(R.id.main_media_frame)
                && ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        playerView.findViewById(R.id.exo_fullscreen_button).performClick();
        StandIns.await("back from fullscreen", 5_000, () -> playerView.getParent() == story.findViewById(R.id.main_media_frame)
                && !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void recreatedStoryTabStillPlaysTheStory() throws Exception {
        User other = StandIns.registeredUser("peer");
        ProfileHost.postProfile(other.getUsername(), new String[]{"name", "peer"},
                new Object[]{"user_profile_video", "story.mp4", "video/mp4", ProfileHost.storyVideo()});
        ActivityController<HomeActivity> controller = StandIns.home(StandIns.registeredUser("me"));
        HomeActivity home = controller.get();
        home.openProfileMainFragment(FragmentState.REPLACE, other.getUsername(), BackStack.YES);
        // The tab count is part of the wait so that index 1 exists before it is selected.
        StandIns.await("profile", 10_000, () -> ProfileHost.child(home) instanceof ProfileFragment && home.getTabs().getTabCount() == 3);
        home.getTabs().getTabAt(1).select();
        StandIns.await("story", 5_000, () -> ProfileHost.child(home) instanceof StoryFragment && ProfileHost.child(home).getView() != null);

        controller.recreate(); // e.g. rotation
        // The player is read right after recreate with no wait, so its media item must already be
        // set when the view is rebuilt.
        PlayerView playerView = ProfileHost.restoredChild(controller.get()).requireView().findViewById(R.id.playerView);
        assertEquals(StandIns.rest("GET", "imerference/user/details/" + other.getUsername(), null)
                .getAsJsonObject("user").get("user_profile_video").getAsString(),
                playerView.getPlayer().getCurrentMediaItem().playbackProperties.uri.toString());
    }
}
