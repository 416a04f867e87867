/*
 * Base for activities that host their screens as fragments in one container, giving them toolbar
 * setup, a shared progress dialog and the iNavigator navigation calls. Most open methods build a
 * fragment and pass it to fragmentChange. fragmentChange skips a screen of the same class already
 * on top unless forced, adds or replaces the fragment in R.id.fragment_container, and can record
 * it on the back stack under its class name. A few methods put fragments into the current
 * fragment's child container instead. Once setToolBar has registered the listener, back-stack
 * changes resume a BaseFragment that returns to the top.
 */
package com.app.Immerch.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import org.jetbrains.annotations.NotNull;

import com.app.Immerch.R;
import com.app.Immerch.base.BaseFragment;
import com.app.Immerch.db.RoomAsyncManager;
import com.app.Immerch.enumeration.BackStack;
import com.app.Immerch.enumeration.ChatType;
import com.app.Immerch.enumeration.FragmentState;
import com.app.Immerch.listener.IObjectCallback;
import com.app.Immerch.listener.iDialogButtonClick;
import com.app.Immerch.listener.iNavigator;
import com.app.Immerch.model.register.User;
import com.app.Immerch.model.xmpp.Contact;
import com.app.Immerch.model.xmpp.Group;
import com.app.Immerch.model.xmpp.Item;
import com.app.Immerch.ui.dialog.DialogManager;
import com.app.Immerch.ui.fragment.AnalyticsFragment;
import com.app.Immerch.ui.fragment.ArFragment;
import com.app.Immerch.ui.fragment.BlockedUserFragment;
import com.app.Immerch.ui.fragment.ChatFragment;
import com.app.Immerch.ui.fragment.ConferenceFragment;
import com.app.Immerch.ui.fragment.ContactFragment;
import com.app.Immerch.ui.fragment.CreateGroupFragment;
import com.app.Immerch.ui.fragment.EditProfileFragment;
import com.app.Immerch.ui.fragment.ForgotPasswordFragment;
import com.app.Immerch.ui.fragment.GroupInfoFragment;
import com.app.Immerch.ui.fragment.HomeFragment;
import com.app.Immerch.ui.fragment.LoginFragment;
import com.app.Immerch.ui.fragment.LoginSelectFragment;
import com.app.Immerch.ui.fragment.MediaPlayBackFragment;
import com.app.Immerch.ui.fragment.MessageInfoFragment;
import com.app.Immerch.ui.fragment.MyQRFragment;
import com.app.Immerch.ui.fragment.PageChatFragment;
import com.app.Immerch.ui.fragment.ProfileFragment;
import com.app.Immerch.ui.fragment.ProfileMainFragment;
import com.app.Immerch.ui.fragment.RecentChatFragment;
import com.app.Immerch.ui.fragment.RegistrationFragment;
import com.app.Immerch.ui.fragment.ResetPasswordFagment;
import com.app.Immerch.ui.fragment.ScanFragment;
import com.app.Immerch.ui.fragment.SelectContactFragment;
import com.app.Immerch.ui.fragment.SettingFragment;
import com.app.Immerch.ui.fragment.StoryFragment;
import com.app.Immerch.ui.fragment.VerificationCodeFragment;
import com.app.Immerch.utility.AppHelper;
import com.app.Immerch.utility.PreferenceHelper;
import com.app.Immerch.utility.ReceiveMessage;
import com.app.Immerch.xmpp.XMPPUtils;

public abstract class NavigationActivity extends BaseActivity implements iNavigator, FragmentManager.OnBackStackChangedListener {

    /**
     * Set by setToolBar and null until then; the title methods return early while it is null, and
     * setBackButtonVisibility calls setToolBar first.
     */
    private ActionBar        actionBar;
    /**
     * Created by the first showProgressDialog and reused afterwards, so all callers share one
     * dialog.
     */
    private ProgressDialog   progressDialog;
    @BindView(R.id.layout_search)
    RelativeLayout rlSearch;
    @BindView(R.id.btn_edit_cancel)
    AppCompatImageButton imgCancel;
    @BindView(R.id.edt_search)
    AppCompatEditText edtSearch;
    private Toolbar toolbar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * Needs the content view to contain R.id.toolBar, so it must run after the layout is set. The
     * back-stack listener is registered only when a support action bar exists; without one,
     * onBackStackChanged is never called.
     */
    public void setToolBar() {
        toolbar = findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        if (actionBar == null) return;
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_chevron_left_white);
        getSupportFragmentManager().addOnBackStackChangedListener(this);
    }

    public void setToolBarClickListener(View.OnClickListener listener) {
        if (toolbar == null) return;
        toolbar.setOnClickListener(listener);
    }

    public void setBackButtonVisibility(int visibility) {

        // Sets up the toolbar on demand, so callers can toggle the back arrow before setToolBar
        // has been called.
        if (actionBar == null) setToolBar();

        if (actionBar != null)
            actionBar.setDisplayHomeAsUpEnabled(visibility == View.VISIBLE);
    }

    @Override
    public void showProgressDialog() {
        if (progressDialog == null) {
            // Indeterminate and not cancelable, so only hideProgressDialog closes it.
            progressDialog = ProgressDialog.show(NavigationActivity.this, null, getString(R.string.please_wait), true, false);
        } else {
            progressDialog.show();
        }
    }

    @Override
    public void hideProgressDialog() {
        // Dismissing keeps the instance, which the next showProgressDialog reuses.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public void setTitle(String title) {
        super.setTitle(title);
        if (actionBar == null) return;
        actionBar.setTitle(title);
        // Any subtitle from the previous screen is cleared whenever the title changes.
        setSubTitle(null);
    }

    @Override
    public void setTitle(int titleId) {
        super.setTitle(titleId);
        if (actionBar == null) return;
        actionBar.setTitle(titleId);
        setSubTitle(null);
    }

    public void setSubTitle(String subTitle) {
        if (actionBar == null) return;
        actionBar.setSubtitle(subTitle);
    }

    @Override
    public void openHomeActivity() {
        // finish removes this activity, so Back from HomeActivity does not return here.
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }

    public void logout(IObjectCallback<Boolean> callback) {
        // Disconnects first, then wipes the local tables, app data and preferences. The callback
        // always receives true, since none of these steps reports a failure here.
        XMPPUtils.disconnectXMPP();
        RoomAsyncManager.clearAllTable();
        AppHelper.clearData();
        PreferenceHelper.getInstance().clearPreference();
        if (callback != null) callback.response(true);
    }

    public void childFragmentChange(Fragment fragment, @NotNull FragmentState fragmentState) {
        // Needs a current fragment whose layout holds R.id.child_fragment_container. Child
        // transactions are never added to a back stack.
        FragmentTransaction fragmentTransaction = getCurrentFragment().getChildFragmentManager().beginTransaction();
        // Only ADD adds and any other state replaces, the reverse of fragmentChange, where only
        // REPLACE replaces.
        if (fragmentState == FragmentState.ADD) {
            fragmentTransaction.add(com.app.Immerch.R.id.child_fragment_container, fragment);
        } else {
            fragmentTransaction.replace(com.app.Immerch.R.id.child_fragment_container, fragment);
        }
        fragmentTransaction.commitAllowingStateLoss();
    }

    public void fragmentChange(Fragment fragment, @NotNull FragmentState fragmentState) {
        // Defaults to recording the transaction on the back stack and to skipping a duplicate of
        // the current screen.
        fragmentChange(fragment, fragmentState, BackStack.YES, false);
    }

    public void fragmentChange(Fragment fragment, @NotNull FragmentState fragmentState, BackStack backStack, boolean forceload) {
        Fragment current = getCurrentFragment();
        // Screens are compared by simple class name, ignoring case. For example, with
        // SettingFragment on top, openSettingFragment does nothing, while openProfileMainFragment
        // passes forceload true and always shows the new profile.
        if (current != null && !forceload && current.getClass().getSimpleName().equalsIgnoreCase(fragment.getClass().getSimpleName()))
            return;

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Only REPLACE replaces. ADD, or any other state, stacks the new fragment over the current
        // one, which stays alive beneath it.
        if (fragmentState == FragmentState.REPLACE) {
            fragmentTransaction.replace(com.app.Immerch.R.id.fragment_container, fragment);
        } else {
            fragmentTransaction.add(com.app.Immerch.R.id.fragment_container, fragment);
        }
        if (backStack == BackStack.YES) {
            // The simple class name becomes the back-stack entry name, which pop(String) can
            // target.
            fragmentTransaction.addToBackStack(fragment.getClass().getSimpleName());
        }
        // Allows the commit even after the activity's state has been saved, at the cost that the
        // change can be lost if the activity is restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    public Fragment getCurrentFragment() {
        // Returns null when nothing has been placed in the container yet.
        return getSupportFragmentManager().findFragmentById(com.app.Immerch.R.id.fragment_container);
    }

    public boolean isCurrentChatFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(com.app.Immerch.R.id.fragment_container);
        return fragment instanceof PageChatFragment || fragment instanceof ChatFragment;
    }

    public ReceiveMessage getCurrentReceiveMessageFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Null when the top fragment does not implement ReceiveMessage.
        if (fragment instanceof ReceiveMessage) return (ReceiveMessage) fragment;
        return null;
    }

    //    ====================== General navigation method =====================//
    @Override
    public void openSplashActivity() {
        startActivity(new Intent(this, SplashActivity.class));
        finish();
    }

    @Override
    public void openAuthActivity() {
        startActivity(new Intent(this, AuthActivity.class));
        finish();
    }

    @Override
    public void openHomeFragment(@NotNull FragmentState fragmentState) {
        // Every back-stack entry is popped before HomeFragment opens. The pop is queued, so it
        // runs ahead of any transaction that fragmentChange commits after it.
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        fragmentChange(HomeFragment.newInstance(), fragmentState);
    }

    //    ================ Auth Module Navigation method ================= //
    @Override
    public void openLoginSelectFragment(@NotNull FragmentState fragmentState) {
        // The same reset as openHomeFragment, so the sign-in flow starts with an empty back stack.
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        fragmentChange(LoginSelectFragment.newInstance(), fragmentState);
    }

    @Override
    public void openLoginFragment(@NotNull FragmentState fragmentState) {
        fragmentChange(LoginFragment.newInstance(), fragmentState);
    }

    @Override
    public void openVerificationCodeFragment(@NotNull FragmentState fragmentState, String phoneNoOrEmaiId) {
        fragmentChange(VerificationCodeFragment.newInstance(phoneNoOrEmaiId), fragmentState);
    }

    @Override
    public void openRegistrationFragment(@NotNull FragmentState fragmentState) {
        fragmentChange(RegistrationFragment.newInstance(), fragmentState);
    }

    @Override
    public void openResetPasswordFragment(@NotNull FragmentState fragmentState, String verifyId) {
        fragmentChange(ResetPasswordFagment.newInstance(verifyId), fragmentState);
    }

    @Override
    public void openForgotPasswordFragment(@NotNull FragmentState fragmentState) {
        fragmentChange(ForgotPasswordFragment.newInstance(), fragmentState);
    }

    //    ======================== HomeActivity Module Navigation method ============================= //

    @Override
    public void openSettingFragment(@NotNull FragmentState fragmentState, BackStack backStack) {
        fragmentChange(SettingFragment.newInstance(), fragmentState, backStack, false);
    }

    @Override
    public void openProfileMainFragment(@NotNull FragmentState fragmentState, String roomId, BackStack backStack) {
        // forceload is true because the content depends on roomId, so a profile already on top is
        // still replaced by the requested one.
        fragmentChange(ProfileMainFragment.newInstance(roomId), fragmentState, backStack, true);
    }

    @Override
    public void openProfileMainFragment(FragmentState fragmentState, User user, BackStack backStack) {
        fragmentChange(com.app.Immerch.ui.fragment.ProfileMainFragment.newInstance(user), fragmentState, backStack, true);
    }

    @Override
    public void openQrScanFragment(@NotNull FragmentState fragmentState, BackStack backStack) {
        fragmentChange(ScanFragment.newInstance(), fragmentState, backStack, false);
    }

    @Override
    public void openArFragment(@NotNull FragmentState fragmentState, BackStack backStack) {
        fragmentChange(ArFragment.newInstance(), fragmentState, backStack, false);
    }

    @Override
    public void openEditProfileFragment(@NotNull FragmentState fragmentState) {
        fragmentChange(EditProfileFragment.newInstance(), fragmentState);
    }

    @Override
    public void openBlockedUserFragment(@NotNull FragmentState fragmentState) {
        fragmentChange(BlockedUserFragment.newInstance(), fragmentState);
    }

    @Override
    public void openAnalyticsFragment(@NotNull FragmentState fragmentState) {
        fragmentChange(AnalyticsFragment.newInstance(), fragmentState);
    }

    @Override
    public void openProfileFragment(FragmentState fragmentState, User user) {
        // Profile, story and my-QR screens go into the current fragment's child container and are
        // not kept on any back stack.
        childFragmentChange(ProfileFragment.newInstance(user), fragmentState);
    }

    @Override
    public void openStoryFragment(FragmentState fragmentState, User user) {
        childFragmentChange(StoryFragment.newInstance(user), fragmentState);
    }

    @Override
    public void openMyQRFrgament(FragmentState fragmentState, User user) {
        childFragmentChange(MyQRFragment.newInstance(user), fragmentState);
    }

    public void openQRFrgament(FragmentState fragmentState, User user) {
        // Unlike openMyQRFrgament, this shows MyQRFragment as a full screen in the main container
        // and records it on the back stack.
        fragmentChange(MyQRFragment.newInstance(user), fragmentState);
    }

    @Override
    public void openConfirmationDialog(String message, String positiveText, String negativeText, iDialogButtonClick iDialogButtonClick) {
        // Tagged with its class simple name in the activity's fragment manager.
        DialogManager
                .newInstance(message, positiveText, negativeText, iDialogButtonClick)
                .show(getSupportFragmentManager(), DialogManager.class.getSimpleName());
    }

    //    ================== Message Module Navigation method ================= //
    @Override
    public void openContactFragment(@NotNull FragmentState fragmentState, BackStack backStack) {
        fragmentChange(ContactFragment.newInstance(), fragmentState, backStack, false);
    }

    @Override
    public void openChatListFragment(@NotNull FragmentState fragmentState, BackStack backStack) {
        fragmentChange(RecentChatFragment.newInstance(), fragmentState, backStack, false);
    }

    @Override
    public void openGroupInfoFragment(@NotNull FragmentState fragmentState, Group group, BackStack backStack) {
        fragmentChange(GroupInfoFragment.newInstance(group), fragmentState, backStack, true);
    }

    @Override
    public void openMessageInfoFragment(@NotNull FragmentState fragmentState, Item item, boolean isGroup, BackStack backStack) {
        fragmentChange(MessageInfoFragment.newInstance(item, isGroup), fragmentState, backStack, true);
    }

    @Override
    public void openChatFragment(Contact contact, BackStack backStack) {
        if (contact == null) return;
        // A null contact is ignored. Chats always replace the current screen and are forced, so
        // switching from one chat to another still loads the new one.
        fragmentChange(PageChatFragment.newInstance(contact), FragmentState.REPLACE, backStack, true); //PageChatFragment
    }

    @Override
    public void openChatFragment(Group group, BackStack backStack) {
        if (group == null) return;
        fragmentChange(PageChatFragment.newInstance(group), FragmentState.REPLACE, backStack, true); // PageChatFragment
    }

    @Override
    public void openCreateGroupFragment(@NotNull FragmentState fragmentState, ChatType chatType, Group group) {
        fragmentChange(CreateGroupFragment.newInstance(chatType, group), fragmentState);
    }

    @Override
    public void openSelectContactFragment(@NotNull FragmentState fragmentState, ChatType chatType) {
        fragmentChange(SelectContactFragment.newInstance(chatType), fragmentState);
    }

    @Override
    public void openConferenceFragment(@NotNull FragmentState fragmentState, BackStack backStack) {
        fragmentChange(ConferenceFragment.newInstance(), fragmentState, backStack, true);
    }

    public void openImmerchArFragment(@NotNull FragmentState fragmentState) {
        fragmentChange(ArFragment.newInstance(), fragmentState, BackStack.YES, true);
    }

    @Override
    public void openMediaPlayBackFragment(@NotNull FragmentState fragmentState, BackStack backStack, Item item) {
        fragmentChange(MediaPlayBackFragment.newInstance(item), fragmentState, backStack, true);
    }

    public void pop(String tag) {
        // Pops back to and including the entry named tag, which fragmentChange sets to the
        // fragment's simple class name. A tag that is not on the stack pops nothing, and a null
        // tag pops everything.
        getSupportFragmentManager().popBackStack(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    public void pop() {
        getSupportFragmentManager().popBackStack();
    }

    public void remove(int count) {
        // All or nothing: with 2 entries, remove(3) pops nothing and remove(2) queues two pops.
        if (getSupportFragmentManager().getBackStackEntryCount() < count) {
            return;
        }
        for (int index = 0; index < count; index++) {
            getSupportFragmentManager().popBackStack();
        }
    }

    void openExitDialog() {
        openConfirmationDialog(getString(R.string.are_you_sure_you_want_to_exit_app),
                getString(R.string.logout), getString(R.string.cancel), status -> {
                    // Only a positive answer finishes the activity; no data is cleared as it is in
                    // logout.
                    if (status) {
                        finish();
                    }
                });

    }

    @Override
    public void onBackStackChanged() {
        Fragment fragment = getCurrentFragment();
        if (fragment == null) return;
        // Plain fragments are skipped, since only BaseFragment tracks the loaded flag.
        if (!(fragment instanceof BaseFragment)) return;
        BaseFragment baseFragment = (BaseFragment) fragment;
        if (baseFragment.isLoaded()) {
            fragment.onResume();
        } else {
            baseFragment.setLoaded(true);
        }
    }


}
