/*
 * Fills the toolbar activity's view fields from a layout and clears them again on unbind. The
 * constructor must run after the layout is set, because every lookup below fails on a missing
 * view. After unbind the activity's view fields are null, and the binding cannot be used again.
 */
package com.app.Immerch.activity;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.Immerch.R;
import com.google.android.material.tabs.TabLayout;

/**
 * Binds the toolbar layout: NavigationActivity's search bar fields and ToolBarActivity's tabs and
 * progress bar, and sends clicks on the search bar's cancel button to onSearchCancelClicked.
 */
public class ToolBarActivity_ViewBinding implements Unbinder {
  private ToolBarActivity target;

  private View viewBtnEditCancel;

  @UiThread
  public ToolBarActivity_ViewBinding(ToolBarActivity target) {
    // Searches the whole window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ToolBarActivity_ViewBinding(final ToolBarActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has another type; the
    // quoted text names the field in that error.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBarToolbar, "field 'progressBar'", ProgressBar.class);
    target.rlSearch = Utils.findRequiredViewAsType(source, R.id.layout_search, "field 'rlSearch'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_edit_cancel, "field 'imgCancel' and method 'onSearchCancelClicked'");
    target.imgCancel = Utils.castView(view, R.id.btn_edit_cancel, "field 'imgCancel'", AppCompatImageButton.class);
    // Kept only so unbind can detach the click listener from this view.
    viewBtnEditCancel = view;
    // The debouncing listener ignores repeat clicks that arrive in quick succession, so a double
    // tap closes the search once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchCancelClicked(p0);
      }
    });
    target.edtSearch = Utils.findRequiredViewAsType(source, R.id.edt_search, "field 'edtSearch'", AppCompatEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ToolBarActivity target = this.target;
    // Unbinding works only once; a second call throws instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.progressBar = null;
    target.rlSearch = null;
    target.imgCancel = null;
    target.edtSearch = null;

    // Detaching the listener drops the view's reference to the activity.
    viewBtnEditCancel.setOnClickListener(null);
    viewBtnEditCancel = null;
  }
}
