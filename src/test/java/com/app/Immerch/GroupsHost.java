package com.app.Immerch;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.app.Immerch.activity.HomeActivity;
import com.app.Immerch.model.register.User;
import com.app.Immerch.ui.fragment.ChatFragment;
import com.app.Immerch.ui.fragment.HomeFragment;
import com.app.Immerch.ui.fragment.RecentChatFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smackx.muc.MucEnterConfiguration;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.MultiUserChatManager;
import org.jivesoftware.smackx.xdata.form.FillableForm;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.jid.parts.Resourcepart;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Test helper for the group jobs: contacts, the signed-in home screen, the members' rooms and their pushes. */
public final class GroupsHost {

    private GroupsHost() {
    }

    /** Makes each of the others a contact of me on the REST stand-in (both ways, as its POST contact does). */
    public static void befriend(User me, User... others) throws Exception {
        for (User other : others) {
            StandIns.rest("POST", "contact", StandIns.form("senderId", me.getId(), "receiverId", other.getId()));
        }
    }

    /** HomeActivity as the launcher opens it for a signed-in user, logged in to XMPP, with the contacts synced. */
    public static HomeActivity home(User me, int contacts) {
        HomeActivity home = StandIns.home(me).get();
        StandIns.await("contacts synced", 15_000, () -> {
            List<?> list = ChatHost.off(() -> Controller.getRoomDB().contactDao().getContacts());
            return list != null && list.size() >= contacts;
        });
        return home;
    }



    /** Taps a list's row as a user does, once the list has been laid out after its last change. */
    public static void tapRow(RecyclerView list, int index) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        list.getChildAt(index).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Whether the Chats tab, chosen in the bottom navigation, lists a conversation of that name. */
    public static boolean listedInChats(HomeActivity home, String name) {
        if (!(home.getCurrentFragment() instanceof HomeFragment)) return false;
        ((BottomNavigationView) home.findViewById(R.id.bottomNavigation)).setSelectedItemId(R.id.navigation_chats);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        for (Fragment tab : home.getSupportFragmentManager().getFragments()) {
            if (tab instanceof RecentChatFragment && tab.getView() != null
                    && showsText(tab.getView().findViewById(R.id.recyclerView), name)) return true;
        }
        return false;
    }

    /** Taps the Chats tab's row of that name and waits for its chat. */
    public static ChatFragment openFromChats(HomeActivity home, String name) {
        for (Fragment tab : home.getSupportFragmentManager().getFragments()) {
            if (!(tab instanceof RecentChatFragment)) continue;
            RecyclerView list = tab.getView().findViewById(R.id.recyclerView);
            for (int i = 0; i < list.getChildCount(); i++) {
                if (showsText(list.getChildAt(i), name)) tapRow(list, i);
            }
        }
        StandIns.await("chat " + name, 10_000, () -> home.getCurrentFragment() instanceof ChatFragment);
        return (ChatFragment) home.getCurrentFragment();
    }

    public static boolean showsText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** The data of the pushes queued at the FCM stand-in for a user's device (registered with token-<username>). */
    public static List<JsonObject> pushes(User user) {
        JsonObject queue;
        try {
            queue = StandIns.rest("GET", "https://fcm.googleapis.com/fcm/queue/token-" + user.getUsername(), null);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        List<JsonObject> data = new ArrayList<>();
        for (JsonElement message : queue.getAsJsonArray("messages")) {
            data.add(message.getAsJsonObject().getAsJsonObject("data"));
        }
        return data;
    }

    /** A member's client creating a persistent members-only room of that name, entered with its JID as nickname. */
    public static MultiUserChat createRoom(XMPPTCPConnection peer, String groupId, String name) throws Exception {
        MultiUserChat room = MultiUserChatManager.getInstanceFor(peer)
                .getMultiUserChat(JidCreate.entityBareFrom(groupId + "@conference.localhost"));
        room.create(Resourcepart.from(peer.getUser().asEntityBareJidString()));
        FillableForm form = room.getConfigurationForm().getFillableForm();
        form.setAnswer("muc#roomconfig_roomname", name);
        form.setAnswer("muc#roomconfig_persistentroom", true);
        form.setAnswer("muc#roomconfig_membersonly", true);
        form.setAnswer("muc#roomconfig_whois", "anyone");
        room.sendConfigurationForm(form);
        return room;
    }

    /** A member's client entering a group's room, nicknamed by its JID as the app is. */
    public static MultiUserChat enter(XMPPTCPConnection peer, String groupId) throws Exception {
        MultiUserChat room = MultiUserChatManager.getInstanceFor(peer)
                .getMultiUserChat(JidCreate.entityBareFrom(groupId + "@conference.localhost"));
        MucEnterConfiguration.Builder enter = room.getEnterConfigurationBuilder(
                Resourcepart.from(peer.getUser().asEntityBareJidString())).requestNoHistory();
        room.join(enter.build());
        return room;
    }
}
