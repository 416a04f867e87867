/*
 * Wires the nine view fields of the contact-picker row holder to views found by id in the row, and
 * clears them on unbind; ButterKnife.bind in the holder's constructor creates this binding.
 */
package com.app.Immerch.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.Immerch.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class SelectContactAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SelectContactAdapter.ViewHolder target;

  /**
   * imgProfilePic comes from the id imageView and txtMessage from txt_message; each lookup throws
   * if the row lacks the id or the view found has another class, naming the quoted field in the
   * error.
   */
  public SelectContactAdapter$ViewHolder_ViewBinding(SelectContactAdapter.ViewHolder target, View source) {
    this.target = target;

    target.imgProfilePic = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imgProfilePic'", RoundedImageView.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txtName, "field 'txtName'", TextView.class);
    target.txtMessage = Utils.findRequiredViewAsType(source, R.id.txt_message, "field 'txtMessage'", TextView.class);
    target.imgOnline = Utils.findRequiredViewAsType(source, R.id.imgOnline, "field 'imgOnline'", AppCompatImageView.class);
    target.cardChat = Utils.findRequiredViewAsType(source, R.id.cardChat, "field 'cardChat'", CardView.class);
    target.llRow = Utils.findRequiredViewAsType(source, R.id.llRow, "field 'llRow'", LinearLayout.class);
    target.llTime = Utils.findRequiredViewAsType(source, R.id.llTime, "field 'llTime'", LinearLayout.class);
    target.llChat = Utils.findRequiredViewAsType(source, R.id.llChat, "field 'llChat'", LinearLayout.class);
    // img_select is package-private in the holder, which this assignment can reach because both
    // classes share a package.
    target.img_select = Utils.findRequiredViewAsType(source, R.id.img_select, "field 'img_select'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    // Nulling target first makes a second unbind throw IllegalStateException; after it, all of the
    // holder's view fields are null.
    SelectContactAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgProfilePic = null;
    target.txtName = null;
    target.txtMessage = null;
    target.imgOnline = null;
    target.cardChat = null;
    target.llRow = null;
    target.llTime = null;
    target.llChat = null;
    target.img_select = null;
  }
}
