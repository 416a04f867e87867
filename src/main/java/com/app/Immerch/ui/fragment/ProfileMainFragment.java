/*
 * Shows a user's profile behind a tab bar owned by the activity. It starts either from a ready
 * User or from a username; a username is fetched through ProfileMainPresenter, whose result
 * returns via successGetProfileDetails, onError or onFailure. Once a User is known, init fills the
 * activity's tabs and opens the profile child screen, and tab selections then switch among the
 * profile, story and QR screens through the activity. The tab listener is attached in onResume and
 * detached in onPause, and isEditEnable plus invalidateOptionsMenu decide whether the edit action
 * is shown.
 */
package com.app.Immerch.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.Immerch.R;
import com.app.Immerch.activity.BaseActivity;
import com.app.Immerch.base.BaseFragment;
import com.app.Immerch.enumeration.FragmentState;
import com.app.Immerch.model.BaseModel;
import com.app.Immerch.model.register.User;
import com.app.Immerch.model.register.UserPojo;
import com.app.Immerch.ui.presenter.ProfileMainPresenter;
import com.app.Immerch.ui.view.ProfileMainView;
import com.app.Immerch.utility.AppHelper;
import com.app.Immerch.utility.KeyboardUtil;
import com.google.android.material.tabs.TabLayout;

import org.jivesoftware.smack.util.StringUtils;

import retrofit2.Call;

public class ProfileMainFragment extends BaseFragment<ProfileMainView, ProfileMainPresenter> implements ProfileMainView, TabLayout.OnTabSelectedListener, View.OnClickListener {

    @BindView(R.id.child_fragment_container)
    FrameLayout container;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.txt_error)
    TextView txtError;

    /**
     * Empty until a newInstance factory sets it. If user is still null in onViewCreated, the
     * profile request is made with this name.
     */
    private String username = "";
    private User user = null;
    private TabLayout tabs;
    /**
     * Read by onCreateOptionsMenu, and true only while the profile tab shows a user whose
     * isCurrent() is true.
     */
    private boolean isEditEnable = false;

    public static ProfileMainFragment newInstance(String username) {
        ProfileMainFragment profileMainFragment = new ProfileMainFragment();
        profileMainFragment.setUsername(username);
        return profileMainFragment;
    }

    public static ProfileMainFragment newInstance(User user) {
        ProfileMainFragment profileMainFragment = new ProfileMainFragment();
        profileMainFragment.setUser(user);
        return profileMainFragment;
    }

    /**
     * Clearing user sends onViewCreated down the fetch path even if a User was set earlier.
     */
    public void setUsername(String username) {
        this.username = username;
        this.user = null;
    }

    /**
     * Requires a non-null user, since its username is read immediately.
     */
    public void setUser(User user) {
        this.user = user;
        this.username = user.getUsername();
    }

    @NonNull
    @Override
    public ProfileMainPresenter initView() {
        return new ProfileMainPresenter(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, onCreateOptionsMenu is not invoked for this fragment and the edit
        // action could not be toggled.
        setHasOptionsMenu(true);
        KeyboardUtil.hideKeyboard(activity);

    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The action_edit item must already be in the menu from another inflater; this method only
        // changes its visibility.
        MenuItem edit = menu.findItem(R.id.action_edit);
        edit.setVisible(isEditEnable);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_edit: {
                // Replaces the current screen with the edit-profile screen. This case then returns
                // false, so the selection is reported as not consumed.
                activity.openEditProfileFragment(FragmentState.REPLACE);
            }
            return false;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // tabs stays null until setToolBar or init has run. Hiding and detaching here stops the
        // activity's shared tab bar from showing, or calling back into this fragment, while it is
        // paused.
        if (tabs != null) {
            tabs.setVisibility(View.GONE);
            tabs.removeOnTabSelectedListener(this);
        }
    }

    private void setToolBar() {
        tabs = activity.getTabs();
        tabs.setVisibility(View.VISIBLE);
        tabs.addOnTabSelectedListener(this);
        activity.setOnClickListener(this);
        if (user != null) {
            activity.setTitle(user.getName());
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_profile_main, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // When a User was supplied, init runs here and again in onResume on first display. With
        // only a username, the screen waits for the network response instead.
        if (user == null) {
            getProfile(username);
        } else {
            init(user);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        setToolBar();
        if (user != null) {
            init(user);
        }


    }

    private void init(User user) {
        // The signed-in user's own profile is taken from the locally stored copy
        if (user.getId().equalsIgnoreCase(AppHelper.getId())) {
            // this.user is replaced as well, so onTabSelected opens the same up-to-date copy.
            user = AppHelper.updateUser();
            this.user = user;
        }
        activity.openProfileFragment(FragmentState.REPLACE, user);
        activity.setTitle(user.getName());
        isEditEnable = user.isCurrent();
        activity.invalidateOptionsMenu();
        tabs = activity.getTabs();
        // Tabs are rebuilt from scratch each time so the optional story tab matches this user. The
        // order is profile (selected), then story only when a profile video exists, then QR. Each
        // tag holds the string resource id that onTabSelected compares against.
        tabs.removeAllTabs();
        tabs.setVisibility(View.VISIBLE);
        tabs.addTab(tabs.newTab().setText(R.string.profile).setTag(R.string.profile), true);
        if (!StringUtils.isNullOrEmpty(user.getUser_profile_video())) {
            tabs.addTab(tabs.newTab().setText(R.string.story).setTag(R.string.story));
        }
        tabs.addTab(tabs.newTab().setText(R.string.my_qr).setTag(R.string.my_qr));
        container.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        txtError.setVisibility(View.GONE);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Only tabs created by init carry a tag. Edit is turned off for every tab except profile,
        // which restores it from isCurrent().
        if (tab.getTag() == null) return;
        isEditEnable = false;
        if (tab.getTag().equals(R.string.profile)) {
            isEditEnable = user.isCurrent();
            activity.openProfileFragment(FragmentState.REPLACE, user);
        } else if (tab.getTag().equals(R.string.story)) {
            activity.openStoryFragment(FragmentState.REPLACE, user);

        } else if (tab.getTag().equals(R.string.my_qr)) {
            activity.openMyQRFrgament(FragmentState.REPLACE, user);
        }
        activity.invalidateOptionsMenu();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onClick(View v) {
        v.getId();
    }


    private void getProfile(String user) {
        // When offline, no request is sent and the no-connection message replaces both the content
        // and the spinner.
        if (BaseActivity.hasInternet()) {
            container.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            txtError.setVisibility(View.GONE);

            presenter.callGetProfileDetailsApi(user);
        } else {
            container.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            txtError.setVisibility(View.VISIBLE);
            txtError.setText(R.string.no_internet_connection);
        }
    }

    @Override
    public void successGetProfileDetails(UserPojo user) {
        // The response can arrive after the fragment is detached; in that case it is dropped, so
        // no view or activity call is made.
        if (getActivity() != null && isAdded()) {
            if (user.getSuccess()) {
                this.user = user.getUser();
                init(this.user);
            } else {
                // An unsuccessful response shows the same error as a failed call, passing no model
                // and code 0.
                onFailure(null, 0);
            }
        }
    }

    @Override
    public void onError(Call<? extends BaseModel> call, Throwable t) {
        super.onError(call, t);
        if (getActivity() != null && isAdded()) {
            container.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            txtError.setVisibility(View.VISIBLE);
            txtError.setText(R.string.something_went_wrong);
        }
    }

    @Override
    public void onFailure(BaseModel baseModel, int code) {
        super.onFailure(baseModel, code);
        if (getActivity() != null && isAdded()) {
            container.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            txtError.setVisibility(View.VISIBLE);
            txtError.setText(R.string.something_went_wrong);
        }
    }
}
