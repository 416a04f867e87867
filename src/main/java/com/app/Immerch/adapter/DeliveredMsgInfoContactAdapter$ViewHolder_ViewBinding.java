/*
 * Connects the views of a delivered-message-info row to the fields of
 * DeliveredMsgInfoContactAdapter.ViewHolder, and detaches them again. The constructor looks up
 * five views by id in the row and assigns them. unbind clears those fields and forgets the holder,
 * so a second call is an error.
 */
package com.app.Immerch.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.Immerch.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class DeliveredMsgInfoContactAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DeliveredMsgInfoContactAdapter.ViewHolder target;

  @UiThread
  public DeliveredMsgInfoContactAdapter$ViewHolder_ViewBinding(
      DeliveredMsgInfoContactAdapter.ViewHolder target, View source) {
    this.target = target;

    // The field imgProfilePic is filled from the view whose id is imageView; the field name and
    // the id differ.
    target.imgProfilePic = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imgProfilePic'", RoundedImageView.class);
    target.imgOnline = Utils.findRequiredViewAsType(source, R.id.imgOnline, "field 'imgOnline'", AppCompatImageView.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txtName, "field 'txtName'", TextView.class);
    target.txtDeliveredTime = Utils.findRequiredViewAsType(source, R.id.txtDeliveredTime, "field 'txtDeliveredTime'", TextView.class);
    target.cardChat = Utils.findRequiredViewAsType(source, R.id.cardChat, "field 'cardChat'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeliveredMsgInfoContactAdapter.ViewHolder target = this.target;
    // The holder reference is cleared on the first unbind, so a repeat call lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgProfilePic = null;
    target.imgOnline = null;
    target.txtName = null;
    target.txtDeliveredTime = null;
    target.cardChat = null;
  }
}
