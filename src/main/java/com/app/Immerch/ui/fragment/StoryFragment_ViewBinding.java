/*
 * Binds StoryFragment's five view fields to views found by id in the given layout root, requiring
 * each to exist with the matching type, and clears the fields again on unbind. unbind can run only
 * once, because it sets target to null and a second call throws IllegalStateException.
 */
package com.app.Immerch.ui.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.Immerch.R;
import com.google.android.exoplayer2.ui.PlayerView;

public class StoryFragment_ViewBinding implements Unbinder {
  private StoryFragment target;

  public StoryFragment_ViewBinding(StoryFragment target, View source) {
    this.target = target;

    // The description string names the field in the error raised when the view is missing or has
    // another type.
    target.txtView = Utils.findRequiredViewAsType(source, R.id.txtView, "field 'txtView'", AppCompatTextView.class);
    target.llVideoPlay = Utils.findRequiredViewAsType(source, R.id.llVideoPlay, "field 'llVideoPlay'", LinearLayout.class);
    target.imgThumbail = Utils.findRequiredViewAsType(source, R.id.thumbnail, "field 'imgThumbail'", AppCompatImageView.class);
    target.main_media_frame = Utils.findRequiredViewAsType(source, R.id.main_media_frame, "field 'main_media_frame'", FrameLayout.class);
    target.playerView = Utils.findRequiredViewAsType(source, R.id.playerView, "field 'playerView'", PlayerView.class);
  }

  @Override
  public void unbind() {
    StoryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtView = null;
    target.llVideoPlay = null;
    target.imgThumbail = null;
    target.main_media_frame = null;
    target.playerView = null;
  }
}
