/*
 * Binds the views of a MessageInfoFragment layout to that fragment's fields and wires one click
 * handler, then undoes both on unbind. The constructor looks up each view by id under the given
 * source view and assigns it to the target fragment. The browse-location text view is also kept in
 * this object, so its listener can be removed later. unbind must run at most once after
 * construction: it nulls every bound field and the listener, and a second call throws.
 */
package com.app.Immerch.ui.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.Immerch.R;

public class MessageInfoFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled. unbind sets it to null, which marks the binding as
   * cleared.
   */
  private MessageInfoFragment target;

  /**
   * Held apart from the fragment's own field, so unbind can detach the click listener after that
   * field has been nulled.
   */
  private View txtBrowseLocationView;

  @UiThread
  public MessageInfoFragment_ViewBinding(final MessageInfoFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, quoting the description string, if the id is absent under
    // source or the view has another type, so the layout must hold all of these ids.
    target.txtDeliveredRemaining = Utils.findRequiredViewAsType(source, R.id.txtDeliveredRemaining, "field 'txtDeliveredRemaining'", TextView.class);
    target.recyclerViewRead = Utils.findRequiredViewAsType(source, R.id.recyclerViewRead, "field 'recyclerViewRead'", RecyclerView.class);
    target.recyclerViewReceived = Utils.findRequiredViewAsType(source, R.id.recyclerViewReceived, "field 'recyclerViewReceived'", RecyclerView.class);
    target.recyclerViewPending = Utils.findRequiredViewAsType(source, R.id.recyclerViewPending, "field 'recyclerViewPending'", RecyclerView.class);
    target.txtReadRemaining = Utils.findRequiredViewAsType(source, R.id.txtReadRemaining, "field 'txtReadRemaining'", TextView.class);
    target.rlMessageContent = Utils.findRequiredViewAsType(source, R.id.rlMessageContent, "field 'rlMessageContent'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.relative_main_parent = Utils.findRequiredViewAsType(source, R.id.relative_main_parent, "field 'relative_main_parent'", RelativeLayout.class);
    // One lookup serves both the field cast and the listener, so the field and the click source
    // are the same widget.
    view = Utils.findRequiredView(source, R.id.txt_browse_location, "field 'txt_browse_location' and method 'onClick'");
    target.txt_browse_location = Utils.castView(view, R.id.txt_browse_location, "field 'txt_browse_location'", TextView.class);
    txtBrowseLocationView = view;
    // The clicked view is passed on, so the fragment's onClick can tell this view by its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageInfoFragment target = this.target;
    // A null target means unbind already ran, so this fails with a clear message instead of on the
    // nulled listener view below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtDeliveredRemaining = null;
    target.recyclerViewRead = null;
    target.recyclerViewReceived = null;
    target.recyclerViewPending = null;
    target.txtReadRemaining = null;
    target.rlMessageContent = null;
    target.recyclerView = null;
    target.relative_main_parent = null;
    target.txt_browse_location = null;

    // Removing the listener drops the fragment reference that the anonymous listener class
    // carries.
    txtBrowseLocationView.setOnClickListener(null);
    txtBrowseLocationView = null;
  }
}
