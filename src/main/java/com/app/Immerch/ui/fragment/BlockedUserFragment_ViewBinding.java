/*
 * Binds BlockedUserFragment's error text and RecyclerView fields by id, and throws if either view
 * is missing or has the wrong type. unbind nulls both fields and throws IllegalStateException if
 * the bindings were already cleared. No click listeners are set here, so there is nothing else to
 * detach.
 */
package com.app.Immerch.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.Immerch.R;

public class BlockedUserFragment_ViewBinding implements Unbinder {
  private BlockedUserFragment target;

  @UiThread
  public BlockedUserFragment_ViewBinding(BlockedUserFragment target, View source) {
    this.target = target;

    target.txtErrorMsg = Utils.findRequiredViewAsType(source, R.id.txtErrorMsg, "field 'txtErrorMsg'", AppCompatTextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BlockedUserFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtErrorMsg = null;
    target.recyclerView = null;
  }
}
