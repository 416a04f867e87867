/*
 * Looks up ArFragment's ViewPager by id and throws if it is missing or is not a ViewPager. unbind
 * clears that field, and a second unbind throws IllegalStateException because the target is
 * already null.
 */
package com.app.Immerch.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.Immerch.R;

public class ArFragment_ViewBinding implements Unbinder {
  private ArFragment target;

  @UiThread
  public ArFragment_ViewBinding(ArFragment target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
  }
}
