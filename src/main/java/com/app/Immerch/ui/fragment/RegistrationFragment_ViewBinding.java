/*
 * Finds RegistrationFragment's views by id, assigns them to its fields, and sends clicks on the
 * back icon, face button, sign-up button and terms text to onViewClicked. Clicks use a debouncing
 * listener. unbind clears the fields and detaches every click listener it set.
 */
package com.app.Immerch.ui.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.Immerch.R;
import com.app.Immerch.views.EditText;

public class RegistrationFragment_ViewBinding implements Unbinder {
  private RegistrationFragment target;

  /**
   * These clickable views are kept in fields so unbind can remove their click listeners after the
   * fragment's fields are cleared.
   */
  private View icBackView;

  private View btnAddFaceView;

  private View btnSignupView;

  private View txtTermView;

  @UiThread
  public RegistrationFragment_ViewBinding(final RegistrationFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout. The text passed here is used
    // only in that error message.
    view = Utils.findRequiredView(source, R.id.ic_back, "field 'imgBackTopbar' and method 'onViewClicked'");
    // castView throws if the view found is not an AppCompatImageView.
    target.imgBackTopbar = Utils.castView(view, R.id.ic_back, "field 'imgBackTopbar'", AppCompatImageView.class);
    icBackView = view;
    // A DebouncingOnClickListener ignores further clicks until it re-enables itself on the main
    // thread, so a fast double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.txtTitleTopbar = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitleTopbar'", AppCompatTextView.class);
    target.rlTopbar = Utils.findRequiredViewAsType(source, R.id.rlTopBar, "field 'rlTopbar'", RelativeLayout.class);
    target.edtUserName = Utils.findRequiredViewAsType(source, R.id.edt_username, "field 'edtUserName'", EditText.class);
    target.edtName = Utils.findRequiredViewAsType(source, R.id.edtName, "field 'edtName'", EditText.class);
    target.edtEmail = Utils.findRequiredViewAsType(source, R.id.edt_email, "field 'edtEmail'", EditText.class);
    target.edtPassword = Utils.findRequiredViewAsType(source, R.id.edt_password, "field 'edtPassword'", EditText.class);
    target.edt_confirm_password = Utils.findRequiredViewAsType(source, R.id.edt_confirm_password, "field 'edt_confirm_password'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btnAddFace, "field 'btnAddFace' and method 'onViewClicked'");
    target.btnAddFace = Utils.castView(view, R.id.btnAddFace, "field 'btnAddFace'", AppCompatButton.class);
    btnAddFaceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSignup, "field 'btnSignup' and method 'onViewClicked'");
    target.btnSignup = Utils.castView(view, R.id.btnSignup, "field 'btnSignup'", AppCompatButton.class);
    btnSignupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ic_status = Utils.findRequiredViewAsType(source, R.id.ic_status, "field 'ic_status'", AppCompatImageView.class);
    // The terms text has no field in the fragment; it is looked up only to attach its click
    // listener.
    view = Utils.findRequiredView(source, R.id.txt_term, "method 'onViewClicked'");
    txtTermView = view;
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
    RegistrationFragment target = this.target;
    // Unbinding works only once; a second call throws, because the target has already been
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBackTopbar = null;
    target.txtTitleTopbar = null;
    target.rlTopbar = null;
    target.edtUserName = null;
    target.edtName = null;
    target.edtEmail = null;
    target.edtPassword = null;
    target.edt_confirm_password = null;
    target.btnAddFace = null;
    target.btnSignup = null;
    target.ic_status = null;

    // Removing the listeners drops the views' references to the old fragment through the click
    // callbacks, and each one is nulled after its listener is removed.
    icBackView.setOnClickListener(null);
    icBackView = null;
    btnAddFaceView.setOnClickListener(null);
    btnAddFaceView = null;
    btnSignupView.setOnClickListener(null);
    btnSignupView = null;
    txtTermView.setOnClickListener(null);
    txtTermView = null;
  }
}
