/*
 * Collects an email verification code, sends it for checking, and can ask for a new code to be
 * sent. Clicks reach onViewClicked, which runs the chosen request through a network check and
 * opens a progress dialog. The presenter's replies come back in successVerifyOTP or
 * successResendOTP, which close it. The email sent is the stored logged-in user's, or the one
 * passed to newInstance when reading the stored email throws. A successful verification stores
 * login flags, the user and app info in preferences, then opens the home screen.
 */
package com.app.Immerch.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.Immerch.R;
import com.app.Immerch.base.BaseFragment;
import com.app.Immerch.listener.CheckNetworkListener;
import com.app.Immerch.model.register.UserPojo;
import com.app.Immerch.model.verification.VerificationPojo;
import com.app.Immerch.ui.presenter.VerificationCodePresenter;
import com.app.Immerch.ui.view.VerificationCodeView;
import com.app.Immerch.utility.PreferenceHelper;
import com.app.Immerch.utility.TextUtil;

import java.util.HashMap;

public class VerificationCodeFragment extends BaseFragment<VerificationCodeView, VerificationCodePresenter> implements VerificationCodeView {

    @BindView(R.id.ic_back)
    AppCompatImageView imgBackTopbar;

    @BindView(R.id.txt_title)
    AppCompatTextView txtTitleTopbar;

    @BindView(R.id.rlTopBar)
    RelativeLayout rlTopbar;

    @BindView(R.id.edtVerificationCode)
    AppCompatEditText edtVerificationCode;

    @BindView(R.id.btnSubmit)
    AppCompatButton btnSubmit;

    @BindView(R.id.btnResend)
    AppCompatButton btnResend;

    /**
     * Fallback email, set only through setEmail and not kept in the arguments, so a fragment
     * recreated by the system has it as null.
     */
    private String email;

    public VerificationCodeFragment() {
        // Required empty public constructor
    }

    public static VerificationCodeFragment newInstance(String email) {

        Bundle args = new Bundle();
        VerificationCodeFragment fragment = new VerificationCodeFragment();
        fragment.setArguments(args);
        fragment.setEmail(email);
        return fragment;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    @Override
    public VerificationCodePresenter initView() {
        return new VerificationCodePresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_verification_code, container, false);
        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initUI runs after onViewCreated has bound the title view.
        initUI();
    }

    private void initUI() {
        txtTitleTopbar.setText(getResources().getText(R.string.verification));
    }


    /**
     * A single handler serves all three clickable views, picked by view id; the binding class
     * wires each id to this method.
     */
    @OnClick({R.id.ic_back, R.id.btnSubmit, R.id.btnResend})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ic_back:
                authActivity.onBackPressed();
                break;
            case R.id.btnSubmit:
                CheckNetworkListener listener = () -> {
                    // Validation runs inside the listener, so a retried submit checks the field
                    // again before sending.
                    if (isValidate()) {
                        authActivity.showProgressDialog();
                        presenter.callVerifyOTPApi(getVerificationParam());
                    }
                };
                // The listener is handed over as the retry action; when the check returns true it
                // is run at once.
                if (authActivity.isNetworkAvailable(getView(), listener)) {
                    listener.onRetryClick();
                }

                break;
            case R.id.btnResend:
                // Resend skips validation, since only the email is sent.
                listener = () -> {
                    authActivity.showProgressDialog();
                    presenter.callResendOTPApi(getResendOTPParam());
                };
                if (authActivity.isNetworkAvailable(getView(), listener)) {
                    listener.onRetryClick();
                }
                break;
        }
    }

    private HashMap<String, String> getVerificationParam() {
        HashMap<String, String> params = new HashMap<>();
        try {
            // Any exception while reading the stored email, for example from a null user or null
            // email, falls back to the email field.
            params.put("email", PreferenceHelper.getInstance().getUser().getEmail().trim());
        } catch (Exception e) {
            params.put("email", email);
        }
        // The code is sent trimmed, so " 1234 " goes as "1234".
        params.put("otp", edtVerificationCode.getText().toString().trim());
        return params;
    }

    private HashMap<String, String> getResendOTPParam() {
        HashMap<String, String> params = new HashMap<>();
        try {
            params.put("email", PreferenceHelper.getInstance().getUser().getEmail().trim());
        } catch (Exception e) {
            params.put("email", email);
        }
        return params;
    }

    private boolean isValidate() {
        // When TextUtil reports the field empty, the error is shown on the field and no request is
        // made.
        if (TextUtil.isNullOrEmpty(edtVerificationCode)) {
            edtVerificationCode.setError(getString(R.string.please_enter_verification_code));
            return false;
        }
        return true;
    }

    @Override
    public void successVerifyOTP(VerificationPojo pojo) {
        authActivity.hideProgressDialog();
        if (pojo.getSuccess()) {
            // Flags, user and app info are written before openHomeActivity so the next screen can
            // read them.
            PreferenceHelper.getInstance().putBoolean("is_login", true);
            PreferenceHelper.getInstance().putBoolean("has_face", pojo.isHasFaceImage());
            PreferenceHelper.getInstance().putBoolean("is_first_time_login", true);
            PreferenceHelper.getInstance().setUser(pojo.getData());
            PreferenceHelper.getInstance().setArAppInfo(pojo.getAppInfo());
            authActivity.openHomeActivity();
        } else {
            showSnackBar(pojo.getMessage());
        }
    }

    @Override
    public void successResendOTP(UserPojo pojo) {
        authActivity.hideProgressDialog();
        // The server message is shown whatever the outcome, since no success flag is checked here.
        showSnackBar(pojo.getMessage());

    }
}
