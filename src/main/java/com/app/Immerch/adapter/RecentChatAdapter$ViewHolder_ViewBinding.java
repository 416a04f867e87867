/*
 * Wires the twelve view fields of the recent-chat row holder to the views found by id in the
 * inflated row, and clears them again on request. ButterKnife.bind in the holder's constructor
 * creates this binding, so a failed lookup surfaces as soon as a row holder is built. The binding
 * keeps the holder in target until unbind runs, and unbind may run only once.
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
import com.vanniktech.emoji.EmojiTextView;

public class RecentChatAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RecentChatAdapter.ViewHolder target;

  /**
   * Each lookup throws if the row lacks the id or the view found has another class; the quoted
   * field name goes into that error message. Several ids differ from their field names
   * (txt_message feeds txtMessage, txt_time feeds txtTime), so renaming an id means changing both
   * the holder's annotation and the lookup.
   */
  public RecentChatAdapter$ViewHolder_ViewBinding(RecentChatAdapter.ViewHolder target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", RoundedImageView.class);
    target.ic_state = Utils.findRequiredViewAsType(source, R.id.ic_state, "field 'ic_state'", AppCompatImageView.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txtName, "field 'txtName'", TextView.class);
    target.txtMessage = Utils.findRequiredViewAsType(source, R.id.txt_message, "field 'txtMessage'", EmojiTextView.class);
    target.txtTime = Utils.findRequiredViewAsType(source, R.id.txt_time, "field 'txtTime'", TextView.class);
    target.txtMessageCount = Utils.findRequiredViewAsType(source, R.id.txtMessageCount, "field 'txtMessageCount'", TextView.class);
    target.cardChat = Utils.findRequiredViewAsType(source, R.id.cardChat, "field 'cardChat'", CardView.class);
    target.llRow = Utils.findRequiredViewAsType(source, R.id.llRow, "field 'llRow'", LinearLayout.class);
    target.llTime = Utils.findRequiredViewAsType(source, R.id.llTime, "field 'llTime'", LinearLayout.class);
    target.llChat = Utils.findRequiredViewAsType(source, R.id.llChat, "field 'llChat'", LinearLayout.class);
    target.imageIcon = Utils.findRequiredViewAsType(source, R.id.imageIcon, "field 'imageIcon'", AppCompatImageView.class);
    target.imgOnline = Utils.findRequiredViewAsType(source, R.id.imgOnline, "field 'imgOnline'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    // Reading target into a local and nulling the field before clearing makes a second call throw
    // IllegalStateException rather than pass silently; afterwards every bound view field is null,
    // so the holder must not touch its views.
    RecentChatAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.ic_state = null;
    target.txtName = null;
    target.txtMessage = null;
    target.txtTime = null;
    target.txtMessageCount = null;
    target.cardChat = null;
    target.llRow = null;
    target.llTime = null;
    target.llChat = null;
    target.imageIcon = null;
    target.imgOnline = null;
  }
}
