/*
 * Finds HomeFragment's pager and bottom navigation in the inflated layout and sets them on the
 * fragment; unbind sets both back to null and throws if called twice.
 */
package com.app.Immerch.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.Immerch.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Binds HomeFragment's pager and bottom navigation.
 */
public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  @UiThread
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    // A missing id or a wrong view type throws here, with the field named in the message.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager2.class);
    target.bottomNavigation = Utils.findRequiredViewAsType(source, R.id.bottomNavigation, "field 'bottomNavigation'", BottomNavigationView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // HomeFragment calls unbind only after reading the pager in onDestroyView, so the pager is
    // still set there.
    target.viewPager = null;
    target.bottomNavigation = null;
  }
}
