/*
 * Lets the signed-in user edit their profile. initUI fills the form from the user cached in
 * PreferenceHelper. Pickers replace the profile image, the profile video and the country, and the
 * save menu action sends the fields and any picked files through EditProfilePresenter. On success,
 * successEditProfile stores the returned user and leaves the screen. The profile video plays in an
 * ExoPlayer that is built in onResume and released in onPause, with its window and position kept
 * in mResumeWindow and mResumePosition across that cycle and across saved state.
 */
package com.app.Immerch.ui.fragment;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.Immerch.R;
import com.app.Immerch.base.BaseFragment;
import com.app.Immerch.listener.CheckNetworkListener;
import com.app.Immerch.model.CountriesPojo;
import com.app.Immerch.model.Media;
import com.app.Immerch.model.register.User;
import com.app.Immerch.model.register.UserPojo;
import com.app.Immerch.ui.dialog.DialogCountryCode;
import com.app.Immerch.ui.presenter.EditProfilePresenter;
import com.app.Immerch.ui.view.EditProfileView;
import com.app.Immerch.utility.GlideUtil;
import com.app.Immerch.utility.MediaPickerCallback;
import com.app.Immerch.utility.ParseJSONFromAsset;
import com.app.Immerch.utility.PreferenceHelper;
import com.app.Immerch.utility.TextUtil;
import com.app.Immerch.views.BottomSheetFilePicker;
import com.app.Immerch.views.EditText;
import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;

/**
 * Serves as its own presenter view and image picker callback; the video picker gets a separate
 * anonymous callback, so image picks and video picks reach different handlers.
 */
public class EditProfileFragment extends BaseFragment<EditProfileView, EditProfilePresenter>
        implements EditProfileView, Player.EventListener, MediaPickerCallback {

    @BindView(R.id.imageView)
    RoundedImageView imageView;
    @BindView(R.id.edt_name)
    EditText edt_name;
    @BindView(R.id.edt_status)
    EditText edt_status;
    @BindView(R.id.txt_code)
    AppCompatTextView txt_code;
    @BindView(R.id.edt_mobile)
    EditText edt_mobile;
    @BindView(R.id.edt_email)
    EditText edt_email;
    @BindView(R.id.edt_facebook)
    EditText edt_facebook;
    @BindView(R.id.edt_drop_box)
    EditText edt_drop_box;
    @BindView(R.id.edt_instagram)
    EditText edt_instagram;
    @BindView(R.id.edt_linked_in)
    EditText edt_linked_in;
    @BindView(R.id.edt_website)
    EditText edt_website;
    @BindView(R.id.edt_music)
    EditText edt_music;
    @BindView(R.id.ic_flag)
    AppCompatImageView ic_flag;
    @BindView(R.id.layout_country)
    LinearLayout layout_country;
    @BindView(R.id.img_thumbnail)
    AppCompatImageView img_thumbnail;
    @BindView(R.id.playerView)
    PlayerView playerView;
    User user;
    /**
     * Bundle keys under which onSaveInstanceState stores the player position and onViewCreated
     * reads it back.
     */
    private final String STATE_RESUME_WINDOW = "resumeWindow";
    private final String STATE_RESUME_POSITION = "resumePosition";
    /**
     * Video source last played or picked; while null, initializePlayer falls back to the stored
     * profile video URL.
     */
    private Uri uri;
    /**
     * Image picked in this session; while null, save sends no image file.
     */
    private Media image;
    private Media video;
    private int mResumeWindow;
    private long mResumePosition;
    /**
     * Two-letter country code sent as country_code; it stays empty if no country in the list
     * matched.
     */
    private String countryCode = "";
    private boolean isRemoveStory = false;
    private boolean isRemoveProfilePic = false;

    public static EditProfileFragment newInstance() {
        Bundle bundle = new Bundle();
        EditProfileFragment fragment = new EditProfileFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public EditProfilePresenter initView() {
        return new EditProfilePresenter(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Required for onCreateOptionsMenu to be called, which is where the save action is made
        // visible.
        setHasOptionsMenu(true);
        // A country picker that the system restored along with this screen is linked to it again.
        DialogCountryCode picker = (DialogCountryCode) baseActivity.getSupportFragmentManager().findFragmentByTag(DialogCountryCode.class.getSimpleName());
        if (picker != null) picker.setCallBack(this::setCountryData);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_edit_profile, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        // Restores the player position before initUI; onResume later builds the player and seeks
        // to these values.
        if (savedInstanceState != null) {
            mResumeWindow = savedInstanceState.getInt(STATE_RESUME_WINDOW);
            mResumePosition = savedInstanceState.getLong(STATE_RESUME_POSITION);
        }
        initUI();
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.findItem(R.id.action_save).setVisible(true);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.action_save) {
            // Holds the whole save step so that the network check can receive it as a retry
            // action.
            CheckNetworkListener listener = () -> {
                activity.showProgressDialog();

                File imageFile = null;
                if (image != null) {
                    // A picked image with a local thumbnail uploads the thumbnail instead of the
                    // full file.
                    if (image.hasLocalThumb())
                        imageFile = image.getLocalThumbFile();
                    else
                        imageFile = image.getLocalFile();

                }

                File videoThumbnail = null;
                if (video != null)
                    videoThumbnail = video.getLocalThumbFile();
                File videoFile = null;
                if (video != null)
                    videoFile = video.getLocalFile();
                String extension = null;
                if (video != null)
                    extension = video.getExtension();
                // Media that was not picked goes to the presenter as null, together with the
                // current form values from getEditProfileParam.
                presenter.callEditProfileApi(PreferenceHelper.getInstance().getUser().getUsername().trim(), imageFile, videoFile, getEditProfileParam(), extension, isRemoveProfilePic, isRemoveStory, videoThumbnail);
            };
            // When the check reports a connection, the save runs at once through the same
            // listener.
            if (activity.isNetworkAvailable(getView(), listener))
                listener.onRetryClick();
            return false;
        }
        return super.onOptionsItemSelected(item);
    }


    private void initUI() {
        activity.setTitle(R.string.edit_profile);
        user = PreferenceHelper.getInstance().getUser();

        img_thumbnail.setVisibility(View.VISIBLE);
        // The player area is shown only when the stored user already has a profile video URL.
        playerView.setVisibility(TextUtil.isNullOrEmpty(user.getUser_profile_video()) ? View.GONE : View.VISIBLE);

        Glide.with(activity).load(user.getUser_profile_image()).thumbnail(GlideUtil.getDefaultThumbnail(activity)).apply(GlideUtil.BuildRequestOptionRounded(R.drawable.ic_login_logo)).into(imageView);

        edt_name.setText(user.getName());
        edt_status.setText(user.getUser_profile_status());
        // Phone number is stored as "(code)number"
        if (!user.getPhone_number().trim().isEmpty()) {
            // Splits on ")"; for example "(+91)9876543210" gives "(+91)" split into "(+91" and
            // "9876543210".
            String[] splitBy = user.getPhone_number().trim().split("\\)");
            String split = user.getPhone_number().trim().split("\\)")[0];
            // Without a ")" there is no second part, so the mobile field stays empty.
            if (splitBy.length == 2)
                edt_mobile.setText(user.getPhone_number().trim().split("\\)")[1]);
            // Removing "(" turns "(+91" into "+91" for the code label.
            txt_code.setText(split.replaceAll("\\(", ""));
            // An empty code part falls back to the device's network country; otherwise the flag is
            // looked up from the stored country_code.
            if (TextUtil.isNullOrEmpty(split))
                getCurrentCountryCode();
            else getCurrentCountryFlagByCode(user.getCountry_code());
        } else getCurrentCountryCode();

        edt_email.setText(user.getProfile_email());
        edt_facebook.setText(user.getFacebook_url());
        edt_drop_box.setText(user.getDropbox_url());
        edt_instagram.setText(user.getInstagram_url());
        edt_linked_in.setText(user.getLinkedin_url());
        edt_website.setText(user.getWebsite_url());
        edt_music.setText(user.getMusic_url());
    }

    private void setCountryData(CountriesPojo pojo) {
        // Only the first calling code is shown; for example, calling codes ["44"] give the label
        // "+44".
        txt_code.setText(String.format("+%s", pojo.getCallingCodes().get(0)));
        GlideUtil.svgLoader(getActivity(), pojo.getFlag(), ic_flag);
        // Trimmed, because this value is sent unchanged as the country_code field.
        countryCode = pojo.getAlpha2Code().trim();
    }

    private void openCountryPicker() {
        DialogCountryCode countryCode = DialogCountryCode.newInstance(EditProfileFragment.this::setCountryData);
        // The tag is the dialog's class simple name, the same tag onCreate searches for to
        // reattach the callback after recreation.
        countryCode.show(baseActivity.getSupportFragmentManager(), countryCode.getClass().getSimpleName());
    }

    private void getCurrentCountryCode() {
        TelephonyManager tm = (TelephonyManager) baseActivity.getSystemService(Context.TELEPHONY_SERVICE);
        // Without a TelephonyManager no country is set, and countryCode stays empty.
        if (tm == null) return;
        String countryCodeValue = tm.getNetworkCountryIso();
        // An empty network ISO code falls back to "us".
        if (TextUtil.isNullOrEmpty(countryCodeValue))
            countryCodeValue = "us";
        List<CountriesPojo> countryList = ParseJSONFromAsset.getCountryList(requireActivity());
        // Matching ignores case, since the network ISO code may be lower case. Every match calls
        // setCountryData, so the last match wins.
        for (int i = 0; i < countryList.size(); i++) {
            if (countryCodeValue.trim().equalsIgnoreCase(countryList.get(i).getAlpha2Code())) {
                setCountryData(countryList.get(i));
            }
        }
    }

    private void getCurrentCountryFlagByCode(String countryCodeValue) {
        // Removes any "+" before comparing against the list's two-letter codes.
        countryCodeValue = countryCodeValue.replaceAll("\\+", "");
        List<CountriesPojo> countryList = ParseJSONFromAsset.getCountryList(getActivity());
        for (int i = 0; i < countryList.size(); i++) {
            if (countryCodeValue.trim().equalsIgnoreCase(countryList.get(i).getAlpha2Code())) {
                setCountryData(countryList.get(i));
            }
        }
    }

    /**
     * Tapping the thumbnail or the player both open the same video picker.
     */
    @OnClick({R.id.imageView, R.id.layout_country, R.id.img_thumbnail, R.id.playerView})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.imageView:
                BottomSheetFilePicker imagePicker = new BottomSheetFilePicker();
                // Image picks come back through this fragment's own onPickedSuccess.
                imagePicker.setMediaListenerCallback(BottomSheetFilePicker.TYPE_IMAGE, this);
                imagePicker.show(activity.getSupportFragmentManager(), "take_image");
                break;

            case R.id.layout_country:
                openCountryPicker();
                break;
            case R.id.img_thumbnail:
            case R.id.playerView:
                BottomSheetFilePicker videoPicker = new BottomSheetFilePicker();
                videoPicker.setMediaListenerCallback(BottomSheetFilePicker.TYPE_VIDEO, new MediaPickerCallback() {

                    @Override
                    public void onPickedSuccess(Media mediaFile) {

                        if (mediaFile == null)
                            return;

                        // Releasing first saves the old player's position and frees it before a
                        // new source is prepared.
                        releasePlayer();
                        if (mediaFile.isVideo()) {
                            video = mediaFile;
                            // A newly picked video starts at its beginning instead of at the
                            // position saved from the released player.
                            mResumeWindow = 0;
                            mResumePosition = 0;
                            // The local file path becomes the player source and is kept in uri, so
                            // onResume can rebuild the player from it.
                            uri = Uri.parse(video.getLocalFile().getPath());
                        } else
                            Glide.with(activity).load(mediaFile.hasLocalThumb() ? mediaFile.getLocalThumbFile() : mediaFile.getLocalFile()).apply(GlideUtil.BuildRequestOptionNormal(R.drawable.exo_edit_mode_logo)).into(img_thumbnail);
                        // If the pick was not a video, uri keeps its earlier value, so the
                        // previous source is played again.
                        initializePlayer(uri);
                    }

                    @Override
                    public void onPickedError(String message) {

                    }

                    @Override
                    public void showProgressBar(boolean visible) {

                    }
                });
                videoPicker.show(activity.getSupportFragmentManager(), "take_video");
                break;

        }
    }

    /**
     * Builds the multipart text fields for the edit request from the current form state.
     */
    public HashMap<String, RequestBody> getEditProfileParam() {
        HashMap<String, RequestBody> param = new HashMap<>();
        param.put("name", edt_name.getRequestBody());
        // Rebuilds the "(code)number" format that initUI parses; "+91" and "9876543210" become
        // "(+91)9876543210".
        param.put("phone_number", RequestBody.create(EditText.MEDIA_TYPE_TEXT, "(" + txt_code.getText().toString() + ")" + edt_mobile.getString()));
        param.put("country_code", RequestBody.create(EditText.MEDIA_TYPE_TEXT, countryCode));
        param.put("profile_email", edt_email.getRequestBody());
        param.put("user_profile_status", edt_status.getRequestBody());
        param.put("instagram_url", edt_instagram.getRequestBody());
        param.put("facebook_url", edt_facebook.getRequestBody());
        param.put("linkedin_url", edt_linked_in.getRequestBody());
        param.put("dropbox_url", edt_drop_box.getRequestBody());
        param.put("website_url", edt_website.getRequestBody());
        param.put("music_url", edt_music.getRequestBody());

        if (isRemoveProfilePic)
            param.put("user_profile_image", RequestBody.create(EditText.MEDIA_TYPE_TEXT, "null"));
        if (isRemoveStory)
            param.put("user_profile_video", RequestBody.create(EditText.MEDIA_TYPE_TEXT, "null"));
        return param;
    }

    private void initializePlayer(Uri uri) {
        try {
            // With no picked or earlier source, the stored profile video URL is used. With
            // neither, no player is built.
            if (uri == null && !TextUtil.isNullOrEmpty(user.getUser_profile_video()))
                uri = Uri.parse(user.getUser_profile_video());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (uri != null)
            initExoPlayer(uri);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // onPause runs before this, so the values come from releasePlayer.
        outState.putInt(STATE_RESUME_WINDOW, mResumeWindow);
        outState.putLong(STATE_RESUME_POSITION, mResumePosition);
        super.onSaveInstanceState(outState);
    }

    private void initExoPlayer(Uri url) {
        this.uri = url;
        img_thumbnail.setVisibility(View.VISIBLE);
        // Shows the stored video thumbnail, with a default image, until the player takes over this
        // area.
        Glide.with(activity).load(PreferenceHelper.getInstance().getUser().getUser_profile_video_thumb()).thumbnail(GlideUtil.getDefaultThumbnail(activity, R.drawable.exo_edit_mode_logo)).apply(GlideUtil.getDefaultThumbnail(activity, R.drawable.exo_edit_mode_logo)).into(img_thumbnail);

        if (url == null) return;

        img_thumbnail.setVisibility(View.GONE);
        playerView.setVisibility(View.VISIBLE);
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(activity, Util.getUserAgent(activity, activity.getString(R.string.app_name)));
        // Creates a progressive (single-file) source that can read both the local picked path and
        // the remote profile URL.
        MediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(url);
        SimpleExoPlayer simpleExoPlayer = new SimpleExoPlayer.Builder(activity).setTrackSelector(new DefaultTrackSelector(new AdaptiveTrackSelection.Factory())).build();
        // Seeking before prepare, with resetPosition false, makes playback resume at the saved
        // window and position.
        simpleExoPlayer.seekTo(mResumeWindow, mResumePosition);
        simpleExoPlayer.prepare(mediaSource, false, false);
        // The player stays paused until the user starts it with the controls.
        simpleExoPlayer.setPlayWhenReady(false);
        playerView.setShutterBackgroundColor(Color.TRANSPARENT);
        playerView.setPlayer(simpleExoPlayer);
        playerView.requestFocus();
        playerView.setControllerAutoShow(true);
    }

    private void releasePlayer() {
        if (playerView != null && playerView.getPlayer() != null) {
            mResumeWindow = playerView.getPlayer().getCurrentWindowIndex();
            // Clamped at zero so that a negative position is never passed to seekTo later.
            mResumePosition = Math.max(0, playerView.getPlayer().getContentPosition());
            playerView.getPlayer().release();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        activity.setTitle(R.string.edit_profile);
        // Rebuilds the player that onPause released, from uri or from the profile video URL.
        initializePlayer(uri);
    }

    @Override
    public void onPause() {
        super.onPause();
        releasePlayer();
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // The value 3 is Player.STATE_READY; once ready, the thumbnail is hidden.
        if (playbackState == 3) {
            img_thumbnail.setVisibility(View.GONE);
        }
    }

    @Override
    public void successEditProfile(UserPojo pojo) {
        // The progress dialog opened at save is closed whatever the outcome.
        activity.hideProgressDialog();
        if (pojo.getSuccess()) {
            // The returned user replaces the cached one, so initUI shows the new values the next
            // time this screen opens.
            PreferenceHelper.getInstance().setUser(pojo.getUser());
            activity.onBackPressed();
        } else {
            showSnackBar(pojo.getMessage());
        }
    }


    @Override
    public void onPickedSuccess(Media mediaFile) {
        if (mediaFile == null) return;
        // Only images are accepted here; videos come through the separate callback set up in
        // onViewClicked.
        if (mediaFile.isImage()) {
            this.image = mediaFile;
            Glide.with(activity).load(mediaFile.hasLocalThumb() ? mediaFile.getLocalThumbFile() : mediaFile.getLocalFile()).apply(GlideUtil.BuildRequestOptionRounded(R.drawable.ic_profile)).into(imageView);
        }
    }

    @Override
    public void onPickedError(String message) {

    }

    @Override
    public void showProgressBar(boolean visible) {

    }
}
