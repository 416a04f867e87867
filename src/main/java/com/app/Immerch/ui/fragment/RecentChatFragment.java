/*
 * Shows the user's recent chats in a list and keeps that list current. Once the view exists, it
 * starts an XMPP login with itself as the connection listener and observes a RecentChatViewModel.
 * Each emission goes through updateData, which hands the list to the adapter and switches between
 * the list and a welcome panel. The contacts field holds the latest emitted list and is shared by
 * the typing callback, the roster presence listener and the search filter; each changes items in
 * place and then asks the adapter to redraw on the UI thread. The presence listener is attached to
 * the roster on authentication and detached when the view is destroyed.
 */
package com.app.Immerch.ui.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.Immerch.R;
import com.app.Immerch.adapter.RecentChatAdapter;
import com.app.Immerch.base.BaseFragment;
import com.app.Immerch.db.viewmodel.RecentChatViewModel;
import com.app.Immerch.enumeration.BackStack;
import com.app.Immerch.enumeration.ChatType;
import com.app.Immerch.enumeration.FragmentState;
import com.app.Immerch.enumeration.MessageState;
import com.app.Immerch.listener.BackPressListener;
import com.app.Immerch.listener.iConnectionListener;
import com.app.Immerch.model.register.UserPojo;
import com.app.Immerch.model.xmpp.Contact;
import com.app.Immerch.model.xmpp.RecentChat;
import com.app.Immerch.ui.presenter.RecentChatPresenter;
import com.app.Immerch.ui.view.RecentChatView;
import com.app.Immerch.utility.KeyboardUtil;
import com.app.Immerch.utility.ReceiveMessage;
import com.app.Immerch.xmpp.RosterManager;
import com.app.Immerch.xmpp.XMPPSession;
import com.app.Immerch.xmpp.XMPPUtils;
import com.app.Immerch.xmpp.extension.ExtraExtension;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.roster.AbstractRosterListener;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;

public class RecentChatFragment extends BaseFragment<RecentChatView, RecentChatPresenter>
        implements RecentChatView,  ReceiveMessage, TextWatcher, BackPressListener, iConnectionListener, View.OnClickListener {
    /**
     * Passed together with this fragment to XMPPSession.login.
     */
    private static String TAG = RecentChatFragment.class.getSimpleName();

    public static RecentChatFragment newInstance() {
        return new RecentChatFragment();
    }

    @BindView(R.id.llWelcome)
    LinearLayout llWelcome;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private RecentChatAdapter adapter;
    /**
     * Holds the latest list from the view model. It is null until the first updateData call, which
     * is why the typing, presence and index paths check for null, and it is never null after that
     * call.
     */
    private List<RecentChat> contacts;
    /**
     * One listener object for the fragment's whole life, so the exact same instance can be removed
     * from the roster before it is added again, and removed when the view is destroyed.
     */
    private final PresenceListener presenceListener = new PresenceListener();

    @Override
    public RecentChatPresenter initView() {
        return new RecentChatPresenter(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recent_chat, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this,view);
        // Registers this fragment as the connection listener, so onAuthenticated below is where
        // the roster becomes available for the presence listener.
        XMPPSession.getInstance().login(TAG, this);
        RecentChatViewModel mViewModel = new ViewModelProvider(this).get(RecentChatViewModel.class);
        // Observing with the view lifecycle owner stops updates once the view is destroyed, so
        // updateData never runs against views that are no longer bound.
        mViewModel.getRecentChats().observe(getViewLifecycleOwner(), recentChats -> updateData(recentChats));
        KeyboardUtil.hideKeyboard(getView());
    }

    @Override
    public void onResume() {
        super.onResume();
        setToolBar();
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // On this screen search and group are shown and conference is hidden.
        menu.findItem(R.id.action_search).setVisible(true);
        menu.findItem(R.id.action_group).setVisible(true);
        menu.findItem(R.id.action_conference).setVisible(false);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_group:
                // Group opens the contact picker in group mode, replacing the current fragment.
                activity.openSelectContactFragment(FragmentState.REPLACE, ChatType.GROUP);
                return true;
            case R.id.action_conference:
                activity.openConferenceFragment(FragmentState.REPLACE, BackStack.YES);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * A null list is turned into an empty one. The first call after a view is created sets the
     * layout manager and builds the adapter; later calls only pass the new list to setChats. For
     * example, an empty list shows the welcome panel and hides the list with INVISIBLE, which
     * keeps its layout space.
     */
    private void updateData(List<RecentChat> recentChats) {
        contacts = recentChats;
        if (recentChats == null) { contacts = new ArrayList<>(); }

        // Both checks matter. The adapter field outlives a destroyed view while the RecyclerView
        // is new, so a fresh RecyclerView that has no adapter gets a new one here instead of
        // reusing the old one.
        if (recyclerView.getAdapter() != null && adapter != null) {
            adapter.setChats(contacts);
        } else {
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
            recyclerView.setAdapter(adapter = new RecentChatAdapter(activity, contacts, this));
        }

        if (contacts.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            llWelcome.setVisibility(View.INVISIBLE);
        } else {
            llWelcome.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Runs on every resume, so the title is reset and this fragment is registered again as the
     * search text listener each time the screen comes back.
     */
    private void setToolBar() {
        if (activity == null) return;
        activity.setTitle(R.string.chats);
        activity.addOnSearchTextChangeListener(this);
    }


    @Override
    public void isTyping(Message message, boolean isTyping) {
        if (contacts == null) return;
        // The snapshot keeps the background thread scanning the list it started with, even if
        // updateData replaces contacts in the meantime.
        final List<RecentChat> snapshot = contacts;

        new Thread(() -> {
            Contact contact = Contact.find(message);
            if (contact == null) {
                ExtraExtension.from(message);
            }
            // Typing events whose sender cannot be resolved to a contact, or that come from the
            // current user, change nothing.
            if (contact != null && !contact.isCurrentUser()) {
                final String roomId = XMPPUtils.getRoomId(message);
                RecentChat recentChat = null;
                for (RecentChat chat : snapshot) {
                    // Rooms are matched case-insensitively, so "Room1" and "room1" are treated as
                    // the same chat.
                    if (roomId.equalsIgnoreCase(chat.getRoom_id())) { recentChat = chat; break; }
                }
                // Null when the room is not in the current list, for example a chat that has
                // not appeared in recent chats yet.
                if (recentChat == null) return;
                // The typing map is changed on this background thread; only the redraw is sent to
                // the UI thread.
                recentChat.updateTypingMap(Contact.find(message), isTyping);

                // Stops here if the fragment is no longer attached, because there is no activity
                // to post the redraw to.
                if (getActivity() == null) return;
                activity.runOnUiThread(() -> {
                    if (adapter != null) adapter.notifyDataSetChanged();
                });
            }
        }).start();
    }

    /**
     * Returns the position of the first chat whose room id matches, ignoring case, or -1 if there
     * is no list yet or no match. For example, with room ids "a" and "B", looking up "b" returns
     * 1.
     */
    private int getIndexFromId(String id) {
        if (contacts == null) return -1;
        for (int i = 0; i <= contacts.size() - 1; i++) {
            if (id.equalsIgnoreCase(contacts.get(i).getRoom_id()))
                return i;
        }
        return -1;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Text typed in the activity's search box is passed to the adapter's filter, and that
        // filter decides which chats match.
        if (adapter != null) adapter.getFilter().filter(s);
    }

    /**
     * Handles roster presence updates. It finds the first chat whose room id matches the presence
     * sender, taken through XMPPUtils.getSender with false, stores the new presence type on that
     * chat, and then asks for a redraw even when no chat matched.
     */
    private class PresenceListener extends AbstractRosterListener {

        @Override
        public void presenceChanged(Presence presence) {
            super.presenceChanged(presence);
            // Roster callbacks can arrive after the fragment has been detached, and the list may
            // not exist yet, so both cases return early.
            if(getActivity() == null) return;
            if(contacts == null) return;
            for(RecentChat chat:contacts){
                if(chat.getRoom_id().equalsIgnoreCase(XMPPUtils.getSender(presence.getFrom(),false))){
                   chat.setPresence(presence.getType());
                   break;
                }
            }
            baseActivity.runOnUiThread(() -> {
                if (adapter != null) adapter.notifyDataSetChanged();
            });
        }
    }

    @Override
    public void onAuthenticated(XMPPTCPConnection connection) {
       // The single PresenceListener is registered once per roster, even across authentications.
       RosterManager.getRoster().removeRosterListener(presenceListener);
       RosterManager.getRoster().addRosterListener(presenceListener);
    }

    @Override
    public void onDestroyView() {
        // The roster may not exist if authentication never happened, hence the null check.
        // Removing the listener before the view is torn down stops presence callbacks from
        // redrawing an adapter whose RecyclerView is gone.
        if (RosterManager.getRoster() != null) RosterManager.getRoster().removeRosterListener(presenceListener);
        super.onDestroyView();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public boolean onReceive(Message packet) {
        // Returns true for every incoming message and does not touch the list.
        return true;
    }

    @Override
    public void notifyMessageStateChange(String id, String time, MessageState messageState) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

        }
    }

    /**
     * Opens the profile for the given id, replacing this fragment and adding it to the back stack.
     */
    public void getUserProfile(String id) {
        activity.openProfileMainFragment(FragmentState.REPLACE,id, BackStack.YES);
    }

    @Override
    public boolean onBackPressed() {
        // Always returns true for a back press.
        return true;
    }

    @Override
    public void onConnected() {

    }

    @Override
    public void onConnectionFailed() {

    }
    @Override
    public void successGetProfileDetails(UserPojo userPojo) {
    }
}
