/*
 * Wires the three view fields of the selected-contact holder: photo from imageView, cancel button
 * from btn_edit_cancel and name from txt_name, then clears them once on unbind.
 */
package com.app.Immerch.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.Immerch.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class SelectedContactAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SelectedContactAdapter.ViewHolder target;

  public SelectedContactAdapter$ViewHolder_ViewBinding(SelectedContactAdapter.ViewHolder target, View source) {
    this.target = target;

    target.imgProfilePic = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imgProfilePic'", RoundedImageView.class);
    target.imgCancel = Utils.findRequiredViewAsType(source, R.id.btn_edit_cancel, "field 'imgCancel'", AppCompatImageView.class);
    target.txt_name = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txt_name'", TextView.class);
  }

  @Override
  public void unbind() {
    // Nulling target first makes a second unbind throw IllegalStateException.
    SelectedContactAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgProfilePic = null;
    target.imgCancel = null;
    target.txt_name = null;
  }
}
