/*
 * Connects a MentionAdapter row's views to its ViewHolder when constructed and clears them on
 * unbind. Each binding can be unbound only once, and afterwards the holder's view fields stay
 * null.
 */
package com.app.Immerch.utility.linkify;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.Immerch.R;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * Assigns the three ViewHolder fields by id. Each lookup throws if the view is missing or has
 * another type.
 */
public class MentionAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MentionAdapter.ViewHolder target;

  public MentionAdapter$ViewHolder_ViewBinding(MentionAdapter.ViewHolder target, View source) {
    this.target = target;

    // The quoted strings only name the field in the exception a failed lookup throws.
    target.imgProfilePic = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imgProfilePic'", RoundedImageView.class);
    target.txt_name = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txt_name'", TextView.class);
    target.txt_username = Utils.findRequiredViewAsType(source, R.id.txt_username, "field 'txt_username'", TextView.class);
  }

  @Override
  public void unbind() {
    MentionAdapter.ViewHolder target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgProfilePic = null;
    target.txt_name = null;
    target.txt_username = null;
  }
}
