/*
 * Binds MyQRFragment's QR image and share button fields from the inflated view, and routes
 * share-button clicks to onViewClicked through a debouncing listener. unbind undoes this. The
 * share button view is kept in this object, so its listener can be removed after the fragment's
 * field is cleared. A second unbind throws because target is already null.
 */
package com.app.Immerch.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.Immerch.R;

public class MyQRFragment_ViewBinding implements Unbinder {
  private MyQRFragment target;

  private View btnShareView;

  @UiThread
  public MyQRFragment_ViewBinding(final MyQRFragment target, View source) {
    this.target = target;

    View view;
    target.imgQyCode = Utils.findRequiredViewAsType(source, R.id.imgQyCode, "field 'imgQyCode'", AppCompatImageView.class);
    // One lookup serves both the imgShare field and the click listener.
    view = Utils.findRequiredView(source, R.id.btn_share, "field 'imgShare' and method 'onViewClicked'");
    target.imgShare = Utils.castView(view, R.id.btn_share, "field 'imgShare'", AppCompatImageView.class);
    btnShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyQRFragment target = this.target;
    // Guards against a second unbind, where btnShareView would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgQyCode = null;
    target.imgShare = null;

    btnShareView.setOnClickListener(null);
    btnShareView = null;
  }
}
