/*
 * Connects VerificationCodeFragment's six view fields to views found by id in the given layout
 * root, and routes clicks on the back icon, submit and resend buttons to the fragment's
 * onViewClicked. Each clickable view is also kept in its own field so unbind can remove its click
 * listener; the other three views only fill fields. unbind clears all fields and listeners once,
 * and a second call throws IllegalStateException because target is already null.
 */
package com.app.Immerch.ui.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.Immerch.R;

public class VerificationCodeFragment_ViewBinding implements Unbinder {
  private VerificationCodeFragment target;

  /**
   * Holds the back icon so unbind can detach its listener.
   */
  private View view7f0a0152;

  /**
   * Holds the submit button so unbind can detach its listener.
   */
  private View view7f0a0080;

  /**
   * Holds the resend button so unbind can detach its listener.
   */
  private View view7f0a007c;

  public VerificationCodeFragment_ViewBinding(final VerificationCodeFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView followed by castView lets one lookup serve both the field and the click
    // listener; the message names both uses, so a missing view reports each of them.
    view = Utils.findRequiredView(source, R.id.ic_back, "field 'imgBackTopbar' and method 'onViewClicked'");
    target.imgBackTopbar = Utils.castView(view, R.id.ic_back, "field 'imgBackTopbar'", AppCompatImageView.class);
    view7f0a0152 = view;
    // DebouncingOnClickListener drops rapid repeated clicks before calling doClick, and the
    // fragment's switch on view id then decides the action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.txtTitleTopbar = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitleTopbar'", AppCompatTextView.class);
    target.rlTopbar = Utils.findRequiredViewAsType(source, R.id.rlTopBar, "field 'rlTopbar'", RelativeLayout.class);
    target.edtVerificationCode = Utils.findRequiredViewAsType(source, R.id.edtVerificationCode, "field 'edtVerificationCode'", AppCompatEditText.class);
    view = Utils.findRequiredView(source, R.id.btnSubmit, "field 'btnSubmit' and method 'onViewClicked'");
    target.btnSubmit = Utils.castView(view, R.id.btnSubmit, "field 'btnSubmit'", AppCompatButton.class);
    view7f0a0080 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnResend, "field 'btnResend' and method 'onViewClicked'");
    target.btnResend = Utils.castView(view, R.id.btnResend, "field 'btnResend'", AppCompatButton.class);
    view7f0a007c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    VerificationCodeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBackTopbar = null;
    target.txtTitleTopbar = null;
    target.rlTopbar = null;
    target.edtVerificationCode = null;
    target.btnSubmit = null;
    target.btnResend = null;

    // Removing the listeners stops the views from holding the fragment through the anonymous
    // listeners that capture target.
    view7f0a0152.setOnClickListener(null);
    view7f0a0152 = null;
    view7f0a0080.setOnClickListener(null);
    view7f0a0080 = null;
    view7f0a007c.setOnClickListener(null);
    view7f0a007c = null;
  }
}
