/*
 * Wires a BlockedUserAdapter.ViewHolder to its row layout by looking up each required view by id
 * and storing it in the holder's fields. findRequiredViewAsType fails if a view is missing or of
 * the wrong class, and the quoted field name is used in that error. unbind() reverses the wiring
 * by nulling every field.
 */
package com.app.Immerch.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.Immerch.R;

public class BlockedUserAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BlockedUserAdapter.ViewHolder target;

  public BlockedUserAdapter$ViewHolder_ViewBinding(BlockedUserAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.imgProfilePic = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imgProfilePic'", com.makeramen.roundedimageview.RoundedImageView.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txtName, "field 'txtName'", TextView.class);
    target.txtMessage = Utils.findRequiredViewAsType(source, R.id.txt_message, "field 'txtMessage'", TextView.class);
    target.imgOnline = Utils.findRequiredViewAsType(source, R.id.imgOnline, "field 'imgOnline'", AppCompatImageView.class);
    target.llRow = Utils.findRequiredViewAsType(source, R.id.llRow, "field 'llRow'", LinearLayout.class);
    target.llTime = Utils.findRequiredViewAsType(source, R.id.llTime, "field 'llTime'", LinearLayout.class);
    target.llChat = Utils.findRequiredViewAsType(source, R.id.llChat, "field 'llChat'", LinearLayout.class);
  }

  /**
   * Usable once. The target is cleared before its fields, so a second call throws
   * IllegalStateException instead of silently doing nothing.
   */
  @Override
  public void unbind() {
    BlockedUserAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgProfilePic = null;
    target.txtName = null;
    target.txtMessage = null;
    target.imgOnline = null;
    target.llRow = null;
    target.llTime = null;
    target.llChat = null;
  }
}
