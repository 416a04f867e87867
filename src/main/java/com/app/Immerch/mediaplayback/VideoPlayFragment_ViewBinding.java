/*
 * Fills the fragment's six annotated view fields by id from the root view passed to
 * ButterKnife.bind, and unbind sets them back to null.
 */
package com.app.Immerch.mediaplayback;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.Immerch.R;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.vanniktech.emoji.EmojiTextView;

public class VideoPlayFragment_ViewBinding implements Unbinder {
  private VideoPlayFragment target;

  /**
   * findRequiredViewAsType throws when an id is missing or its view has another type. The quoted
   * field name is used in that error message.
   */
  public VideoPlayFragment_ViewBinding(VideoPlayFragment target, View source) {
    this.target = target;

    target.photoView = Utils.findRequiredViewAsType(source, R.id.photoView, "field 'photoView'", PhotoView.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'textView'", EmojiTextView.class);
    target.playerView = Utils.findRequiredViewAsType(source, R.id.playerView, "field 'playerView'", PlayerView.class);
    target.thumbnail = Utils.findRequiredViewAsType(source, R.id.thumbnail, "field 'thumbnail'", AppCompatImageView.class);
    target.mainMediaFrame = Utils.findRequiredViewAsType(source, R.id.main_media_frame, "field 'mainMediaFrame'", FrameLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    VideoPlayFragment target = this.target;
    // The target is cleared on the first unbind, so a second call throws instead of silently
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the fragment's view fields are null. releasePlayer and onResume check playerView
    // for null before using it.
    target.photoView = null;
    target.textView = null;
    target.playerView = null;
    target.thumbnail = null;
    target.mainMediaFrame = null;
    target.progressBar = null;
  }
}
