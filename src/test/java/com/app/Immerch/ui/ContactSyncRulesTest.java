package com.app.Immerch.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.app.Immerch.ChatHost;
import com.app.Immerch.HomeHost;
import com.app.Immerch.R;
import com.app.Immerch.StandIns;
import com.app.Immerch.activity.HomeActivity;
import com.app.Immerch.db.StorageManager;
import com.app.Immerch.model.register.User;
import com.app.Immerch.ui.fragment.HomeFragment;
import com.app.Immerch.utility.service.ContactFetchService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Rules of the contact sync: once the contacts are on the roster the started service stops itself; a stored block flag
 * stays; when the server lists no contact any more, the last ones leave too (the empty answer).
 */
@RunWith(RobolectricTestRunner.class)
public class ContactSyncRulesTest {

    private static int rows(HomeActivity home) {
        View page = ((HomeFragment) home.getCurrentFragment()).presenter.getFragmentList().get(0).getView();
        RecyclerView list = page == null ? null : page.findViewById(R.id.recyclerView);
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    @Test
    public void serviceStopsOnceContactsAreOnTheRosterAndTheLastContactRemovedOnTheServerLeaves() throws Exception {
        User me = StandIns.registeredUser("me");
        User gil = StandIns.registeredUser("gil");
        StandIns.rest("POST", "contact", StandIns.form("senderId", me.getId(), "receiverId", gil.getId()));
        HomeActivity home = HomeHost.startSignedIn(me);
        HomeHost.await("gil listed", 20_000, () -> rows(home) == 1);
        // With gil on the roster, the started service stops itself.
        ContactFetchService[] service = new ContactFetchService[1];
        home.bindService(new Intent(home, ContactFetchService.class), new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                service[0] = ((ContactFetchService.MyBinder) binder).getService();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
        HomeHost.await("service stopped", 10_000, () -> service[0] != null && shadowOf(service[0]).isStoppedBySelf());

        // Gil blocked: the server's contact list carries no block flag, and the next sync keeps the stored one.
        ChatHost.off(() -> { StorageManager.updateBlock(gil.getId(), true); return null; });
        User hal = StandIns.registeredUser("hal");
        StandIns.rest("POST", "contact", StandIns.form("senderId", me.getId(), "receiverId", hal.getId()));
        // Coming back to the Contacts tab syncs again; the sync stores gil, then hal.
        HomeHost.tab(home, R.id.navigation_chats);
        HomeHost.tab(home, R.id.navigation_contacts);
        HomeHost.await("hal listed", 20_000, () -> rows(home) == 2);
        assertTrue(ChatHost.off(() -> ChatHost.db().contactDao().getContact(gil.getId())).isBlock());

        for (User gone : new User[]{gil, hal})
            StandIns.rest("DELETE", "contact?userId=" + me.getId() + "&removeUser=" + gone.getId(), null);
        HomeHost.tab(home, R.id.navigation_chats);
        HomeHost.tab(home, R.id.navigation_contacts);
        HomeHost.await("both gone", 20_000, () -> rows(home) == 0);
    }
}
