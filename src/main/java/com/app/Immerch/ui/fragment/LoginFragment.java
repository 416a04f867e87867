/*
 * Shows the login screen, checks that both fields are filled in and asks the presenter to log in,
 * which answers through successLogin. Before the login call it tries to fetch the push instance
 * token and stores it in preferences, but the call goes out whether that fetch succeeds or fails.
 * A successful reply for a verified user saves the user, app info, face flag and login flag and
 * opens the home screen. An unverified user is sent to the code verification screen with the typed
 * username. Views are bound in onViewCreated, so initUI in onActivityCreated can rely on them.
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

import com.app.Immerch.R;
import com.app.Immerch.base.BaseFragment;
import com.app.Immerch.enumeration.FragmentState;
import com.app.Immerch.model.register.UserPojo;
import com.app.Immerch.ui.presenter.LoginPresenter;
import com.app.Immerch.ui.view.LoginView;
import com.app.Immerch.utility.KeyboardUtil;
import com.app.Immerch.utility.PreferenceHelper;
import com.app.Immerch.utility.TextUtil;
import com.app.Immerch.utility.Util;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.Objects;

public class LoginFragment extends BaseFragment<LoginView, LoginPresenter>
      implements LoginView {

   @BindView(R.id.txt_title)
   AppCompatTextView txt_title;
   @BindView(R.id.edt_username)
   AppCompatEditText edt_username;
   @BindView(R.id.edt_password)
   AppCompatEditText edtPassword;
   @BindView(R.id.btnLogin)
   AppCompatButton btnLogin;
   @BindView(R.id.btnLoginWithFace)
   AppCompatButton btnLoginWithFace;
   @BindView(R.id.txtForgotPassword)
   AppCompatTextView txtForgotPassword;


   /**
    * Takes no arguments, so there is nothing to restore from a Bundle when the system recreates
    * the fragment.
    */
   public static LoginFragment newInstance() {
      return new LoginFragment();
   }

   /**
    * Builds the presenter with this fragment as its view, so the presenter can call back into the
    * LoginView methods such as successLogin.
    */
   @Override public LoginPresenter initView() {
      return new LoginPresenter(this);
   }


   @Override
   public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup
         container, @Nullable Bundle savedInstanceState){
   return inflater.inflate(R.layout.fragment_login, container, false);
   }

   @Override public void onViewCreated(@NonNull View view,
         @Nullable Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      // Binding here, before onActivityCreated, means txt_title is already set when initUI writes
      // the title.
      ButterKnife.bind(this, view);
   }

   @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
      initUI();
   }

   private void initUI() {
      txt_title.setText(getResources().getText(R.string.login));

   }

   @OnClick({ R.id.ic_back, R.id.btnLogin, R.id.txtForgotPassword, R.id.txt_terms }) public void
   onViewClicked(View view) {
      // Runs first for every bound click, whichever view it came from.
      KeyboardUtil.hideKeyboard(baseActivity);
      switch (view.getId()) {
         case R.id.ic_back:
            authActivity.onBackPressed();
            break;
         case R.id.btnLogin:
            // isValidate shows a toast for the first empty field and returns false, so bad input
            // opens no progress dialog and starts no token fetch.
            if(isValidate()){
               authActivity.showProgressDialog();
               // Login goes ahead whether or not the push token could be fetched
               FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(instanceId -> {
                  // The token is written only in this branch; on failure any value stored earlier
                  // is left as it is.
                  PreferenceHelper.getInstance().putString("fire_base_token", instanceId.getToken());
                  // Both fields are read when the token task completes, not at click time, so
                  // anything typed in between is what gets sent.
                  presenter.callLoginApi(Objects.requireNonNull(edt_username.getText()).toString(), Objects.requireNonNull(edtPassword.getText()).toString());
               }).addOnFailureListener(e -> {
                  presenter.callLoginApi(Objects.requireNonNull(edt_username.getText()).toString(), Objects.requireNonNull(edtPassword.getText()).toString());
               });
            }
            break;
         case R.id.txtForgotPassword:
            authActivity.openForgotPasswordFragment(FragmentState.REPLACE);
            break;
         case R.id.txt_terms:
            Util.openWebPage(baseActivity, getString(R.string.privacy_policy), "https://privacy.example/privacy_policy.html");
            break;
      }
   }

   /**
    * Username is checked first, so with both fields empty only the username toast appears.
    */
   private boolean isValidate() {
      if (TextUtil.isNullOrEmpty(edt_username)) {
         Util.TOAST(R.string.please_enter_your_username_or_email);
         return false;
      } else if (TextUtil.isNullOrEmpty(edtPassword)) {
         Util.TOAST(R.string.please_enter_password);
         return false;
      }
      return true;
   }

   @Override public void successLogin(UserPojo userPojo) {
      // Closes the dialog opened at the click before looking at the reply, so every reply that
      // reaches here dismisses it.
      authActivity.hideProgressDialog();
      if (userPojo.getSuccess()) {
         // A successful reply for an unverified user is not a login: nothing is saved, and the
         // user moves to code entry with the username they typed.
         if (userPojo.getUser().getIs_otp_verified()) {
            PreferenceHelper.getInstance().setUser(userPojo.getUser());
            PreferenceHelper.getInstance().setArAppInfo(userPojo.getAppInfo());
            PreferenceHelper.getInstance().putBoolean("has_face", userPojo.hasFace());
            // is_login is written after the user and app info, just before the home screen opens.
            PreferenceHelper.getInstance().putBoolean("is_login", true);
            authActivity.openHomeActivity();
         } else {
            showSnackBar(userPojo.getMessage());
            authActivity.openVerificationCodeFragment(FragmentState.REPLACE, Objects.requireNonNull(edt_username.getText()).toString());
         }
      } else {
         // Failed login: the server message is shown and the user stays here to try again.
         showSnackBar(userPojo.getMessage());
      }


   }
}
