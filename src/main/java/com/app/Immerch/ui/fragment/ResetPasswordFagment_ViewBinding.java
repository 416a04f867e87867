/*
 * Finds ResetPasswordFagment's title, code, password, confirm and submit views in the inflated
 * layout and sets them on the fragment, then routes clicks on submit and back to onViewClicked.
 * unbind undoes both and may run only once.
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

/**
 * Binds ResetPasswordFagment's views and sends clicks on back and submit to onViewClicked.
 */
public class ResetPasswordFagment_ViewBinding implements Unbinder {
  private ResetPasswordFagment target;

  /**
   * Kept only so unbind can remove the back listener; the fragment has no field for this view.
   */
  private View icBackView;

  private View btnSubmitView;

  @UiThread
  public ResetPasswordFagment_ViewBinding(final ResetPasswordFagment target, View source) {
    this.target = target;

    View view;
    target.txt_title = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txt_title'", AppCompatTextView.class);
    target.edtVerificationCode = Utils.findRequiredViewAsType(source, R.id.edtVerificationCode, "field 'edtVerificationCode'", AppCompatEditText.class);
    target.edtPassword = Utils.findRequiredViewAsType(source, R.id.edt_password, "field 'edtPassword'", AppCompatEditText.class);
    target.edtConfirmPassword = Utils.findRequiredViewAsType(source, R.id.edt_confirm_password, "field 'edtConfirmPassword'", AppCompatEditText.class);
    // Looked up once for both the field and the click listener; castView then checks that it is an
    // AppCompatButton.
    view = Utils.findRequiredView(source, R.id.btnSubmit, "field 'btnSubmit' and method 'onViewClicked'");
    target.btnSubmit = Utils.castView(view, R.id.btnSubmit, "field 'btnSubmit'", AppCompatButton.class);
    btnSubmitView = view;
    // The debouncing listener ignores clicks that come before the main thread has handled an
    // earlier one, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ic_back, "method 'onViewClicked'");
    icBackView = view;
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
    // target is read into a local and the field cleared first, so a second call throws instead of
    // clearing the views twice.
    ResetPasswordFagment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txt_title = null;
    target.edtVerificationCode = null;
    target.edtPassword = null;
    target.edtConfirmPassword = null;
    target.btnSubmit = null;

    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
    icBackView.setOnClickListener(null);
    icBackView = null;
  }
}
