/*
 * Binds the four views of a ReadMsgInfoContactAdapter.ViewHolder row by resource id and clears
 * them on unbind. The constructor casts each required view to its field's type and fails if one is
 * missing; unbind nulls the stored target first, so a second call throws.
 */
package com.app.Immerch.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.Immerch.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class ReadMsgInfoContactAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ReadMsgInfoContactAdapter.ViewHolder target;

  @UiThread
  public ReadMsgInfoContactAdapter$ViewHolder_ViewBinding(ReadMsgInfoContactAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The picture field is found by the id imageView; the quoted string only names the field in
    // the error raised for a missing view.
    target.imgProfilePic = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imgProfilePic'", RoundedImageView.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txtName, "field 'txtName'", TextView.class);
    target.txtReadTime = Utils.findRequiredViewAsType(source, R.id.txtReadTime, "field 'txtReadTime'", TextView.class);
    target.txtDeliveredTime = Utils.findRequiredViewAsType(source, R.id.txtDeliveredTime, "field 'txtDeliveredTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReadMsgInfoContactAdapter.ViewHolder target = this.target;
    // Clearing target before the fields makes a repeated unbind throw instead of resetting the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgProfilePic = null;
    target.txtName = null;
    target.txtReadTime = null;
    target.txtDeliveredTime = null;
  }
}
