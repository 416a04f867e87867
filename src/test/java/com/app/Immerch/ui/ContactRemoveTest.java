/*
 * Robolectric test of removing a contact by swiping. A contact is created over REST and the home
 * screen lists it. The test then sends raw touch events to drag the row left and tap the delete
 * icon this uncovers. Finally it waits for the list to empty and checks that the server's contact
 * list is empty too.
 */
package com.app.Immerch.ui;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.app.Immerch.HomeHost;
import com.app.Immerch.R;
import com.app.Immerch.StandIns;
import com.app.Immerch.activity.HomeActivity;
import com.app.Immerch.model.register.User;
import com.app.Immerch.ui.fragment.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job: swiping a contact row and tapping delete calls DELETE contact and the row goes. */
@RunWith(RobolectricTestRunner.class)
public class ContactRemoveTest {

    private static RecyclerView list(HomeActivity home) {
        // The contacts page is the first fragment in the home presenter's list; its view is null
        // until created, and then so is the return value.
        View page = ((HomeFragment) home.getCurrentFragment()).presenter.getFragmentList().get(0).getView();
        return page == null ? null : page.findViewById(R.id.recyclerView);
    }

    private static void touch(RecyclerView list, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // The event is built with the same down time and event time and a meta state of 0.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        list.dispatchTouchEvent(event);
        // MotionEvent objects come from a pool, so each one is recycled after dispatch.
        event.recycle();
    }

    @Test
    public void swipedRowDeletesTheContactOnTheServerAndLeavesTheList() throws Exception {
        User me = StandIns.registeredUser("me");
        User cara = StandIns.registeredUser("cara");
        StandIns.rest("POST", "contact", StandIns.form("senderId", me.getId(), "receiverId", cara.getId()));

        HomeActivity home = HomeHost.startSignedIn(me);
        HomeHost.await("contact row", 20_000, () -> list(home) != null && list(home).getAdapter() != null
                && list(home).getAdapter().getItemCount() == 1 && HomeHost.row(list(home), 0) != null);
        View row = HomeHost.row(list(home), 0).itemView;
        // Touches land on the row's vertical centre, 5 px inside its right edge; row.getTop() and
        // getRight() are relative to the list, so these are list coordinates.
        float y = row.getTop() + row.getHeight() / 2f;
        float right = row.getRight() - 5;

        // Drag the row to the left, then tap the delete button it uncovers.
        touch(list(home), MotionEvent.ACTION_DOWN, right, y);
        // The drag moves 40 px and then on to 200 px left of where it began, and the finger lifts
        // there.
        touch(list(home), MotionEvent.ACTION_MOVE, right - 40, y);
        touch(list(home), MotionEvent.ACTION_MOVE, right - 200, y);
        touch(list(home), MotionEvent.ACTION_UP, right - 200, y);
        View delete = row.findViewById(R.id.imgDelete);
        // Adds row.getLeft() to the icon's centre to get list coordinates; this holds when the
        // icon's parent is the row itself.
        float deleteX = row.getLeft() + delete.getLeft() + delete.getWidth() / 2f;
        touch(list(home), MotionEvent.ACTION_DOWN, deleteX, y);
        touch(list(home), MotionEvent.ACTION_UP, deleteX, y);

        HomeHost.await("row gone", 20_000, () -> list(home).getAdapter().getItemCount() == 0);
        // The server check shows that the DELETE reached the server, not only that the adapter
        // dropped the row.
        assertEquals(0, StandIns.rest("GET", "contact?userId=" + me.getId(), null).getAsJsonArray("contacts").size());
    }
}
