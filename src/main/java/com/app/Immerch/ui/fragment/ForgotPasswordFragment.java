/*
 * Collects an e-mail address, checks that it is present and well formed, and sends it to
 * ForgotPasswordPresenter while a progress dialog is shown. The presenter reports back through
 * successForgotPassword, which hides the dialog and shows the server's message. On success it asks
 * the auth activity to open the reset screen for the address kept at submit time. Views are bound
 * in onCreateView and unbound in onDestroyView.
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
import com.app.Immerch.enumeration.FragmentState;
import com.app.Immerch.listener.CheckNetworkListener;
import com.app.Immerch.model.register.UserPojo;
import com.app.Immerch.ui.presenter.ForgotPasswordPresenter;
import com.app.Immerch.ui.view.ForgotPasswordView;
import com.app.Immerch.utility.KeyboardUtil;
import com.app.Immerch.utility.TextUtil;

import java.util.HashMap;

/**
 * Asks the server to send a password-reset code to the given e-mail address, then opens the
 * reset screen for that address.
 */
public class ForgotPasswordFragment extends BaseFragment<ForgotPasswordView, ForgotPasswordPresenter>
        implements ForgotPasswordView {

    @BindView(R.id.txt_title)
    AppCompatTextView txt_title;
    @BindView(R.id.edt_email)
    AppCompatEditText edtEmail;
    @BindView(R.id.btnSubmit)
    AppCompatButton btnSubmit;

    private Unbinder unbinder;
    /**
     * The trimmed address is copied at submit, so the reset screen gets what was sent even if the
     * field changes while the request runs.
     */
    private String email;

    public static ForgotPasswordFragment newInstance() {
        Bundle args = new Bundle();
        ForgotPasswordFragment fragment = new ForgotPasswordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public ForgotPasswordPresenter initView() {
        return new ForgotPasswordPresenter(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_forgot_password, container, false);
        // Binding here sets the fields before onViewCreated uses txt_title; unbinder is released
        // in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        txt_title.setText(R.string.forgot_password);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.ic_back, R.id.btnSubmit})
    public void onViewClicked(View view) {
        // Runs for both buttons, before going back or sending.
        KeyboardUtil.hideKeyboard(baseActivity);
        switch (view.getId()) {
            case R.id.ic_back:
                authActivity.onBackPressed();
                break;
            case R.id.btnSubmit:
                // The request is built inside the listener, which is also handed to the network
                // check; it runs here only when the check returns true.
                CheckNetworkListener listener = () -> {
                    if (isValidate()) {
                        authActivity.showProgressDialog();
                        email = edtEmail.getText().toString().trim();
                        HashMap<String, String> params = new HashMap<>();
                        params.put("email", email);
                        presenter.callForgotPasswordApi(params);
                    }
                };
                if (authActivity.isNetworkAvailable(getView(), listener)) {
                    listener.onRetryClick();
                }
                break;
        }
    }

    private boolean isValidate() {
        // Checks stop at the first failure, which sets an error on the field and returns false, so
        // an empty field never reaches the format check.
        if (TextUtil.isNullOrEmpty(edtEmail)) {
            edtEmail.setError(getString(R.string.please_enter_email));
            return false;
        }
        // The trimmed text is checked, so an address typed with spaces around it passes and is
        // sent trimmed.
        if (!TextUtil.isValidEmail(edtEmail.getText().toString().trim())) {
            edtEmail.setError(getString(R.string.please_enter_valid_email));
            return false;
        }
        return true;
    }

    @Override
    public void successForgotPassword(UserPojo response) {
        // The dialog is hidden and the message shown on failure too; only a successful reply moves
        // on.
        authActivity.hideProgressDialog();
        showSnackBar(response.getMessage());
        if (response.getSuccess()) {
            authActivity.openResetPasswordFragment(FragmentState.REPLACE, email);
        }
    }
}
