package com.app.Immerch.ui;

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

/** Rule of the contact sync: when the server lists no contact any more, the last one leaves too (the empty answer). */
@RunWith(RobolectricTestRunner.class)
public class ContactSyncRulesTest {

    private static int rows(HomeActivity home) {
        View page = ((HomeFragment) home.getCurrentFragment()).presenter.getFragmentList().get(0).getView();
        RecyclerView list = page == null ? null : page.findViewById(R.id.recyclerView);
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    @Test
    public void lastContactRemovedOnTheServerLeavesOnTheNextSync() throws Exception {
        User me = StandIns.registeredUser("me");
        User gil = StandIns.registeredUser("gil");
        StandIns.rest("POST", "contact", StandIns.form("senderId", me.getId(), "receiverId", gil.getId()));
        HomeActivity home = HomeHost.startSignedIn(me);
        HomeHost.await("gil listed", 20_000, () -> rows(home) == 1);

        StandIns.rest("DELETE", "contact?userId=" + me.getId() + "&removeUser=" + gil.getId(), null);
        // Coming back to the Contacts tab syncs again.
        HomeHost.tab(home, R.id.navigation_chats);
        HomeHost.tab(home, R.id.navigation_contacts);
        HomeHost.await("gil gone", 20_000, () -> rows(home) == 0);
    }
}
