/*
 * Connects the views of a contact row to the public fields of ContactAdapter.ViewHolder, and later
 * detaches them. The constructor finds each view by its resource id inside the given row view and
 * stores it in the matching holder field. unbind sets those same seven fields to null and drops
 * the stored holder, so each instance can be unbound only once.
 */
package com.app.Immerch.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.Immerch.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class ContactAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ContactAdapter.ViewHolder target;

  @UiThread
  public ContactAdapter$ViewHolder_ViewBinding(ContactAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup needs the id to exist in the row and to hold a view of the stated class;
    // otherwise ButterKnife throws, and the quoted field name appears in the error message.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", RoundedImageView.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txtName, "field 'txtName'", TextView.class);
    target.txtMessage = Utils.findRequiredViewAsType(source, R.id.txt_message, "field 'txtMessage'", TextView.class);
    target.imgOnline = Utils.findRequiredViewAsType(source, R.id.imgOnline, "field 'imgOnline'", AppCompatImageView.class);
    target.llRow = Utils.findRequiredViewAsType(source, R.id.llRow, "field 'llRow'", LinearLayout.class);
    target.llTime = Utils.findRequiredViewAsType(source, R.id.llTime, "field 'llTime'", LinearLayout.class);
    target.llChat = Utils.findRequiredViewAsType(source, R.id.llChat, "field 'llChat'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactAdapter.ViewHolder target = this.target;
    // A second call finds the holder reference already cleared and throws, instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.txtName = null;
    target.txtMessage = null;
    target.imgOnline = null;
    target.llRow = null;
    target.llTime = null;
    target.llChat = null;
  }
}
