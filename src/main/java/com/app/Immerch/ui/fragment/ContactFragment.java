/*
 * Shows the stored contact list, keeps presence current, and lets the user search, swipe to delete
 * and open profiles. A ContactViewModel LiveData feeds setAdapter, which builds the adapter once
 * and afterwards swaps in new lists; the list kept in contacts is what swipe-delete and presence
 * updates index into. On view creation the fragment asks XMPPSession to log in with itself as
 * callback; once authenticated it registers a roster listener and starts a sync through
 * ContactHelper, which reports back through the ContactSyncListener methods and is unbound when
 * storing or fetching ends. onResume repeats the sync and registers with BusManager, which onPause
 * undoes.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.Immerch.R;
import com.app.Immerch.adapter.ContactAdapter;
import com.app.Immerch.base.BaseFragment;
import com.app.Immerch.db.StorageManager;
import com.app.Immerch.db.viewmodel.ContactViewModel;
import com.app.Immerch.enumeration.BackStack;
import com.app.Immerch.enumeration.FragmentState;
import com.app.Immerch.enumeration.MessageState;
import com.app.Immerch.listener.ContactSyncListener;
import com.app.Immerch.listener.iConnectionListener;
import com.app.Immerch.model.xmpp.Contact;
import com.app.Immerch.ui.presenter.ContactPresenter;
import com.app.Immerch.ui.view.ContactView;
import com.app.Immerch.utility.AppHelper;
import com.app.Immerch.utility.BusManager;
import com.app.Immerch.utility.ContactHelper;
import com.app.Immerch.utility.DebugLog;
import com.app.Immerch.utility.ReceiveMessage;
import com.app.Immerch.views.KeyboardDismissingRecyclerView;
import com.app.Immerch.views.swipable.RecyclerTouchListener;
import com.app.Immerch.xmpp.RosterManager;
import com.app.Immerch.xmpp.XMPPSession;
import com.app.Immerch.xmpp.XMPPUtils;

import java.util.HashMap;
import java.util.List;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.roster.AbstractRosterListener;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;

public class ContactFragment extends BaseFragment<ContactView, ContactPresenter>
        implements ContactView, ReceiveMessage, ContactSyncListener, iConnectionListener
        , TextWatcher {

    /**
     * Assigned by ContactFragment_ViewBinding when ButterKnife.bind runs in onViewCreated.
     */
    @BindView(R.id.recyclerView)
    KeyboardDismissingRecyclerView recyclerView;

    @BindView(R.id.txtErrorMsg)
    AppCompatTextView txtErrorMsg;

    private static final String TAG = ContactFragment.class.getSimpleName();
    private ContactAdapter adapter;
    /**
     * Latest list from the LiveData, null until the first emission; swipe-delete reads a contact
     * from it by row position and presence changes are written into its items.
     */
    private List<Contact> contacts;
    /**
     * A single instance, so the same object can be removed before being re-added in
     * onAuthenticated and removed again in onDestroyView, which keeps it registered at most once.
     */
    private final PresenceListener presenceListener = new PresenceListener();

    public static ContactFragment newInstance() {
        return new ContactFragment();
    }

    @Override
    public ContactPresenter initView() {
        return new ContactPresenter(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called and the search item stays hidden.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_contact, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // Login callbacks come back to this fragment under the TAG key; onAuthenticated removes
        // that key after the first success.
        XMPPSession.getInstance().login(TAG, this);
        ContactViewModel contactViewModel = new ViewModelProvider(this).get(ContactViewModel.class);
        // Observed with the view lifecycle owner so updates stop when the view is destroyed and a
        // recreated view gets its own observer.
        contactViewModel.getAllContacts().observe(getViewLifecycleOwner(), this::setAdapter);
        // Hides the progress bar on the UI thread; the list itself arrives through the observer
        // above.
        getContactsFromDatabase();
        // Hooks this fragment into an already running contact fetch service so it receives sync
        // callbacks; does nothing when no service exists yet.
        setCallBackForRosterListener();
        initUI();
    }


    private void initUI() {
        // The empty-state text is set here but left hidden.
        txtErrorMsg.setVisibility(View.GONE);
        txtErrorMsg.setText(getString(R.string.no_contact_found));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        MenuItem itemSearch = menu.findItem(R.id.action_search);
        itemSearch.setVisible(true);
    }

    private void setToolBar() {
        if (activity == null)
            return;
        activity.setTitle(R.string.contacts);
        // Typing in the activity's search box reaches onTextChanged below, which filters the
        // adapter.
        activity.addOnSearchTextChangeListener(this);
    }

    private void setCallBackForRosterListener() {
        if (ContactHelper.getInstance().getContactFetchService() == null)
            return;

        ContactHelper.getInstance().getContactFetchService().setContactSyncListener(this);
    }

    /**
     * The first call with a live activity creates the adapter, layout manager and swipe listener;
     * later calls replace the items and redraw the whole list. The list is stored before the
     * activity check, so presence updates and swipes see it even when no activity is attached.
     */
    private void setAdapter(final List<Contact> contacts) {
        this.contacts = contacts;
        if (getActivity() == null)
            return;

        // Checking recyclerView.getAdapter() as well means a recreated view, whose RecyclerView
        // has no adapter yet while the field still holds the old one, gets a fresh adapter and
        // touch listener.
        if (adapter != null && recyclerView.getAdapter() != null) {
            adapter.setItems(this.contacts);
            adapter.notifyDataSetChanged();
        } else {
            adapter = new ContactAdapter(activity, this.contacts, this);
            recyclerView.setLayoutManager(new LinearLayoutManager(baseActivity));
            recyclerView.setAdapter(adapter);
            addTouchListener();
        }
    }

    /**
     * Swipe to delete option by using this call back
     */
    private void addTouchListener() {
        RecyclerTouchListener touchListener = new RecyclerTouchListener(getActivity(), recyclerView);
        touchListener
                .setSwipeOptionViews(R.id.imgDelete)
                .setSwipeable(R.id.llRow, R.id.rowBG, (viewID, position) -> {
                    // Only the delete option acts. For a swipe on row 2 the third contact's id,
                    // trimmed, is sent as removeUser alongside the current user's id as userId;
                    // the progress dialog stays up until successDeleteContact hides it.
                    if (viewID == R.id.imgDelete) {
                        activity.showProgressDialog();
                        String userName = contacts.get(position).getId().trim();
                        HashMap<String, String> jsonObject = new HashMap<>();
                        jsonObject.put("userId", AppHelper.getId());
                        jsonObject.put("removeUser", userName);
                        presenter.callDeleteContactApi(jsonObject, userName);
                    }
                });
        recyclerView.addOnItemTouchListener(touchListener);
    }


    @Override
    public void onResume() {
        super.onResume();
        if (activity == null)
            return;
        setToolBar();
        // Registered here and unregistered in onPause, so bus events arrive only while the screen
        // is resumed.
        BusManager.register(this);
        // Starts a sync on every resume when the session already works; otherwise onAuthenticated
        // starts it after login.
        fetchContacts();
    }

    @Override
    public void onPause() {
        if (activity == null)
            return;
        BusManager.unregister(this);
        activity.setProgressBarVisibility(View.GONE);
        super.onPause();
    }

    /**
     * Starts the contact sync when the XMPP session is working.
     */
    private void fetchContacts() {
        if (activity == null)
            return;

        // Without a working session there is nothing to sync; onAuthenticated calls this method
        // again once login completes.
        if (!XMPPSession.isWorking())
            return;

        activity.runOnUiThread(() -> {
            activity.setProgressBarVisibility(View.VISIBLE);
            txtErrorMsg.setVisibility(View.GONE);
            // Binding with this fragment as listener starts the sync; results come back through
            // the ContactSyncListener methods below.
            ContactHelper.getInstance().bind(activity, this, true);
        });
    }

    @Override
    public void getContactSuccess(List<Contact> contactList) {
        DebugLog.e("getContactSuccess");
    }

    @Override
    public void filterContactData(List<Contact> contacts) {
        DebugLog.e("filterContactData");
        // The filtered list passed in is not used; the displayed list comes from the LiveData, so
        // this call just hides the progress bar.
        getContactsFromDatabase();
    }

    @Override
    public void rosterEntriesUpdated() {
        DebugLog.e("rosterEntriesUpdated");
    }

    @Override
    public void onErrorContactData(String msg) {
        DebugLog.e("onErrorContactData");
        activity.setProgressBarVisibility(View.GONE);
        // Releasing the service here lets fetchContacts bind again on the next resume or
        // authentication.
        ContactHelper.getInstance().unBind(activity);
    }

    @Override
    public void addIntoDatabase() {
        DebugLog.e("addIntoDatabase");
        // Once contacts have been stored, the fetch service connection is released.
        ContactHelper.getInstance().unBind(activity);
    }

    private void getContactsFromDatabase() {
        baseActivity.runOnUiThread(() -> {
            if (getActivity() == null)
                return;

            activity.setProgressBarVisibility(View.GONE);
        });
    }

    @Override
    public boolean onReceive(Message message) {
        // Returns true for every message without acting on it.
        return true;
    }

    @Override
    public void onConnected() {

    }

    @Override
    public void onAuthenticated(XMPPTCPConnection connection) {
        // Dropping the TAG callback stops further login events reaching this fragment.
        XMPPSession.getInstance().removeCallback(TAG);
        // Removing before adding keeps a repeated authentication from registering the listener
        // twice.
        RosterManager.getRoster().removeRosterListener(presenceListener);
        RosterManager.addRosterListener(presenceListener);
        fetchContacts();
    }

    @Override
    public void onDestroyView() {
        // Guarded for a null roster, so leaving the screen does not depend on login having
        // produced one.
        if (RosterManager.getRoster() != null) RosterManager.getRoster().removeRosterListener(presenceListener);
        super.onDestroyView();
    }

    @Override
    public void onConnectionFailed() {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Narrows the displayed rows by the search text; before the first list arrives there is no
        // adapter and the text is ignored.
        if (adapter != null)
            adapter.getFilter().filter(s);
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    /**
     * Updates contact presence in place; the redraw is posted to the UI thread because roster
     * callbacks may arrive on the connection's thread.
     */
    private class PresenceListener extends AbstractRosterListener {

        @Override
        public void presenceChanged(Presence presence) {
            super.presenceChanged(presence);

            if (getActivity() == null || contacts == null)
                return;

            for (Contact contact : contacts) {
                // The id taken from the sender address is compared case-insensitively; the first
                // match takes the new presence type and ends the loop, and with no match the list
                // is still redrawn.
                String userId = XMPPUtils.getSender(presence.getFrom(), false);
                if (contact.getId().equalsIgnoreCase(userId)) {
                    contact.setPresence(presence.getType());
                    break;
                }
            }
            baseActivity.runOnUiThread(() -> {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public void isTyping(Message message, boolean isTyping) {

    }

    @Override
    public void notifyMessageStateChange(String messageId, String userId,
                                         MessageState state) {

    }

    @Override
    public void successDeleteContact(String userName) {
        activity.hideProgressDialog();
        // Deletes the stored contact; the progress dialog shown when the swipe started closes
        // here.
        StorageManager.deleteContact(userName);
    }

    public void getUserProfile(String userName) {
        // Replaces this screen with the profile for userName, keeping this one on the back stack.
        activity.openProfileMainFragment(FragmentState.REPLACE, userName, BackStack.YES);
    }
}
