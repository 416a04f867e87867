/*
 * Offers a choice between logging in and registering: each button asks the hosting auth activity
 * to replace the current fragment with the login or registration screen. Views are bound in
 * onCreateView, and the Unbinder kept there is released in onDestroyView, so the bindings live
 * only as long as the view.
 */
package com.app.Immerch.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.app.Immerch.R;
import com.app.Immerch.base.BaseFragment;
import com.app.Immerch.enumeration.FragmentState;
import com.app.Immerch.ui.presenter.LoginSelectPresenter;
import com.app.Immerch.ui.view.LoginSelectView;

public class LoginSelectFragment extends BaseFragment<LoginSelectView, LoginSelectPresenter>
      implements LoginSelectView {
   @BindView(R.id.btnLogin)
   AppCompatButton btnLogin;
   @BindView(R.id.btnRegister)
   AppCompatButton btnRegister;

   Unbinder unbinder;

   public static LoginSelectFragment newInstance() {

      // The arguments Bundle is empty; it is set so the fragment has one from the start.
      Bundle args = new Bundle();
      LoginSelectFragment fragment = new LoginSelectFragment();
      fragment.setArguments(args);
      return fragment;
   }

   @Override public LoginSelectPresenter initView() {
      return new LoginSelectPresenter(this);
   }

   @Override
   public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup
         container, @Nullable Bundle savedInstanceState){
      View view= inflater.inflate(R.layout.fragment_login_select,container,false);
      // Kept so onDestroyView can unbind; onDestroyView relies on this having run.
      unbinder= ButterKnife.bind(this,view);
      return view;
   }

   @Override public void onDestroyView() {
      super.onDestroyView();
      // Clears the button fields and listeners when the view is destroyed, while the fragment
      // instance itself may still be kept.
      unbinder.unbind();
   }

   @OnClick({R.id.btnLogin, R.id.btnRegister}) public void onViewClicked(View view) {
      switch (view.getId()) {
         case R.id.btnLogin:
            authActivity.openLoginFragment(FragmentState.REPLACE);
            break;
         case R.id.btnRegister:
            authActivity.openRegistrationFragment(FragmentState.REPLACE);
            break;
      }
   }
}
