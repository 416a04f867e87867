/*
 * Shows the item's thumbnail while an ExoPlayer loads its media, then hides the thumbnail once the
 * player reports ready. The media comes from the downloaded file if one exists, otherwise from the
 * remote URL. The player is held only by playerView, so releasing and rebuilding both treat a null
 * playerView.getPlayer() as "no player". setMedia has to run before the view is created, or
 * nothing is prepared. Touches on the player view become clicks only when the finger moves little
 * between down and up.
 */
package com.app.Immerch.mediaplayback;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.Immerch.R;
import com.app.Immerch.base.BaseFragment;
import com.app.Immerch.enumeration.MediaType;
import com.app.Immerch.model.Media;
import com.app.Immerch.model.xmpp.Item;
import com.app.Immerch.ui.presenter.MediaPlayBackPresenter;
import com.app.Immerch.ui.view.MediaPlayBackView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.vanniktech.emoji.EmojiTextView;

/**
 * Plays one audio or video item. Playback is set up in onViewCreated, torn down in onPause and
 * set up again in onResume.
 */
public class VideoPlayFragment extends BaseFragment<MediaPlayBackView, MediaPlayBackPresenter>
    implements MediaPlayBackView, Player.EventListener, View.OnTouchListener {

  /**
   * Set by setMedia. When it is null, onViewCreated returns early and onResume builds no player.
   */
  private Item item;

  @BindView(R.id.photoView)
  PhotoView photoView;

  @BindView(R.id.textView)
  EmojiTextView textView;

  @BindView(R.id.playerView)
  PlayerView playerView;

  @BindView(R.id.thumbnail)
  AppCompatImageView thumbnail;

  @BindView(R.id.main_media_frame)
  FrameLayout mainMediaFrame;

  @BindView(R.id.progressBar)
  ProgressBar progressBar;

  public VideoPlayFragment() {
  }

  public static VideoPlayFragment newInstance() {
    return new VideoPlayFragment();
  }

  /**
   * Read later by onViewCreated and onResume, so it must be set before the view exists for the
   * caption and player to be set up.
   */
  public void setMedia(Item item) {
    this.item = item;
  }

  @Override
  public MediaPlayBackPresenter initView() {
    return new MediaPlayBackPresenter(this);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.fragment_image, container, false);
    return root;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    ButterKnife.bind(this, view);
    // These are hidden before the null checks, so they stay hidden even when the method returns
    // early for a missing item or media.
    photoView.setVisibility(View.GONE);
    progressBar.setVisibility(View.GONE);
    if (item == null) {
      return;
    }
    Media media = item.getMedia();
    if (media == null) {
      return;
    }
    // The caption joins the one-shot text and the media type name into "<text> - <name> Message".
    textView.setText(String.format("%s - %s Message", MediaType.getOneShotText(),
        item.getMediaType().getName()));
    preparePlayer(media);
  }

  private void preparePlayer(Media media) {
    // The caption shows only for audio. The thumbnail load that follows prefers the local thumb
    // file over the remote URL and bypasses both Glide caches, so every call fetches it again.
    textView.setVisibility((item.getMediaType() == MediaType.AUDIO) ? View.VISIBLE : View.GONE);

    //loading thumbnail with glide
    Glide.with(activity)
        .load((media.hasLocalThumb()) ? media.getLocalThumbFile() : media.getRemote_thumb_url())
        .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE)
            .skipMemoryCache(true))
        .into(thumbnail);

    ExoTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory();
    DefaultTrackSelector trackSelector = new DefaultTrackSelector(activity, trackSelectionFactory);
    DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(activity,
        Util.getUserAgent(getActivity(), "mediaPlayerSample"));
    // A downloaded copy takes precedence, so the player reads the local path instead of the remote
    // URL when the file exists.
    Uri uri = Uri.parse(media.isDownloadableFileExist(activity) ? media.getDownloadPath(activity)
        : media.getRemote_url());
    ProgressiveMediaSource mediaSource =
        new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
    // Each call builds a new player. The only reference kept is the one set on playerView below,
    // and releasePlayer finds it there.
    final SimpleExoPlayer player =
        new SimpleExoPlayer.Builder(activity).setTrackSelector(trackSelector).build();
    player.addListener(this);
    // Both flags are false, so neither position nor state is reset. On this freshly built player
    // it starts from the beginning.
    player.prepare(mediaSource, false, false);
    player.setPlayWhenReady(true);
    playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
    playerView.setShutterBackgroundColor(Color.TRANSPARENT);
    playerView.setPlayer(player);
    // onTouch returns true for every event, so the player view's own touch handling is bypassed
    // and clicks come only from the test in onTouch.
    playerView.setOnTouchListener(this);
  }

  @Override
  public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
    // Only STATE_READY is handled: the thumbnail stays until the first ready state and is then
    // hidden. Buffering and ended states leave the views unchanged.
    if (playbackState == Player.STATE_READY) {
      progressBar.setVisibility(View.GONE);
      thumbnail.setVisibility(View.GONE);
    }
  }

  @Override
  public void onPlayerError(ExoPlaybackException error) {
    // Only the progress bar is hidden on error, so the thumbnail remains in place of the video.
    progressBar.setVisibility(View.GONE);
  }

  @Override
  public void onPause() {
    super.onPause();
    // The player is freed whenever the fragment pauses, and onResume builds a new one from the
    // start of the media.
    releasePlayer();
  }

  @Override
  public void onResume() {
    super.onResume();
    // On the first resume the player from onViewCreated is still attached, so nothing is rebuilt.
    // After a pause the detached player makes this branch run. A null playerView means the views
    // are not bound.
    if (playerView != null && playerView.getPlayer() == null && item != null
        && item.getMedia() != null) {
      preparePlayer(item.getMedia());
    }
  }

  /**
   * Does nothing without bound views or an attached player. Detaching with setPlayer(null) after
   * release is what lets onResume detect that a new player is needed.
   */
  private void releasePlayer() {
    if (playerView == null) {
      return;
    }
    if (playerView.getPlayer() == null) {
      return;
    }
    playerView.getPlayer().setPlayWhenReady(false);
    playerView.getPlayer().stop();
    playerView.getPlayer().seekTo(0);
    playerView.getPlayer().release();
    playerView.setPlayer(null);
  }

  /**
   * Maximum movement in pixels on each axis for a down/up pair to count as a click.
   */
  private static final int CLICK_ACTION_THRESHOLD = 200;
  private float startX;
  private float startY;

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    // Returning true on ACTION_DOWN is needed to receive the later ACTION_UP, which reads the
    // start point stored here.
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        startX = event.getX();
        startY = event.getY();
        break;
      case MotionEvent.ACTION_UP:
        float endX = event.getX();
        float endY = event.getY();
        if (isClicked(startX, endX, startY, endY)) {
          v.performClick();
        }
        break;
      default:
        break;
    }
    return true;
  }

  /**
   * Movement of exactly 200 still counts. For example, down at (100,100) and up at (250,320) gives
   * dx 150 and dy 220, and 220 > 200, so it is not a click.
   */
  private boolean isClicked(float startX, float endX, float startY, float endY) {
    float differenceX = Math.abs(startX - endX);
    float differenceY = Math.abs(startY - endY);
    return !(differenceX > CLICK_ACTION_THRESHOLD
        || differenceY > CLICK_ACTION_THRESHOLD);
  }
}
