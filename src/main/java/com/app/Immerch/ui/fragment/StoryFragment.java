/*
 * Shows one user's profile video in an ExoPlayer view with a thumbnail overlay, a fullscreen
 * toggle and a visit counter. initializePlayer builds the fullscreen dialog, wires the
 * controller's fullscreen button and creates a new player. releasePlayer records the window index
 * and position, frees the player and dismisses the dialog, and the next initializePlayer seeks
 * back to that spot. Which lifecycle callbacks create and free the player depends on the API
 * level, and onPageActive forces a counter refresh and a new player. The counter comes either from
 * the stored logged-in user or from a presenter call whose reply arrives in
 * successUpdateStoryVisitCounter.
 */
package com.app.Immerch.ui.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.Immerch.R;
import com.app.Immerch.base.BaseFragment;
import com.app.Immerch.listener.CheckNetworkListener;
import com.app.Immerch.listener.iPageActive;
import com.app.Immerch.model.BaseModel;
import com.app.Immerch.model.UpdateStoryVisitPojo;
import com.app.Immerch.model.register.User;
import com.app.Immerch.ui.presenter.StoryPresenter;
import com.app.Immerch.ui.view.StoryView;
import com.app.Immerch.utility.PreferenceHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Locale;

import retrofit2.Call;

/**
 * Use the {@link StoryFragment#newInstance} factory method to
 * create an instance of this fragment.
 */

public class StoryFragment extends BaseFragment<StoryView, StoryPresenter> implements StoryView, iPageActive, Player.EventListener {


    /**
     * Filled by ButterKnife.bind in onViewCreated, so these fields are null before that call.
     */
    @BindView(R.id.txtView)
    AppCompatTextView txtView;

    @BindView(R.id.playerView)
    PlayerView playerView;

    @BindView(R.id.llVideoPlay)
    LinearLayout llVideoPlay;

    @BindView(R.id.thumbnail)
    AppCompatImageView imgThumbail;

    /**
     * Parent that playerView is put back into when fullscreen is closed.
     */
    @BindView(R.id.main_media_frame)
    FrameLayout main_media_frame;

    private static final String ARG_USER = "user";
    /**
     * Set by newInstance or restored from the arguments in onCreate; initUI and initExoPlayer
     * dereference it without a null check.
     */
    private User user;

    /**
     * Bundle keys under which the resume point and fullscreen flag survive recreation;
     * onSaveInstanceState writes them and onViewCreated reads them back.
     */
    private final String STATE_RESUME_WINDOW = "resumeWindow";
    private final String STATE_RESUME_POSITION = "resumePosition";
    private final String STATE_PLAYER_FULLSCREEN = "playerFullscreen";
    private Dialog mFullScreenDialog;
    /**
     * Resume point recorded by releasePlayer and applied by initExoPlayer through seekTo; both
     * start at 0, so a first player plays window 0 from its start.
     */
    private long mResumePosition;
    private int mResumeWindow;
    /**
     * True while playerView sits inside mFullScreenDialog; initializePlayer reads it to reopen
     * fullscreen after the player is rebuilt.
     */
    private boolean mExoPlayerFullscreen = false;
    /**
     * Icon inside the player's controller, found by initFullscreenButton; it must be looked up
     * before the open or close methods change its drawable.
     */
    private AppCompatImageView mFullScreenIcon;

    /**
     * A single adaptive selection factory, shared by every track selector that initExoPlayer
     * builds.
     */
    private ExoTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory();

    public StoryFragment() {
        // Required empty public constructor
    }


    /**
     * The user is also kept in the fragment arguments as JSON, so a fragment recreated by the
     * system reads it back in onCreate, before initUI and initExoPlayer dereference it.
     */
    public static StoryFragment newInstance(User user) {
        StoryFragment fragment = new StoryFragment();
        fragment.setUser(user);
        Bundle args = new Bundle();
        args.putString(ARG_USER, new Gson().toJson(user));
        fragment.setArguments(args);
        return fragment;
    }

    public void setUser(User user) {
        this.user = user;
    }


    @Override
    public StoryPresenter initView() {
        return new StoryPresenter(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (user == null && getArguments() != null)
            user = new Gson().fromJson(getArguments().getString(ARG_USER), User.class);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_story, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        if (savedInstanceState != null) {
            // Restores the values written by onSaveInstanceState; this runs before onStart, so the
            // first player already seeks to the saved spot.
            mResumeWindow = savedInstanceState.getInt(STATE_RESUME_WINDOW);
            mResumePosition = savedInstanceState.getLong(STATE_RESUME_POSITION);
            mExoPlayerFullscreen = savedInstanceState.getBoolean(STATE_PLAYER_FULLSCREEN);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The values saved are those last recorded by releasePlayer, not read from a live player.
        outState.putInt(STATE_RESUME_WINDOW, mResumeWindow);
        outState.putLong(STATE_RESUME_POSITION, mResumePosition);
        outState.putBoolean(STATE_PLAYER_FULLSCREEN, mExoPlayerFullscreen);
        super.onSaveInstanceState(outState);
    }

    private void initFullscreenDialog() {

        // A new dialog is built on every initializePlayer call; its back handler moves the player
        // view back into the page before the default back handling runs.
        mFullScreenDialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen) {
            @Override
            public void onBackPressed() {
                if (mExoPlayerFullscreen) {
                    closeFullscreenDialog();
                }
                super.onBackPressed();
            }
        };
    }


    /**
     * Moves playerView out of main_media_frame into the fullscreen dialog, swaps the icon to the
     * exit drawable, sets the flag, then shows the dialog.
     */
    private void openFullscreenDialog() {


        ((ViewGroup) playerView.getParent()).removeView(playerView);
        // Added only after the removeView above, because Android throws if a view that still has a
        // parent is added to another one.
        mFullScreenDialog.addContentView(playerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mFullScreenIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_exit_full_screen));
        mExoPlayerFullscreen = true;
        mFullScreenDialog.show();
    }


    /**
     * Reverse of openFullscreenDialog: reattaches playerView to main_media_frame, clears the flag
     * and dismisses the dialog.
     */
    private void closeFullscreenDialog() {

        ((ViewGroup) playerView.getParent()).removeView(playerView);
        main_media_frame.addView(playerView);
        mExoPlayerFullscreen = false;
        mFullScreenDialog.dismiss();
        mFullScreenIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_full_screen));
    }


    private void initFullscreenButton() {

        // The icon and button are looked up inside playerView's controller, so its layout must
        // contain exo_fullscreen_icon and exo_fullscreen_button or the calls below fail on null.
        PlayerControlView controlView = playerView.findViewById(R.id.exo_controller);

        mFullScreenIcon = controlView.findViewById(R.id.exo_fullscreen_icon);
        mFullScreenIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_full_screen));
        FrameLayout fullScreenButton = controlView.findViewById(R.id.exo_fullscreen_button);
        // One button toggles both ways, choosing the direction by mExoPlayerFullscreen.
        fullScreenButton.setOnClickListener(v -> {
            if (!mExoPlayerFullscreen) {
                openFullscreenDialog();
            } else {
                closeFullscreenDialog();
            }

        });
    }


    private void initExoPlayer() {

        // The thumbnail skips both disk and memory caches, so it is fetched again each time; it
        // covers the view until the player reaches the ready state.
        Glide.with(activity).load(user.getUser_profile_video_thumb()).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)).into(imgThumbail);
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(activity, Util.getUserAgent(getActivity(), "mediaPlayerSample"));
        ProgressiveMediaSource.Factory extractorMediaSourceFactory = new ProgressiveMediaSource.Factory(dataSourceFactory);
        ProgressiveMediaSource videoSource = extractorMediaSourceFactory.createMediaSource(Uri.parse(user.getUser_profile_video()));

        SimpleExoPlayer player = new SimpleExoPlayer.Builder(getActivity()).setTrackSelector(trackSelector).build();
        // Seeks to the point recorded by releasePlayer or restored from saved state; on a first
        // play both values are 0.
        player.seekTo(mResumeWindow, mResumePosition);
        // Hide the thumbnail once the video is ready to play
        player.addListener(new Player.EventListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                if (playbackState == Player.STATE_READY) {
                    imgThumbail.setVisibility(View.GONE);
                }
            }
        });

        // Passing false for resetPosition keeps the seek made above instead of starting from the
        // default position.
        player.prepare(videoSource, false, false);
        // Playback starts by itself once enough media is buffered.
        player.setPlayWhenReady(true);
        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
        playerView.setShutterBackgroundColor(Color.TRANSPARENT);
        playerView.setPlayer(player);
        playerView.requestFocus();
        // The controls stay hidden until the user taps the view.
        playerView.setControllerAutoShow(false);

    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initUI runs here, after onViewCreated has bound txtView.
        initUI();
    }

    private void initUI() {
        // For the logged-in user's own story the count comes from the stored user's media views
        // and no request is sent; any other story triggers a visit update whose result arrives in
        // successUpdateStoryVisitCounter.
        if (user.isCurrent()) {
            txtView.setText(String.format(Locale.ENGLISH, "%d", PreferenceHelper.getInstance().getUser().getMedia_views()));
        } else {

            CheckNetworkListener listener = () -> {
                activity.showProgressDialog();
                presenter.callUpdateStoryVisitCounterApi(user.getUsername(), getParam());
            };
            // The listener is handed over as the retry action; when the check returns true it is
            // run at once.
            if (activity.isNetworkAvailable(getView(), listener)) {
                listener.onRetryClick();
            }
        }
    }

    private HashMap<String, String> getParam() {
        HashMap<String, String> params = new HashMap<>();
        // The viewer is identified by the stored logged-in user's username; the story owner's
        // username goes to the presenter as a separate argument.
        params.put("viewed_by_user_id", PreferenceHelper.getInstance().getUser().getUsername());
        return params;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check in releasePlayer skips the player part when onStop has already released
        // it, so calling it again here is harmless.
        releasePlayer();
    }

    @Override
    public void onStop() {
        super.onStop();
        releasePlayer();
    }

    @Override
    public void onPause() {
        super.onPause();
        // On API 23 and below the player is freed in onPause and rebuilt in onResume; above 23 it
        // lives from onStart to onStop, matching where initializePlayer is called.
        if (Util.SDK_INT <= 23) {
            releasePlayer();
        }
    }

    public void releasePlayer() {
        if (playerView != null && playerView.getPlayer() != null) {
            // Captured before release so the next initExoPlayer can seek back; Math.max stores any
            // negative content position as 0, so -1 becomes 0.
            mResumeWindow = playerView.getPlayer().getCurrentWindowIndex();
            mResumePosition = Math.max(0, playerView.getPlayer().getContentPosition());
            playerView.getPlayer().release();
            // Clearing the player makes later calls see a null player and skip this block.
            playerView.setPlayer(null);
        }
        if (mFullScreenDialog != null) {
            // Only the dialog is dismissed; mExoPlayerFullscreen is left as is, so the next
            // initializePlayer moves the view into a new fullscreen dialog.
            mFullScreenDialog.dismiss();
        }


    }


    @Override
    public void onStart() {
        super.onStart();
        if (Util.SDK_INT > 23) {
            initializePlayer();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (Util.SDK_INT <= 23) {
            initializePlayer();
        }
    }


    @Override
    public void onPageActive(String activeVideoUrl) {
        // The visit counter is refreshed, and the player is released before it is rebuilt, so the
        // new player starts from the position just recorded.
        initUI();
        releasePlayer();
        initializePlayer();
    }

    private void initializePlayer() {
        // Order matters: the dialog and mFullScreenIcon must exist before the fullscreen branch
        // below uses them.
        initFullscreenDialog();
        initFullscreenButton();
        initExoPlayer();
        // Restores fullscreen after a rebuild, doing the same moves as openFullscreenDialog
        // without flipping the flag.
        if (mExoPlayerFullscreen) {
            ((ViewGroup) playerView.getParent()).removeView(playerView);
            mFullScreenDialog.addContentView(playerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mFullScreenIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_exit_full_screen));
            mFullScreenDialog.show();
        }
    }

    @Override
    public void successUpdateStoryVisitCounter(UpdateStoryVisitPojo pojo) {
        activity.hideProgressDialog();
        // On success, pojo.getData() is the new count shown in txtView; otherwise the server
        // message is shown in a snackbar.
        if (pojo.getSuccess()) {
            txtView.setText(String.format(Locale.ENGLISH, "%d", pojo.getData()));
        } else {
            showSnackBar(pojo.getMessage());
        }
    }


    @Override
    public void onLoadingChanged(boolean isLoading) {
    }

    /**
     * The thumbnail is hidden by the separate listener added in initExoPlayer, not here.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
    }

    @Override
    public void onError(Call<? extends BaseModel> call, Throwable e) {
        // Both failure paths close the progress dialog that initUI opened before the request.
        super.onError(call, e);
        activity.hideProgressDialog();
    }

    @Override
    public void onFailure(BaseModel pojo, int status) {
        super.onFailure(pojo, status);
        activity.hideProgressDialog();
    }
}
