/*
 * Binds the nine view fields of a GroupMembersAdapter.ViewHolder to views looked up by resource id
 * in the inflated row, and clears them again on unbind. The constructor finds each view with
 * ButterKnife's findRequiredViewAsType and casts it to the field's declared type, failing if a
 * view is missing. unbind drops its own reference before nulling the fields, so a binding can be
 * cleared only once.
 */
package com.app.Immerch.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.Immerch.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class GroupMembersAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GroupMembersAdapter.ViewHolder target;

  @UiThread
  public GroupMembersAdapter$ViewHolder_ViewBinding(GroupMembersAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The field is found by the id imageView, not by an id matching its name; the quoted string
    // only labels the field in the error raised when the view is absent.
    target.imgProfilePic = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imgProfilePic'", RoundedImageView.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txtName, "field 'txtName'", TextView.class);
    target.txtMessage = Utils.findRequiredViewAsType(source, R.id.txt_message, "field 'txtMessage'", TextView.class);
    target.imgOnline = Utils.findRequiredViewAsType(source, R.id.imgOnline, "field 'imgOnline'", AppCompatImageView.class);
    target.cardChat = Utils.findRequiredViewAsType(source, R.id.cardChat, "field 'cardChat'", CardView.class);
    target.llRow = Utils.findRequiredViewAsType(source, R.id.llRow, "field 'llRow'", LinearLayout.class);
    target.llTime = Utils.findRequiredViewAsType(source, R.id.llTime, "field 'llTime'", LinearLayout.class);
    target.llChat = Utils.findRequiredViewAsType(source, R.id.llChat, "field 'llChat'", LinearLayout.class);
    target.img_select = Utils.findRequiredViewAsType(source, R.id.img_select, "field 'img_select'", AppCompatImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupMembersAdapter.ViewHolder target = this.target;
    // A second call finds target already null and throws, because the reference is cleared on the
    // next line before any field is reset.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field releases the holder's references to the row's views.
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
