/*
 * Connects a ConferenceHistoryAdapter.ViewHolder's three text fields to their views in the row,
 * and any missing or mistyped view makes the lookup fail. unbind() nulls them and may only be
 * called once.
 */
package com.app.Immerch.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.Immerch.R;

public class ConferenceHistoryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ConferenceHistoryAdapter.ViewHolder target;

  public ConferenceHistoryAdapter$ViewHolder_ViewBinding(ConferenceHistoryAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.txtName = Utils.findRequiredViewAsType(source, R.id.txtName, "field 'txtName'", TextView.class);
    target.txtDate = Utils.findRequiredViewAsType(source, R.id.txtDate, "field 'txtDate'", TextView.class);
    target.txtCallTime = Utils.findRequiredViewAsType(source, R.id.txtCallTime, "field 'txtCallTime'", TextView.class);
  }

  @Override
  public void unbind() {
    ConferenceHistoryAdapter.ViewHolder target = this.target;
    // A second unbind throws, because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtName = null;
    target.txtDate = null;
    target.txtCallTime = null;
  }
}
