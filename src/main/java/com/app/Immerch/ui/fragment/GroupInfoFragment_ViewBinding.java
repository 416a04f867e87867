/*
 * Finds GroupInfoFragment's group picture and member list in the inflated layout and clears both
 * on unbind; a second unbind throws.
 */
package com.app.Immerch.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.Immerch.R;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * Binds GroupInfoFragment's group picture and member list.
 */
public class GroupInfoFragment_ViewBinding implements Unbinder {
  private GroupInfoFragment target;

  @UiThread
  public GroupInfoFragment_ViewBinding(GroupInfoFragment target, View source) {
    this.target = target;

    // Throws when the id is missing or the view is not of the given type, naming the field in the
    // message.
    target.imgGroup = Utils.findRequiredViewAsType(source, R.id.imgGroup, "field 'imgGroup'", RoundedImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupInfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so a repeated call hits the check above.
    this.target = null;

    target.imgGroup = null;
    target.recyclerView = null;
  }
}
