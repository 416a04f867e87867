/*
 * Looks up the icon and name views of a send-option row and stores them in the holder, failing
 * when a view is missing or of another type. unbind nulls the holder's fields and the stored
 * target, and throws if it is called again after that.
 */
package com.app.Immerch.adapter.holder;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.Immerch.R;

public class SendOptionAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SendOptionAdapter.ViewHolder target;

  public SendOptionAdapter$ViewHolder_ViewBinding(SendOptionAdapter.ViewHolder target, View source) {
    this.target = target;

    target.ic_icon = Utils.findRequiredViewAsType(source, R.id.ic_icon, "field 'ic_icon'", AppCompatImageView.class);
    target.txt_name = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txt_name'", TextView.class);
  }

  @Override
  public void unbind() {
    SendOptionAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ic_icon = null;
    target.txt_name = null;
  }
}
