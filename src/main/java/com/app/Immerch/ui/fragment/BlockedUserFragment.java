/*
 * Lists blocked contacts and lets the user unblock one by swiping a row and tapping its delete
 * option. The list comes from a ContactViewModel LiveData that is observed for the view's
 * lifetime. onViewCreated also asks the XMPP block manager for blocked contacts, passing this
 * fragment as the callback. Each list delivered by the LiveData rebuilds the adapter and the swipe
 * listener. An unblock is sent through the block manager; when it calls back, the change is
 * written to storage and the progress dialog is hidden.
 */
package com.app.Immerch.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.Immerch.R;
import com.app.Immerch.adapter.BlockedUserAdapter;
import com.app.Immerch.base.BaseFragment;
import com.app.Immerch.db.StorageManager;
import com.app.Immerch.db.viewmodel.ContactViewModel;
import com.app.Immerch.listener.IListCallback;
import com.app.Immerch.model.xmpp.Contact;
import com.app.Immerch.ui.presenter.BlockedUserPresenter;
import com.app.Immerch.ui.view.BlockedUserView;
import com.app.Immerch.views.swipable.RecyclerTouchListener;
import com.app.Immerch.xmpp.XMPPSession;

import java.util.List;

public class BlockedUserFragment extends BaseFragment<BlockedUserView, BlockedUserPresenter> implements
        BlockedUserView, IListCallback<Contact> {


    @BindView(R.id.txtErrorMsg)
    AppCompatTextView txtErrorMsg;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private static final String TAG = "BlockedUserFragment";
    /**
     * The last list from the LiveData; the swipe handler looks up the tapped contact in it by row
     * position.
     */
    private List<Contact> contacts;
    /**
     * Kept so the previous swipe listener can be removed before a new one is added; without that,
     * every list update would stack another listener on the RecyclerView.
     */
    private RecyclerTouchListener recyclerTouchListener;

    public static BlockedUserFragment newInstance() {
        return new BlockedUserFragment();
    }

    @Override
    public BlockedUserPresenter initView() {
        return new BlockedUserPresenter(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_contact, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // The view lifecycle owner stops delivery when the view is destroyed, so setAdapter does
        // not run against unbound views after that.
        new ViewModelProvider(this).get(ContactViewModel.class).getBlockedContact().observe(getViewLifecycleOwner(), contacts -> {
            setAdapter(contacts);
        });
        XMPPSession.getInstance().getBlockManager().getBlockedContacts(this);
    }

    /**
     * Called from onActivityCreated, after onViewCreated has bound txtErrorMsg. The error text
     * starts hidden, and setAdapter later decides its visibility and wording.
     */
    private void initUI() {
        activity.setTitle(getString(R.string.blocked_contacts));
        txtErrorMsg.setText(getString(R.string.no_contact_found));
        txtErrorMsg.setVisibility(View.GONE);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initUI();
    }


    /**
     * A null or empty list shows the message and hides the RecyclerView; otherwise a new adapter
     * and a new swipe listener are built on each call.
     */
    private void setAdapter(List<Contact> list) {
        if (getActivity() == null && !isAdded()) return;
        this.contacts = list;
        if (contacts == null || contacts.isEmpty()) {
            txtErrorMsg.setVisibility(View.VISIBLE);
            txtErrorMsg.setText(R.string.you_havent_block_anyone_yet);
            recyclerView.setVisibility(View.GONE);
        } else {
            txtErrorMsg.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            final BlockedUserAdapter contactAdapter = new BlockedUserAdapter(activity, contacts);
            recyclerView.setLayoutManager(new LinearLayoutManager(baseActivity));
            recyclerView.setAdapter(contactAdapter);
            if (recyclerTouchListener != null) recyclerView.removeOnItemTouchListener(recyclerTouchListener);
            recyclerTouchListener = new RecyclerTouchListener(getActivity(), recyclerView);
            // Swiping slides the llRow foreground to reveal the imgDelete option on the rowBG
            // background underneath.
            recyclerTouchListener.setSwipeOptionViews(R.id.imgDelete).setSwipeable(R.id.llRow, R.id.rowBG, (viewID, position) -> {
                if (viewID == R.id.imgDelete) {
                    // The progress dialog stays up until the block manager calls back.
                    activity.showProgressDialog();
                    Contact contact = contacts.get(position);
                    if (contact == null) return;
                    // The flag is cleared on the in-memory contact before the update is sent,
                    // while storage is changed only once the block manager reports back.
                    contact.setBlock(false);
                    XMPPSession.getInstance().getBlockManager().update(contact, object -> {
                        StorageManager.updateBlockAsync(contact.getId(), false);
                        activity.hideProgressDialog();
                    });
                }
            });
            recyclerView.addOnItemTouchListener(recyclerTouchListener);
        }
    }

    @Override
    public void response(List<Contact> Contacts) {

    }
}
