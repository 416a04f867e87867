/*
 * Connects the eleven views of a group row to the fields of GroupAdapter.GroupRowHolder and later
 * detaches them. The constructor finds each view by id in the row view and stores it in the
 * holder. unbind sets every one of those fields to null and drops the holder, so it can run only
 * once per instance.
 */
package com.app.Immerch.adapter;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.Immerch.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.vanniktech.emoji.EmojiTextView;

public class GroupAdapter$GroupRowHolder_ViewBinding implements Unbinder {
  private GroupAdapter.GroupRowHolder target;

  @UiThread
  public GroupAdapter$GroupRowHolder_ViewBinding(GroupAdapter.GroupRowHolder target, View source) {
    this.target = target;

    // Every lookup is required: if the layout lacks any of these ids, or holds the wrong view
    // class for one, binding throws when the holder is created.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", RoundedImageView.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txtName, "field 'txtName'", AppCompatTextView.class);
    target.ic_state = Utils.findRequiredViewAsType(source, R.id.ic_state, "field 'ic_state'", AppCompatImageView.class);
    // The view under txt_message must be an EmojiTextView or a subclass of it, not just any
    // TextView.
    target.txtMessage = Utils.findRequiredViewAsType(source, R.id.txt_message, "field 'txtMessage'", EmojiTextView.class);
    target.llChat = Utils.findRequiredViewAsType(source, R.id.llChat, "field 'llChat'", LinearLayout.class);
    target.txtTime = Utils.findRequiredViewAsType(source, R.id.txt_time, "field 'txtTime'", AppCompatTextView.class);
    target.txtMessageCount = Utils.findRequiredViewAsType(source, R.id.txtMessageCount, "field 'txtMessageCount'", AppCompatTextView.class);
    target.llTime = Utils.findRequiredViewAsType(source, R.id.llTime, "field 'llTime'", LinearLayout.class);
    target.llRow = Utils.findRequiredViewAsType(source, R.id.llRow, "field 'llRow'", LinearLayout.class);
    target.cardChat = Utils.findRequiredViewAsType(source, R.id.cardChat, "field 'cardChat'", CardView.class);
    target.imageIcon = Utils.findRequiredViewAsType(source, R.id.imageIcon, "field 'imageIcon'", AppCompatImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupAdapter.GroupRowHolder target = this.target;
    // The holder reference is already null after a first unbind, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.txtName = null;
    target.ic_state = null;
    target.txtMessage = null;
    target.llChat = null;
    target.txtTime = null;
    target.txtMessageCount = null;
    target.llTime = null;
    target.llRow = null;
    target.cardChat = null;
    target.imageIcon = null;
  }
}
