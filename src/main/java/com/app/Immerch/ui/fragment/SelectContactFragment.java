/*
 * Lets the user pick contacts: one contact for a one-to-one chat, or several participants for a
 * group. Each contact list emitted by ContactViewModel rebuilds two adapters, the full list and a
 * horizontal strip built from the full list's selected contacts. A tap goes through
 * onItemSelected, which updates both adapters. updateMemberCount then refreshes the subtitle, the
 * strip's visibility and the options menu, whose Next item wraps the selection in a new Group.
 * When a contact callback is set, a tap instead returns that single contact and goes back, and
 * search text from the activity filters the full list.
 */
package com.app.Immerch.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.Immerch.R;
import com.app.Immerch.adapter.SelectContactAdapter;
import com.app.Immerch.adapter.SelectedContactAdapter;
import com.app.Immerch.base.BaseFragment;
import com.app.Immerch.db.viewmodel.ContactViewModel;
import com.app.Immerch.enumeration.ChatType;
import com.app.Immerch.enumeration.FragmentState;
import com.app.Immerch.listener.BackPressListener;
import com.app.Immerch.listener.IObjectCallback;
import com.app.Immerch.listener.iAdapterItemClick;
import com.app.Immerch.model.xmpp.Contact;
import com.app.Immerch.model.xmpp.Group;
import com.app.Immerch.ui.presenter.SelectContactPresenter;
import com.app.Immerch.ui.view.SelectContactView;
import com.app.Immerch.xmpp.XMPPUtils;

import java.util.List;
import java.util.Locale;

public class SelectContactFragment extends BaseFragment<SelectContactView,
        SelectContactPresenter> implements SelectContactView,
        iAdapterItemClick<Contact>, BackPressListener, TextWatcher {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.recyclerViewHorizontal)
    RecyclerView recyclerViewHorizontal;

    @BindView(R.id.txt_label_add_from_list)
    TextView txt_lable_add_from_list;

    private SelectContactAdapter selectContactAdapter;
    /**
     * Built in setAdapter from the full adapter's selected list, so it stays null until the first
     * contact list arrives; onCreateOptionsMenu checks for that.
     */
    private SelectedContactAdapter selectedContactAdapter;
    /**
     * Defaults to GROUP; initUI treats CHAT as single-contact mode and every other value as
     * participant selection.
     */
    private ChatType type = ChatType.GROUP;
    /**
     * When non-null, a contact tap is handed here and the fragment goes back instead of toggling
     * the selection.
     */
    private IObjectCallback<Contact> contactIObjectCallback;
    private static final String ARG_TYPE = "type";

    public SelectContactFragment() {
    }

    /**
     * type is also kept in the arguments Bundle, so a fragment recreated by the system keeps it.
     */
    public static SelectContactFragment newInstance(ChatType type) {
        SelectContactFragment selectContactFragment = new SelectContactFragment();
        // The empty Bundle must exist before setType runs, because setType stores the type in the
        // arguments only when they are present.
        selectContactFragment.setArguments(new Bundle());
        selectContactFragment.setType(type);
        return selectContactFragment;
    }

    public void setType(ChatType type) {
        this.type = type;
        // If there are no arguments yet, the type lives only in the field and is lost when the
        // system recreates the fragment.
        if (getArguments() != null) {
            getArguments().putSerializable(ARG_TYPE, type);
        }
    }

    @Override
    public SelectContactPresenter initView() {
        return new SelectContactPresenter(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the type saved by setType; with no saved entry the field keeps its current
        // value, GROUP unless set otherwise.
        if (getArguments() != null && getArguments().getSerializable(ARG_TYPE) != null) {
            type = (ChatType) getArguments().getSerializable(ARG_TYPE);
        }
        // Needed for onCreateOptionsMenu to be called, which drives the Next and search items.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_select_contact, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must happen before initUI, which changes the visibility of
        // txt_lable_add_from_list.
        ButterKnife.bind(this, view);
        initUI();
        // The ViewModel is scoped to this fragment and observed with the view's lifecycle, so
        // updates stop when the view is destroyed; each new list goes through setAdapter and
        // replaces both adapters.
        new ViewModelProvider(this).get(ContactViewModel.class).getAllContacts()
                .observe(getViewLifecycleOwner(), contacts -> setAdapter(contacts));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void initUI() {
        if (type == ChatType.CHAT) {
            activity.setTitle(R.string.select_contact);
            activity.setSubTitleText("");

        } else {
            activity.setTitle(R.string.select_participant);
            activity.setSubTitleText(getString(R.string.select_members));
            txt_lable_add_from_list.setVisibility(View.GONE);
        }
    }


    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Next shows only with at least two selected: with 1 selected, 1 > 1 is false and it stays
        // hidden; with 2 it shows. A null adapter, before any contacts load, also hides it.
        boolean isVisible = selectedContactAdapter != null && selectedContactAdapter.getItemCount() > 1;
        MenuItem item = menu.findItem(R.id.action_save);
        item.setTitle(R.string.next);
        item.setVisible(isVisible);
        menu.findItem(R.id.action_search).setVisible(true);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.action_save) {

            // The selection is read from the strip adapter; the Group gets a fresh id and this
            // list as its members before the create-group screen replaces this one.
            List<Contact> selectedContactList = selectedContactAdapter.getContacts();
            if (selectedContactList != null && selectedContactList.size() > 0) {
                Group groupModel = new Group();
                groupModel.setId(XMPPUtils.getUniqueId());
                groupModel.setContacts(selectedContactList);
                activity.openCreateGroupFragment(FragmentState.REPLACE, ChatType.GROUP, groupModel);
            }
            // The click is consumed even when nothing is selected and no group is created.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void setAdapter(List<Contact> contactList) {
        // Skips the update when the fragment is no longer attached, since the adapters and layout
        // managers need the activity.
        if (getActivity() == null) return;

        selectContactAdapter = new SelectContactAdapter(activity, contactList, this);

        recyclerView.setLayoutManager(new LinearLayoutManager(baseActivity));
        recyclerView.setAdapter(selectContactAdapter);

        //for selected contacts
        selectedContactAdapter = new SelectedContactAdapter(activity,
                selectContactAdapter.getSelectedContacts(), this);


        // The strip needs its own manager, because a RecyclerView LayoutManager can serve only one
        // RecyclerView.
        LinearLayoutManager manager = new LinearLayoutManager(baseActivity);
        manager.setOrientation(RecyclerView.HORIZONTAL);

        recyclerViewHorizontal.setLayoutManager(manager);
        recyclerViewHorizontal.setAdapter(selectedContactAdapter);
        // Brings the subtitle, strip visibility and menu in line with whatever the new adapters
        // already hold as selected.
        updateMemberCount();

    }


    @Override
    public void onResume() {
        super.onResume();
        // Registered on each resume so this fragment receives the activity's back presses and
        // search text changes.
        activity.setBackPressListener(this);
        activity.addOnSearchTextChangeListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    // this method is called when user press Back Press the fragment
    @Override
    public boolean onBackPressed() {

        return true;
    }

    @Override
    public void onItemSelected(Contact arrayModel) {
        // In callback mode the tapped contact is delivered and the fragment is popped; neither
        // adapter is changed.
        if (this.contactIObjectCallback != null) {
            this.contactIObjectCallback.response(arrayModel);
            activity.onBackPressed();
            return;
        }
        // Both adapters get the same contact so the marks in the full list and the chips in the
        // strip stay in step.
        selectContactAdapter.updateItem(arrayModel);
        selectedContactAdapter.updateItem(arrayModel);
        boolean scrollToBottom = selectedContactAdapter.getItemCount() > 0;
        updateMemberCount();
        // Scrolls only when the contact is now marked selected, to bring the newest chip at the
        // end into view; a deselection does not scroll.
        if (scrollToBottom && arrayModel.isSelected()) {
            scrollRecyclerToBottom();
        }
    }

    private void updateMemberCount() {
        // Relies on selectedContactAdapter already being set, which holds for both callers,
        // setAdapter and onItemSelected.
        int selectedCount = selectedContactAdapter.getItemCount();
        // Rebuilds the menu so the Next item's visibility follows the new count.
        activity.invalidateOptionsMenu();
        if (selectedCount > 0) {

            // Example: 1 gives "1 Member Selected" and 3 gives "3 Members Selected";
            // Locale.ENGLISH keeps ASCII digits whatever the device locale.
            String memberText = selectedCount > 1 ? "Members Selected" : "Member Selected";
            String memberCount = String.format(Locale.ENGLISH, "%d %s", selectedCount, memberText);
            activity.setSubTitleText(memberCount);

        } else {
            activity.setSubTitleText(getString(R.string.select_members));

        }
        // The label and the strip are visible only while something is selected, which overrides
        // the label's GONE from initUI.
        txt_lable_add_from_list.setVisibility(selectedCount > 0 ? View.VISIBLE : View.GONE);
        recyclerViewHorizontal.setVisibility(selectedCount > 0 ? View.VISIBLE : View.GONE);
    }

    private void scrollRecyclerToBottom() {
        // The scroll is posted 100 ms later on the calling thread's looper and targets the last
        // index, item count minus one.
        Handler handler = new Handler();
        handler.postDelayed(() -> recyclerViewHorizontal
                .smoothScrollToPosition(selectedContactAdapter.getItemCount() - 1), 100);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        if (selectContactAdapter != null) {
            // Each text change filters the full list; before the first contact list arrives the
            // adapter is null and the text is ignored.
            selectContactAdapter.getFilter().filter(charSequence);
        }

    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    /**
     * Must be set before the user taps a contact in order to switch to single-pick mode.
     */
    public void setContactIObjectCallback(IObjectCallback<Contact> contactIObjectCallback) {
        this.contactIObjectCallback = contactIObjectCallback;
    }
}
