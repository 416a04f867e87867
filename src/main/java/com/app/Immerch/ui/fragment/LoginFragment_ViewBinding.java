/*
 * Wires LoginFragment to its layout: the constructor looks up each view by id, stores it in the
 * fragment's fields, and gives the login button, forgot-password link, back icon and terms link a
 * debouncing listener that forwards to onViewClicked. unbind reverses this once, clearing the
 * fragment's fields and the listeners; a second call throws. The clickable views are kept in
 * private fields so unbind can detach their listeners.
 */
package com.app.Immerch.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.Immerch.R;

public class LoginFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; the null check there uses it to detect a repeated call.
   */
  private LoginFragment target;

  private View btnLoginView;

  private View txtForgotPasswordView;

  private View icBackView;

  private View txtTermsView;

  @UiThread
  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, so a layout
    // without one of these views fails at bind time.
    target.txt_title = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txt_title'", AppCompatTextView.class);
    target.edt_username = Utils.findRequiredViewAsType(source, R.id.edt_username, "field 'edt_username'", AppCompatEditText.class);
    target.edtPassword = Utils.findRequiredViewAsType(source, R.id.edt_password, "field 'edtPassword'", AppCompatEditText.class);
    // The button needs both a field and a listener, so the view is found once and then cast
    // instead of looked up twice.
    view = Utils.findRequiredView(source, R.id.btnLogin, "field 'btnLogin' and method 'onViewClicked'");
    target.btnLogin = Utils.castView(view, R.id.btnLogin, "field 'btnLogin'", AppCompatButton.class);
    btnLoginView = view;
    // The debouncing listener ignores a click that arrives right after another, so a fast double
    // tap does not call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound as a field only; its id is not in the fragment's click list, so no listener is set.
    target.btnLoginWithFace = Utils.findRequiredViewAsType(source, R.id.btnLoginWithFace, "field 'btnLoginWithFace'", AppCompatButton.class);
    view = Utils.findRequiredView(source, R.id.txtForgotPassword, "field 'txtForgotPassword' and method 'onViewClicked'");
    target.txtForgotPassword = Utils.castView(view, R.id.txtForgotPassword, "field 'txtForgotPassword'", AppCompatTextView.class);
    txtForgotPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The back icon and terms link have a click handler but no field, so only the listener is set
    // and the view is kept for unbind.
    view = Utils.findRequiredView(source, R.id.ic_back, "method 'onViewClicked'");
    icBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_terms, "method 'onViewClicked'");
    txtTermsView = view;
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
    LoginFragment target = this.target;
    // target is nulled on the first call, so a repeated unbind stops here instead of failing on
    // the listener views already cleared below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txt_title = null;
    target.edt_username = null;
    target.edtPassword = null;
    target.btnLogin = null;
    target.btnLoginWithFace = null;
    target.txtForgotPassword = null;

    // Removing the listeners drops the anonymous classes that hold the fragment.
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    txtForgotPasswordView.setOnClickListener(null);
    txtForgotPasswordView = null;
    icBackView.setOnClickListener(null);
    icBackView = null;
    txtTermsView.setOnClickListener(null);
    txtTermsView = null;
  }
}
