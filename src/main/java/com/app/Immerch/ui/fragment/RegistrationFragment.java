/*
 * Collects sign-up details, checks them, and submits a multipart registration request. Each change
 * to the username runs local checks; when they pass, the presenter is asked to check the name, and
 * the answer arrives in successCheckUserName, which shows a tick or an error icon. Sign-up first
 * goes through a network check, then field validation, then fetching a Firebase instance token,
 * and only then are the optional face image and the form parts handed to the presenter. A
 * successful reply stores the user and app info and moves on to email verification.
 */
package com.app.Immerch.ui.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.Immerch.R;
import com.app.Immerch.base.BaseFragment;
import com.app.Immerch.enumeration.FragmentState;
import com.app.Immerch.listener.AddFaceListener;
import com.app.Immerch.listener.CheckNetworkListener;
import com.app.Immerch.model.BaseModel;
import com.app.Immerch.model.register.UserPojo;
import com.app.Immerch.ui.dialog.DialogManager;
import com.app.Immerch.ui.presenter.RegistrationPresenter;
import com.app.Immerch.ui.view.RegistrationView;
import com.app.Immerch.utility.PreferenceHelper;
import com.app.Immerch.utility.TextUtil;
import com.app.Immerch.utility.Util;
import com.app.Immerch.views.EditText;
import com.google.firebase.iid.FirebaseInstanceId;

import java.io.File;
import java.util.HashMap;

import okhttp3.RequestBody;

import org.jivesoftware.smack.util.StringUtils;

public class RegistrationFragment extends BaseFragment<RegistrationView, RegistrationPresenter> implements RegistrationView, AddFaceListener, TextWatcher {

    @BindView(R.id.rlTopBar)
    RelativeLayout rlTopbar;

    @BindView(R.id.ic_back)
    AppCompatImageView imgBackTopbar;

    @BindView(R.id.txt_title)
    AppCompatTextView txtTitleTopbar;

    @BindView(R.id.edt_username)
    EditText edtUserName;

    @BindView(R.id.edtName)
    EditText edtName;

    @BindView(R.id.edt_email)
    EditText edtEmail;

    @BindView(R.id.edt_password)
    EditText edtPassword;

    @BindView(R.id.edt_confirm_password)
    EditText edt_confirm_password;

    @BindView(R.id.btnAddFace)
    AppCompatButton btnAddFace;

    @BindView(R.id.btnSignup)
    AppCompatButton btnSignup;

    @BindView(R.id.ic_status)
    AppCompatImageView ic_status;

    /**
     * Stays null until onAddFace supplies an image, and is passed to the presenter as it is, null
     * or not.
     */
    private File file = null;

    public static RegistrationFragment newInstance() {
        // The fragment gets an empty arguments bundle; nothing is read from it here.
        Bundle args = new Bundle();
        RegistrationFragment fragment = new RegistrationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public RegistrationPresenter initView() {
        return new RegistrationPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_registration, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // Only the username field has this text watcher, so the live checks and the server name
        // check apply to the username alone.
        edtUserName.addTextChangedListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The title is set here, after the activity is created, and reads its text from string
        // resources.
        initUI();
    }

    private void initUI() {
        txtTitleTopbar.setText(getResources().getText(R.string.register));
    }


    /**
     * The back icon, sign-up button, face button and terms text all route here. The face button
     * has no case of its own, so a click on it does nothing in this method.
     */
    @OnClick({R.id.ic_back, R.id.btnSignup, R.id.btnAddFace, R.id.txt_term})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ic_back:
                authActivity.onBackPressed();
                break;
            case R.id.btnSignup:
                register();
                break;
            case R.id.txt_term:
                Util.openWebPage(baseActivity,getString(R.string.privacy_policy),"https://chat-app.example/privacy_policy.html");
                break;
        }
    }

    /**
     * The whole flow lives in the networkListener lambda so the same code can run again as a
     * retry. If the network is available now it runs at once; otherwise the listener is handed to
     * isNetworkAvailable, which decides when onRetryClick is called.
     */
    private void register() {
        CheckNetworkListener networkListener = () -> {
            if (isValidate()) {
                // The progress dialog stays up through both the token fetch and the request. The
                // failure path below hides it, and so does successRegistration.
                authActivity.showProgressDialog();
                FirebaseInstanceId.getInstance().getInstanceId()
                        .addOnSuccessListener(instanceIdResult -> {
                            String newToken = instanceIdResult.getToken();
                            // The token is saved under "fire_base_token" before the request is
                            // sent, so it is kept even if registration later fails.
                            PreferenceHelper.getInstance().putString("fire_base_token", newToken);
                            presenter.callRegistrationApi(file, getRegistrationParam(newToken));
                        }).addOnFailureListener(commonError -> {
                            authActivity.hideProgressDialog();
                            showSnackBar("Firebase token not received,Please try after sometime");
                        });
            }
        };
        if (authActivity.isNetworkAvailable(getView(), networkListener)) {
            networkListener.onRetryClick();
        }
    }

    /**
     * Every value is sent as a text RequestBody. The four form fields come from the custom
     * EditText; the token, a fixed "android" device type, the device id from
     * Util.getUniquePsuedoID and a fixed app id are built here with the text media type.
     */
    private HashMap<String, RequestBody> getRegistrationParam(String fcmToken) {
        HashMap<String, RequestBody> registration = new HashMap<>();
        registration.put("username", edtUserName.getRequestBody());
        registration.put("name", edtName.getRequestBody());
        registration.put("email", edtEmail.getRequestBody());
        registration.put("password", edtPassword.getRequestBody());
        registration.put("fcm_token", RequestBody.create(EditText.MEDIA_TYPE_TEXT, fcmToken));
        registration.put("device_type", RequestBody.create(EditText.MEDIA_TYPE_TEXT, "android"));
        registration.put("device_id", RequestBody.create(EditText.MEDIA_TYPE_TEXT, Util.getUniquePsuedoID()));
        registration.put("app_id", RequestBody.create(EditText.MEDIA_TYPE_TEXT, "com.app.Immerch"));
        return registration;
    }

    /**
     * Every check runs even after an earlier one fails, so several fields can show errors at once,
     * and the result is true only when no check fired. Username and email are checked after
     * trimming, while passwords are compared exactly as typed.
     */
    private boolean isValidate() {
        boolean isValid = true;

        if (edtUserName.trim().contains(" ")) {
            edtUserName.setError(R.string.username_should_not_contain_any_space);
            isValid = false;
        }

        if (TextUtil.isNullOrEmpty(edtUserName.trim())) {
            edtUserName.setError(R.string.please_enter_user_name);
            isValid = false;
        }

        if (TextUtil.isNullOrEmpty(edtEmail.trim())) {
            edtEmail.setError(R.string.please_enter_email);
            isValid = false;
        }

        if (!TextUtil.isValidEmail(edtEmail.trim())) {
            edtEmail.setError(R.string.please_enter_valid_email);
            isValid = false;
        }

        if (TextUtil.isNullOrEmpty(edtPassword.getString())) {
            edtPassword.setError(R.string.please_enter_password);
            isValid = false;
        }
        if (TextUtil.isNullOrEmpty(edt_confirm_password.getString())) {
            edt_confirm_password.setError(R.string.please_enter_confirm_password);
            isValid = false;
        }
        // A mismatch marks both password fields and also shows a dialog. Two empty passwords are
        // equal, so they get only the empty-field errors and no dialog.
        if (!edt_confirm_password.getString().equals(edtPassword.getString())) {
            edtPassword.setError(R.string.password_and_confirm_password_should_be_same);
            edt_confirm_password.setError(R.string.password_and_confirm_password_should_be_same);
            isValid = false;
            DialogManager.newInstance(getString(R.string.password_and_confirm_password_should_be_same), getString(R.string.OK), null, null)
                    .show(getParentFragmentManager(), DialogManager.class.getSimpleName());
        }

        return isValid;
    }

    /**
     * Applies the same two username rules as isValidate, but to the raw, untrimmed string passed
     * in. As a side effect it sets the error on the username field.
     */
    private boolean isValidUsername(String username){
        boolean isValid = true;
        if (username.contains(" ")) {
            edtUserName.setError(R.string.username_should_not_contain_any_space);
            isValid = false;
        }

        if (StringUtils.isNullOrEmpty(username)) {
            edtUserName.setError(R.string.please_enter_user_name);
            isValid = false;
        }
        return isValid;
    }

    @Override
    public void successRegistration(UserPojo data) {
        authActivity.hideProgressDialog();
        showSnackBar(data.getMessage());
        if (data.getSuccess()) {
            /*save to local*/
            PreferenceHelper.getInstance().setUser(data.getUser());
            PreferenceHelper.getInstance().setArAppInfo(data.getAppInfo());
            authActivity.openVerificationCodeFragment(FragmentState.REPLACE,data.getUser().getEmail());
        }
    }

    @Override
    public void successCheckUserName(BaseModel baseModel) {
        // The icon shows a tick when the server reports success and an error mark otherwise.
        ic_status.setImageResource(baseModel.getSuccess() ? R.drawable.ic_correct : R.drawable.ic_error);
        ic_status.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAddFace(File file) {
        this.file = file;
        register();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!isValidUsername(s.toString())) {
            ic_status.setImageResource(R.drawable.ic_error);
            ic_status.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // For non-empty text that passes the local rules, the icon is hidden until the server
        // answers in successCheckUserName. Each keystroke that passes sends its own check request.
        if (s != null && s.length()>0) {
            String username = s.toString();
            if (isValidUsername(username)) {
                ic_status.setVisibility(View.GONE);
                presenter.callApiForCheckUsername(username);
            } else {
                ic_status.setImageResource(R.drawable.ic_error);
                ic_status.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
}
