/*
 * Walks the Conference tab of HomeActivity. Bad room names are refused with field errors, a link's
 * room starts JitsiActivity, and a call kept open for about a second leaves a history row reading
 * 00:01. The test then rebuilds the tab's view through a replace and a back press, and rejoins
 * from the first row and from a VIEW intent. Each time it reads the room from the ConferenceOption
 * on the started intent. showsRow lays the list out by hand, and click idles the looper before
 * each press.
 */
package com.app.Immerch.calls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.app.Immerch.CallHost;
import com.app.Immerch.R;
import com.app.Immerch.StandIns;
import com.app.Immerch.activity.HomeActivity;
import com.app.Immerch.enumeration.BackStack;
import com.app.Immerch.enumeration.FragmentState;
import com.app.Immerch.model.ConferenceOption;
import com.app.Immerch.ui.fragment.ConferenceFragment;
import com.app.Immerch.xmpp.webrtc.JitsiActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;


/** Job: the Conference tab starts a conference by room name, keeps it in the history with its length, and a row or a meet.example link rejoins it. */
@RunWith(RobolectricTestRunner.class)
public class ConferenceJobTest {

    /**
     * Reads the room from the ConferenceOption the app puts on a call-screen intent; an intent
     * without that extra throws.
     */
    private static String room(Intent intent) {
        return ((ConferenceOption) intent.getParcelableExtra("immerch_conference_values")).getRoom();
    }

    @Test
    public void conferenceByRoomNameIsRecordedWithItsLengthAndRejoined() throws Exception {
        ActivityController<HomeActivity> home = StandIns.home(StandIns.registeredUser("host"));
        ((BottomNavigationView) home.get().findViewById(R.id.bottomNavigation)).setSelectedItemId(R.id.navigation_conference);
        StandIns.await("conference tab", 10_000, () -> conferenceTab(home) != null && conferenceTab(home).getView() != null);
        Fragment tab = conferenceTab(home);
        EditText name = tab.getView().findViewById(R.id.edt_name);

        name.setText("team call");
        click(tab.getView().findViewById(R.id.btnCreate));
        // A space inside the name is refused with its own error.
        assertEquals(home.get().getString(R.string.conference_name_should_not_contain_any_space), name.getError().toString());
        name.setText("  ");
        click(tab.getView().findViewById(R.id.btnCreate));
        // A name of only spaces gets the empty-name error instead of the space error.
        assertEquals(home.get().getString(R.string.please_enter_room_name), name.getError().toString());
        // Neither refused name started a call screen.
        assertNull(shadowOf(home.get()).peekNextStartedActivity());

        String room = StandIns.uniqueName("standup");
        // A full link is accepted and cut to its last segment: the intent's room is the bare name.
        name.setText("https://conference.example/" + room);
        click(tab.getView().findViewById(R.id.btnCreate));
        StandIns.await("call screen", 5_000, () -> shadowOf(home.get()).peekNextStartedActivity() != null);
        assertEquals(room, room(shadowOf(home.get()).peekNextStartedActivity()));
        home.pause();
        ActivityController<JitsiActivity> call = CallHost.startNext(home.get(), JitsiActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        // 1,100 ms of wall time is what gives the recorded length of one second that showsRow
        // looks for.
        Thread.sleep(1_100); // the conference lasts a second (the call screen reads the wall clock)
        call.get().leave();
        StandIns.await("call ended", 5_000, () -> call.get().isFinishing());
        call.pause().stop().destroy();
        home.resume();

        StandIns.await("history row with its length", 10_000, () -> showsRow(tab, room));
        // Leaving the tab for a screen and coming back: the list made anew shows the history again.
        home.get().openConferenceFragment(FragmentState.REPLACE, BackStack.YES);
        StandIns.await("other screen", 5_000, () -> tab.getView() == null);
        home.get().onBackPressed();
        StandIns.await("history shown again", 10_000, () -> showsRow(tab, room));
        ((RecyclerView) tab.getView().findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        // getNextStartedActivity consumes this intent, so the link check below reads a fresh one.
        assertEquals(room, room(shadowOf(home.get()).getNextStartedActivity()));

        // A VIEW link delivered to the running activity starts the call screen for the same room.
        home.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://meet.example/" + room)));
        assertEquals(room, room(shadowOf(home.get()).getNextStartedActivity()));
    }

    /** Whether the tab's history list, laid out, shows the room with its length (a second) first. */
    private static boolean showsRow(Fragment tab, String room) {
        if (tab.getView() == null) return false;
        RecyclerView history = tab.getView().findViewById(R.id.recyclerView);
        // Nothing lays views out here, so measure and a layout at a fixed 1080 by 1920 are what
        // create the rows; without them the child count stays 0.
        history.measure(0, 0);
        history.layout(0, 0, 1080, 1920);
        // No rows yet means the history hasn't loaded, so the await keeps polling.
        if (history.getChildCount() == 0) return false;
        TextView length = history.getChildAt(0).findViewById(R.id.txtCallTime);
        return room.contentEquals(((TextView) history.getChildAt(0).findViewById(R.id.txtName)).getText())
                && "00:01".contentEquals(length.getText());
    }

    /** A click as the user makes it, in a frame of its own (ButterKnife lets one click through per frame). */
    private static void click(android.view.View view) {
        // Running queued main-thread work first lets the previous click's frame pass before this
        // one.
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
    }

    private static Fragment conferenceTab(ActivityController<HomeActivity> home) {
        // Returns the first ConferenceFragment among the activity's fragments, or null before the
        // tab has been added.
        for (Fragment f : home.get().getSupportFragmentManager().getFragments())
            if (f instanceof ConferenceFragment) return f;
        return null;
    }
}

