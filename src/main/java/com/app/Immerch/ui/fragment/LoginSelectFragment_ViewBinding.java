/*
 * Connects LoginSelectFragment to its layout: the constructor finds the login and register
 * buttons, assigns them to the fragment's fields and gives each a debouncing listener that calls
 * onViewClicked. unbind, reached from the fragment's onDestroyView through the stored Unbinder,
 * clears those fields and listeners and refuses a second call.
 */
package com.app.Immerch.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.Immerch.R;

public class LoginSelectFragment_ViewBinding implements Unbinder {
  private LoginSelectFragment target;

  private View btnLoginView;

  private View btnRegisterView;

  @UiThread
  public LoginSelectFragment_ViewBinding(final LoginSelectFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no view with this id, so both buttons must be present in the
    // inflated layout.
    view = Utils.findRequiredView(source, R.id.btnLogin, "field 'btnLogin' and method 'onViewClicked'");
    target.btnLogin = Utils.castView(view, R.id.btnLogin, "field 'btnLogin'", AppCompatButton.class);
    btnLoginView = view;
    // The debouncing listener ignores a click that follows another straight away, so a double tap
    // does not open two fragments.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnRegister, "field 'btnRegister' and method 'onViewClicked'");
    target.btnRegister = Utils.castView(view, R.id.btnRegister, "field 'btnRegister'", AppCompatButton.class);
    btnRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginSelectFragment target = this.target;
    // target is nulled on the first call, so a repeated unbind throws here instead of failing on
    // the cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnLogin = null;
    target.btnRegister = null;

    // Removing the listeners drops the anonymous classes that reference the fragment.
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    btnRegisterView.setOnClickListener(null);
    btnRegisterView = null;
  }
}
