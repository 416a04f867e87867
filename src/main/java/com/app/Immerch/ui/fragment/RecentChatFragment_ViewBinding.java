/*
 * Finds RecentChatFragment's welcome panel and chat list by id in the inflated view and assigns
 * them to its fields; unbind sets those fields back to null.
 */
package com.app.Immerch.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.Immerch.R;

public class RecentChatFragment_ViewBinding implements Unbinder {
  private RecentChatFragment target;

  @UiThread
  public RecentChatFragment_ViewBinding(RecentChatFragment target, View source) {
    this.target = target;

    // Utils.findRequiredViewAsType throws if the id is missing or the view has the wrong type, so
    // a layout without these views fails at bind time rather than later.
    target.llWelcome = Utils.findRequiredViewAsType(source, R.id.llWelcome, "field 'llWelcome'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecentChatFragment target = this.target;
    // Unbinding works only once; a second call throws, because the target has already been
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llWelcome = null;
    target.recyclerView = null;
  }
}
