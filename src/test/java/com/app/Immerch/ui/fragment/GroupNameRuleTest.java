/*
 * Drives the create-group screen of a HomeActivity under Robolectric and checks that the name
 * field refuses both a name with an underscore and an empty name. The group handed in has a fresh
 * id and an empty contact list, and each refused save puts an error on the field instead of
 * leaving the screen.
 */
package com.app.Immerch.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.app.Immerch.GroupsHost;
import com.app.Immerch.R;
import com.app.Immerch.StandIns;
import com.app.Immerch.activity.HomeActivity;
import com.app.Immerch.enumeration.ChatType;
import com.app.Immerch.enumeration.FragmentState;
import com.app.Immerch.model.xmpp.Group;
import com.app.Immerch.xmpp.XMPPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;

/** Rule: a group's name may be neither empty nor hold an underscore (ids of cast copies are joined with "_"). */
@RunWith(RobolectricTestRunner.class)
public class GroupNameRuleTest {

    @Test
    public void emptyNameAndUnderscoreAreRefusedOnTheField() throws Exception {
        HomeActivity home = GroupsHost.home(StandIns.registeredUser("me"), 0);
        Group group = new Group();
        group.setId(XMPPUtils.getUniqueId());
        group.setContacts(new ArrayList<>());
        home.openCreateGroupFragment(FragmentState.REPLACE, ChatType.GROUP, group);
        // The fragment swap is not immediate, so the test polls up to five seconds for
        // CreateGroupFragment before reading its view.
        StandIns.await("create screen", 5_000, () -> home.getCurrentFragment() instanceof CreateGroupFragment);
        EditText name = home.getCurrentFragment().getView().findViewById(R.id.edt_name);

        // The underscore case comes first; String.valueOf turns the CharSequence error into text,
        // so a missing error becomes "null" and fails the match.
        name.setText("day_trip");
        shadowOf(home).clickMenuItem(R.id.action_save);
        assertEquals(home.getString(R.string.underscore_are_not_allowed_in_group_name), String.valueOf(name.getError()));
        // Clearing the field and saving again replaces the earlier error, so this assertion sees
        // only the empty-name message.
        name.setText("");
        shadowOf(home).clickMenuItem(R.id.action_save);
        assertEquals(home.getString(R.string.please_enter_group_name), String.valueOf(name.getError()));
        // Idling the main looper for two seconds lets posted work run, so the last check shows
        // that neither refused save moved on from the create screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(home.getCurrentFragment() instanceof CreateGroupFragment);
    }
}
