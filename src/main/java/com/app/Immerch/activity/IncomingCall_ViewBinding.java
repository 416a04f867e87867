/*
 * Binds IncomingCall's buttons, labels and images to its layout views and routes taps on the
 * accept and reject buttons to IncomingCall.onClick. The constructor does every lookup at once,
 * and unbind undoes them and detaches the listeners.
 */
package com.app.Immerch.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.Immerch.R;

public class IncomingCall_ViewBinding implements Unbinder {
  private IncomingCall target;

  /**
   * Keeps the accept button view so unbind can remove its click listener after the target's fields
   * are cleared.
   */
  private View view7f0a0151;

  private View view7f0a015b;

  @UiThread
  public IncomingCall_ViewBinding(IncomingCall target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IncomingCall_ViewBinding(final IncomingCall target, View source) {
    this.target = target;

    View view;
    // A required lookup: binding fails with an error naming the field and the method when the
    // layout lacks this id.
    view = Utils.findRequiredView(source, R.id.ic_accept, "field 'ic_accept' and method 'onClick'");
    target.ic_accept = Utils.castView(view, R.id.ic_accept, "field 'ic_accept'", ImageButton.class);
    view7f0a0151 = view;
    // The debouncing listener drops a quick repeat tap, so a double tap on either button reaches
    // onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ic_reject, "field 'ic_reject' and method 'onClick'");
    target.ic_reject = Utils.castView(view, R.id.ic_reject, "field 'ic_reject'", ImageButton.class);
    view7f0a015b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Display-only views need no listener, so each is found and cast in one call.
    target.txt_title = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txt_title'", TextView.class);
    target.txt_name = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txt_name'", TextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    target.ic_call_type = Utils.findRequiredViewAsType(source, R.id.ic_call_type, "field 'ic_call_type'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IncomingCall target = this.target;
    // The target reference is cleared first, so any later unbind fails at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ic_accept = null;
    target.ic_reject = null;
    target.txt_title = null;
    target.txt_name = null;
    target.imageView = null;
    target.ic_call_type = null;

    // Listeners are detached so the views no longer call into the activity.
    view7f0a0151.setOnClickListener(null);
    view7f0a0151 = null;
    view7f0a015b.setOnClickListener(null);
    view7f0a015b = null;
  }
}
