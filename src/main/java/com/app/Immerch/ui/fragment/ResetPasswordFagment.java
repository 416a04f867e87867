/*
 * Collects a reset code and a new password typed twice, checks them in order, and sends the code,
 * the password and the address from the arguments to ResetPasswordPresenter under a progress
 * dialog. The reply comes back to successResetPassword, which hides the dialog and shows the
 * server's message. On success it pops the back stack to the forgot-password entry. Views are
 * bound in onCreateView and unbound in onDestroyView.
 */
package com.app.Immerch.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.app.Immerch.R;
import com.app.Immerch.base.BaseFragment;
import com.app.Immerch.listener.CheckNetworkListener;
import com.app.Immerch.model.register.UserPojo;
import com.app.Immerch.ui.presenter.ResetPasswordPresenter;
import com.app.Immerch.ui.view.ResetPasswordView;
import com.app.Immerch.utility.KeyboardUtil;
import com.app.Immerch.utility.TextUtil;

import java.util.HashMap;

/**
 * Sets a new password with the reset code that was sent to verifyId (the e-mail address given on
 * the forgot-password screen). On success it goes back to the login screen.
 */
public class ResetPasswordFagment extends BaseFragment<ResetPasswordView, ResetPasswordPresenter>
        implements ResetPasswordView {

    /**
     * Arguments key holding the address passed to newInstance; getResetPasswordParam sends it as
     * "email".
     */
    private static final String ARG_VERIFY_ID = "verify_id";

    @BindView(R.id.txt_title)
    AppCompatTextView txt_title;
    @BindView(R.id.edtVerificationCode)
    AppCompatEditText edtVerificationCode;
    @BindView(R.id.edt_password)
    AppCompatEditText edtPassword;
    @BindView(R.id.edt_confirm_password)
    AppCompatEditText edtConfirmPassword;
    @BindView(R.id.btnSubmit)
    AppCompatButton btnSubmit;

    private Unbinder unbinder;

    /**
     * verifyId lives only in the arguments, so it survives the fragment being recreated.
     */
    public static ResetPasswordFagment newInstance(String verifyId) {
        Bundle args = new Bundle();
        args.putString(ARG_VERIFY_ID, verifyId);
        ResetPasswordFagment fragment = new ResetPasswordFagment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public ResetPasswordPresenter initView() {
        return new ResetPasswordPresenter(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reset_password, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        txt_title.setText(R.string.screens_reset_password);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.ic_back, R.id.btnSubmit})
    public void onViewClicked(View view) {
        // Hides the keyboard for either button before acting.
        KeyboardUtil.hideKeyboard(baseActivity);
        switch (view.getId()) {
            case R.id.ic_back:
                authActivity.onBackPressed();
                break;
            case R.id.btnSubmit:
                // The listener holds the whole submit and is also handed to the network check; it
                // runs here only when the check returns true.
                CheckNetworkListener listener = () -> {
                    if (isValidate()) {
                        authActivity.showProgressDialog();
                        presenter.callResetPasswordApi(getResetPasswordParam());
                    }
                };
                if (authActivity.isNetworkAvailable(getView(), listener)) {
                    listener.onRetryClick();
                }
                break;
        }
    }

    private HashMap<String, String> getResetPasswordParam() {
        HashMap<String, String> params = new HashMap<>();
        // requireArguments throws when the fragment was built without arguments, so instances need
        // to come from newInstance.
        params.put("email", requireArguments().getString(ARG_VERIFY_ID));
        // The code is trimmed but the password is sent as typed, spaces included; the confirm
        // check also compares untrimmed text, so the two agree.
        params.put("otp", edtVerificationCode.getText().toString().trim());
        params.put("password", edtPassword.getText().toString());
        return params;
    }

    private boolean isValidate() {
        // Fields are checked top to bottom and only the first failing one gets an error; for
        // example, an empty code hides any password mismatch below it.
        if (TextUtil.isNullOrEmpty(edtVerificationCode)) {
            edtVerificationCode.setError(getString(R.string.please_enter_verification_code));
            return false;
        }
        if (TextUtil.isNullOrEmpty(edtPassword)) {
            edtPassword.setError(getString(R.string.please_enter_password));
            return false;
        }
        if (TextUtil.isNullOrEmpty(edtConfirmPassword)) {
            edtConfirmPassword.setError(getString(R.string.please_enter_confirm_password));
            return false;
        }
        // Exact, case-sensitive match: "abc1" and "abc1 " differ, so the error lands on the
        // confirm field.
        if (!edtPassword.getText().toString().equals(edtConfirmPassword.getText().toString())) {
            edtConfirmPassword.setError(getString(R.string.password_and_confirm_password_should_be_same));
            return false;
        }
        return true;
    }

    @Override
    public void successResetPassword(UserPojo response) {
        // The dialog is hidden and the message shown whatever the result; a failed reply leaves
        // the entered values in place for another try.
        authActivity.hideProgressDialog();
        showSnackBar(response.getMessage());
        if (response.getSuccess()) {
            // Popping the forgot-password entry, and this screen above it, shows the login screen
            // that opened it.
            authActivity.pop(ForgotPasswordFragment.class.getSimpleName());
        }
    }
}
