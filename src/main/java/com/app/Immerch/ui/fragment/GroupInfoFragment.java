/*
 * Shows a group's picture and member list, and opens a member's profile on request. The group
 * arrives through newInstance, which also stores it as JSON in the arguments so it can be rebuilt
 * after recreation. Members are gathered on a background thread, first fetched through
 * GroupChatManager when none are known. They are then handed to GroupMembersAdapter on the UI
 * thread along with a member count. Profile requests go through GroupInfoPresenter, whose reply
 * comes back to successGetProfileDetails.
 */
package com.app.Immerch.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.app.Immerch.R;
import com.app.Immerch.adapter.GroupMembersAdapter;
import com.app.Immerch.base.BaseFragment;
import com.app.Immerch.enumeration.BackStack;
import com.app.Immerch.enumeration.ChatType;
import com.app.Immerch.enumeration.FragmentState;
import com.app.Immerch.model.register.UserPojo;
import com.app.Immerch.model.xmpp.Contact;
import com.app.Immerch.model.xmpp.Group;
import com.app.Immerch.ui.presenter.GroupInfoPresenter;
import com.app.Immerch.ui.view.GroupInfoView;
import com.app.Immerch.utility.GlideUtil;
import com.app.Immerch.utility.Util;
import com.app.Immerch.xmpp.GroupChatManager;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Shows a group's picture, name and members. Tapping a member's picture loads that member's
 * profile and opens it.
 */
public class GroupInfoFragment extends BaseFragment<GroupInfoView, GroupInfoPresenter> implements GroupInfoView {

    @BindView(R.id.imgGroup)
    RoundedImageView imgGroup;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private static final String ARG_GROUP = "group";
    private Unbinder unbinder;
    /**
     * Set directly by newInstance, or read back from the arguments in onCreate when the fragment
     * was recreated without it.
     */
    private Group group;

    /**
     * group is also kept in the arguments as JSON, so a fragment recreated by the system reads it
     * back in onCreate.
     */
    public static GroupInfoFragment newInstance(Group group) {
        GroupInfoFragment fragment = new GroupInfoFragment();
        fragment.group = group;
        Bundle args = new Bundle();
        args.putString(ARG_GROUP, new Gson().toJson(group));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public GroupInfoPresenter initView() {
        return new GroupInfoPresenter(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only runs when the field is empty, as after recreation, so the live object passed to
        // newInstance is kept when present.
        if (group == null && getArguments() != null)
            group = new Gson().fromJson(getArguments().getString(ARG_GROUP), Group.class);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_group_info, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Bound in onViewCreated, so imgGroup and recyclerView are only usable between here and
        // onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        Glide.with(this).load(group.getImage())
                .apply(GlideUtil.BuildRequestOptionRounded(R.drawable.group))
                .into(imgGroup);
        // The member lookup may wait on GroupChatManager for the member list, so it stays off the
        // UI thread.
        Util.executeInBackground(this::loadMembers);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume so the group name comes back as the title after returning from
        // another screen.
        activity.setTitle(group.getName());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Runs in the background: a group room with no members known yet asks the server for its
     * member list, as the chat screen does.
     */
    private void loadMembers() {
        if (group.getType() == ChatType.GROUP && !group.hasContacts()) {
            group.generateContact(GroupChatManager.getInstance().getMemberList(group));
        }
        List<Contact> members = new ArrayList<>();
        for (Contact contact : group.getNonNullContacts()) {
            // Members that are not known contacts come back as null from the lookup.
            if (contact != null) members.add(contact);
        }
        // The fragment may have left its activity while the lookup ran; then the result is
        // dropped.
        if (getActivity() == null) return;
        getActivity().runOnUiThread(() -> {
            // Checked again on the UI thread because the view can be destroyed between the post
            // and this run, leaving recyclerView null after unbind.
            if (!isAdded() || recyclerView == null) return;
            recyclerView.setAdapter(new GroupMembersAdapter(activity, members, this));
            // With three members the subtitle reads "3 members"; the fixed English locale keeps
            // the digits the same on every device.
            activity.setSubTitleText(String.format(Locale.ENGLISH, "%d members", members.size()));
        });
    }

    public void getUserProfile(String id) {
        // The dialog shown here is hidden in successGetProfileDetails.
        activity.showProgressDialog();
        presenter.callGetProfileDetailsApi(id);
    }

    @Override
    public void successGetProfileDetails(UserPojo response) {
        activity.hideProgressDialog();
        // Both a success flag and a user are needed to open the profile; if either is missing, the
        // server's message is shown instead.
        if (response.getSuccess() && response.getUser() != null) {
            activity.openProfileMainFragment(FragmentState.REPLACE, response.getUser(), BackStack.YES);
        } else {
            showSnackBar(response.getMessage());
        }
    }
}
