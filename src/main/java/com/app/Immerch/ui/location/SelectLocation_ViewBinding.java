/*
 * Connects SelectLocation's fields to the views with the matching ids in its layout and routes
 * clicks on the send button to onSendClicked. The constructor fills the fields, and unbind sets
 * them back to null, which can happen once: a second call throws.
 */
package com.app.Immerch.ui.location;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.Immerch.R;
import com.google.android.gms.maps.MapView;

/**
 * Binds SelectLocation's map, address text and send button, and sends clicks on the button to
 * onSendClicked.
 */
public class SelectLocation_ViewBinding implements Unbinder {
  private SelectLocation target;

  private View btnSendLocationView;

  @UiThread
  public SelectLocation_ViewBinding(final SelectLocation target, View source) {
    this.target = target;

    View view;
    target.mapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mapView'", MapView.class);
    target.txtAddress = Utils.findRequiredViewAsType(source, R.id.txt_address, "field 'txtAddress'", AppCompatTextView.class);
    // The button view is kept so unbind can remove its click listener.
    view = Utils.findRequiredView(source, R.id.btn_send_location, "field 'btnSendLocation' and method 'onSendClicked'");
    target.btnSendLocation = Utils.castView(view, R.id.btn_send_location, "field 'btnSendLocation'", AppCompatButton.class);
    btnSendLocationView = view;
    // DebouncingOnClickListener drops a click that comes before the previous one is handled, so
    // the place is not sent twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectLocation target = this.target;
    // A null target marks an unbind that has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mapView = null;
    target.txtAddress = null;
    target.btnSendLocation = null;

    // Removing the listener stops the button from keeping a reference to the fragment.
    btnSendLocationView.setOnClickListener(null);
    btnSendLocationView = null;
  }
}
