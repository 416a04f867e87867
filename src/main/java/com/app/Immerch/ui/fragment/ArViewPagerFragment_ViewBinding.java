/*
 * Binds ArViewPagerFragment's icon, title, message and button fields by id, and throws if any view
 * is missing or has the wrong type. Button clicks pass through a debouncing listener to
 * onViewClicked. The button view is kept here so unbind can remove its listener after clearing the
 * fragment's fields, and a second unbind throws IllegalStateException.
 */
package com.app.Immerch.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.Immerch.R;

public class ArViewPagerFragment_ViewBinding implements Unbinder {
  private ArViewPagerFragment target;

  /**
   * Held only so unbind can detach the click listener from the button.
   */
  private View btnTryNowView;

  @UiThread
  public ArViewPagerFragment_ViewBinding(final ArViewPagerFragment target, View source) {
    this.target = target;

    View view;
    target.imgIcon = Utils.findRequiredViewAsType(source, R.id.imgIcon, "field 'imgIcon'", AppCompatImageView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", AppCompatTextView.class);
    target.txtMessage = Utils.findRequiredViewAsType(source, R.id.txt_message, "field 'txtMessage'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.btnTryNow, "field 'btnTryNow' and method 'onViewClicked'");
    target.btnTryNow = Utils.castView(view, R.id.btnTryNow, "field 'btnTryNow'", AppCompatButton.class);
    btnTryNowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is not forwarded, because onViewClicked takes no arguments.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ArViewPagerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgIcon = null;
    target.txtTitle = null;
    target.txtMessage = null;
    target.btnTryNow = null;

    btnTryNowView.setOnClickListener(null);
    btnTryNowView = null;
  }
}
