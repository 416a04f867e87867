/*
 * Wires the three views of a typing-indicator row to the holder's fields by resource id, and
 * clears them again on unbind. The constructor looks up each view in the given root and fails if
 * one is missing or of the wrong type. unbind may run only once: the first call clears the stored
 * target, so a second call finds it null and throws.
 */
package com.app.Immerch.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.Immerch.R;

public class TypingAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TypingAdapter.ViewHolder target;

  public TypingAdapter$ViewHolder_ViewBinding(TypingAdapter.ViewHolder target, View source) {
    this.target = target;

    target.lrIsTypingStatus = Utils.findRequiredViewAsType(source, R.id.lrIsTypingStatus, "field 'lrIsTypingStatus'", LinearLayout.class);
    target.imgProfileInTyping = Utils.findRequiredViewAsType(source, R.id.imgProfileInTyping, "field 'imgProfileInTyping'", AppCompatImageView.class);
    target.tvIsTyping = Utils.findRequiredViewAsType(source, R.id.tvIsTyping, "field 'tvIsTyping'", TextView.class);
  }

  @Override
  public void unbind() {
    TypingAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lrIsTypingStatus = null;
    target.imgProfileInTyping = null;
    target.tvIsTyping = null;
  }
}
