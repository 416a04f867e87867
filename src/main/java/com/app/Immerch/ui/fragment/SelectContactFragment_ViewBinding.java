/*
 * Connects SelectContactFragment's three view fields to their views by id, and clears them again.
 * The constructor finds and casts each view, failing with a message that names the field if it is
 * missing or of the wrong type.
 */
package com.app.Immerch.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.Immerch.R;

public class SelectContactFragment_ViewBinding implements Unbinder {
  private SelectContactFragment target;

  @UiThread
  public SelectContactFragment_ViewBinding(SelectContactFragment target, View source) {
    this.target = target;

    target.txt_lable_add_from_list = Utils.findRequiredViewAsType(source, R.id.txt_label_add_from_list, "field 'txt_lable_add_from_list'", TextView.class);
    target.recyclerViewHorizontal = Utils.findRequiredViewAsType(source, R.id.recyclerViewHorizontal, "field 'recyclerViewHorizontal'", RecyclerView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectContactFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a second unbind call throws.
    this.target = null;

    target.txt_lable_add_from_list = null;
    target.recyclerViewHorizontal = null;
    target.recyclerView = null;
  }
}
