/*
 * Shows the signed-in user's profile summary and a list of settings actions. The header is filled
 * once the activity exists, from the stored user, which is refreshed when it is the current
 * account, and the toolbar title is set again on each resume. One click handler dispatches on view
 * id to activity screens, a web page, an email chooser, a store page or a logout confirmation.
 * Logout runs in order: unbind contacts, show progress, call the presenter, and then in
 * successLogout run the activity's logout before opening the auth screen.
 */
package com.app.Immerch.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ShareCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.Immerch.R;
import com.app.Immerch.base.BaseFragment;
import com.app.Immerch.enumeration.BackStack;
import com.app.Immerch.enumeration.FragmentState;
import com.app.Immerch.model.register.User;
import com.app.Immerch.ui.presenter.SettingPresenter;
import com.app.Immerch.ui.view.SettingView;
import com.app.Immerch.utility.AppHelper;
import com.app.Immerch.utility.ContactHelper;
import com.app.Immerch.utility.GlideUtil;
import com.app.Immerch.utility.TextUtil;
import com.app.Immerch.utility.Util;
import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;

public class SettingFragment extends BaseFragment<SettingView, SettingPresenter> implements SettingView {

    @BindView(R.id.imageView)
    RoundedImageView imageView;

    @BindView(R.id.txt_name)
    TextView txt_name;

    @BindView(R.id.txt_status)
    TextView txt_status;

    @BindView(R.id.txt_version)
    TextView txt_version;
    @BindView(R.id.txt_logout)
    TextView txt_logout;

    public SettingFragment() {

    }

    public static SettingFragment newInstance() {
        return new SettingFragment();

    }

    @Override
    public SettingPresenter initView() {
        return new SettingPresenter(this);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable
            ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_setting, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Fills the header only once the activity exists, because initUI needs the activity field
        // and returns early without it.
        initUI(AppHelper.getUser());
    }

    @Override
    public void onResume() {
        super.onResume();
        setToolBar();

    }


    private void setToolBar() {
        if (activity == null) return;
        activity.setTitle(R.string.profile);

    }

    private void initUI(User user) {
        // Does nothing when the fragment is detached or no user is stored.
        if (getActivity() == null || activity == null) return;
        if (user == null) return;
        // Only the current account's user is replaced by AppHelper.updateUser(); getId() must not
        // return null here.
        if (user.getId().equalsIgnoreCase(AppHelper.getId())) {
            user = AppHelper.updateUser();
        }
        // Glide runs only for a non-empty image URL, passing ic_profile_unselect to the rounded
        // request options; otherwise imageView keeps its layout image.
        if (!TextUtil.isNullOrEmpty(user.getUser_profile_image())) {
            Glide.with(activity)
                    .load(user.getUser_profile_image())
                    .apply(GlideUtil.BuildRequestOptionRounded(R.drawable.ic_profile_unselect))
                    .into(imageView);
        }

        txt_name.setText(user.getName());
        txt_status.setText(user.getUser_profile_status());
        // Shows a fixed version string prefixed with "v".
        txt_version.setText(String.format("v%s", "75.0.0"));
    }


    @OnClick({R.id.linear_layout_profile, R.id.txt_immerch_ar,
            R.id.txt_block_user, R.id.txt_logout,
            R.id.txt_qr_code
            , R.id.txt_contact_us, R.id.txt_analytics
            , R.id.txt_terms})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.txt_analytics:
                activity.openAnalyticsFragment(FragmentState.REPLACE);
                break;
            case R.id.txt_terms:
                String url = "https://www.app.example/privacy_policy.html";
                String toolBarText = getString(R.string.privacy_policy);
                Util.openWebPage(baseActivity, toolBarText, url);
                break;

            case R.id.ic_back:
                activity.onBackPressed();
                break;

            case R.id.txt_contact_us:
                String email = "support@mail.example";
                // The subject carries the current user's username, and the message/rfc822 type
                // asks the chooser for email apps.
                String subjectText = "#Username: " + AppHelper.getUser().getUsername()
                        + "- Request Question";
                String emailText = "\n\n\n#### Please tell us about your concern\n";
                ShareCompat.IntentBuilder.from(activity)
                        .setType("message/rfc822")
                        .addEmailTo(email)
                        .setSubject(subjectText)
                        .setText(emailText)
                        .setChooserTitle("Email")
                        .startChooser();
                break;

            case R.id.txt_qr_code:
                activity.openQRFrgament(FragmentState.REPLACE, AppHelper.getUser());
                // The QR screen's title is set here, right after the screen is opened.
                activity.setTitle(R.string.my_qr_code);
                break;

            case R.id.linear_layout_profile:
                activity.openProfileMainFragment(FragmentState.REPLACE, AppHelper.getUser(), BackStack.YES);
                break;

            case R.id.txt_block_user:
                activity.openBlockedUserFragment(FragmentState.REPLACE);
                break;

            case R.id.txt_logout:
                openLogoutDialog();
                break;

            case R.id.txt_immerch_ar:
                // startActivity throws ActivityNotFoundException when no app can open the link,
                // and the catch shows a toast instead of crashing.
                try {
                    Intent browse = new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=com.app.immerch.ar"));

                    startActivity(browse);

                } catch (Exception e) {
                    Util.TOAST(R.string.immerch_ar_app_not_found);
                    e.printStackTrace();
                }
                break;
        }
    }

    private void openLogoutDialog() {
        // Nothing happens unless the dialog reports yes; then contacts are unbound, progress is
        // shown and the logout call starts, and successLogout later hides the progress.
        activity.openConfirmationDialog(getString(R.string.are_you_sure_you_want_to_logout),
                getString(R.string.yes), getString(R.string.no),
                isYes -> {
                    if (isYes) {
                        ContactHelper.getInstance().unBind(activity);
                        activity.showProgressDialog();
                        presenter.callLogoutApi();
                    }
                });
    }


    @Override
    public void successLogout() {
        // The progress dialog is hidden and the auth screen opened only inside the activity's
        // logout callback; isOk is not checked.
        activity.logout(isOk -> {
            activity.hideProgressDialog();
            activity.openAuthActivity();
        });
    }
}
