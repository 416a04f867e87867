/*
 * Shows one chat item full screen and closes itself when there is nothing to show. create stores
 * the item, and onViewCreated picks the view by media type: text goes in a TextView, video and
 * audio in a child VideoPlayFragment, and any other type as a picture in the PhotoView. A one-shot
 * item with an expiry schedules its own dismissal on a main-thread handler. onDestroyView cancels
 * that timer, and onDismiss marks a one-shot item expired and saves it.
 */
package com.app.Immerch.mediaplayback;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.app.Immerch.R;
import com.app.Immerch.db.StorageManager;
import com.app.Immerch.enumeration.MediaType;
import com.app.Immerch.model.Media;
import com.app.Immerch.model.xmpp.Item;
import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;

/**
 * Full-screen viewer for one chat item: pictures and GIFs in a PhotoView, video and audio in a
 * VideoPlayFragment, the text of a one-shot text message (ChatAdapter opens those here). A one-shot item closes when its expiry time has passed and is marked expired
 * when the viewer closes.
 */
public class GalleryFragment extends DialogFragment {

    @BindView(R.id.photoView)
    PhotoView photoView;
    @BindView(R.id.gallery_container)
    FrameLayout galleryContainer;
    @BindView(R.id.txt_message)
    TextView txtMessage;

    private Unbinder unbinder;
    private Item item;
    /**
     * Bound to the main looper, so the delayed dismissal runs on the UI thread. onDestroyView
     * clears everything posted to it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The item is kept only in this field, not in the fragment's arguments. When it is null,
     * onViewCreated closes the viewer at once.
     */
    public static GalleryFragment create(Item item) {
        GalleryFragment fragment = new GalleryFragment();
        fragment.item = item;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before the dialog is built, which is why it sits in onCreate. The
        // full-screen black theme makes the dialog cover the whole window.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_gallery, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding comes first because every branch below touches the bound views.
        unbinder = ButterKnife.bind(this, view);
        Media media = item == null ? null : item.getMedia();
        // The viewer closes when there is no item, or when a non-text item has no media. A text
        // item may have null media, since only its message is shown.
        if (media == null && (item == null || item.getMediaType() != MediaType.TEXT)) {
            dismissAllowingStateLoss();
            return;
        }
        // Past the check above, item is non-null, and media is non-null for every type but TEXT,
        // so the default branch can read media.
        switch (item.getMediaType()) {
            case TEXT: {
                photoView.setVisibility(View.GONE);
                txtMessage.setVisibility(View.VISIBLE);
                txtMessage.setText(item.getMessage());
                break;
            }
            case VIDEO:
            case AUDIO: {
                photoView.setVisibility(View.GONE);
                galleryContainer.setVisibility(View.VISIBLE);
                // The player is a child fragment placed in gallery_container, so it lives and dies
                // with this dialog.
                VideoPlayFragment videoPlayFragment = VideoPlayFragment.newInstance();
                videoPlayFragment.setMedia(item);
                getChildFragmentManager().beginTransaction()
                        .replace(R.id.gallery_container, videoPlayFragment)
                        .commitAllowingStateLoss();
                break;
            }
            // Covers IMAGE, GIF and every other type not listed above.
            default: {
                galleryContainer.setVisibility(View.GONE);
                photoView.setVisibility(View.VISIBLE);
                // Own uploads show the local file, finished downloads the downloaded file, anything
                // else the remote copy.
                Object source = media.hasLocalUrl() ? media.getLocalFile()
                        : media.isExist(requireContext()) ? media.getDownloadFile(requireContext()) : media.getRemote_url();
                // Glide.with(this) ties the load to this fragment, so it stops when the fragment
                // goes away.
                Glide.with(this).load(source).into(photoView);
                break;
            }
        }
        if (item.isOne_shot() && item.hasExpiry()) {
            // Handler.postDelayed takes milliseconds, so the expiry time is used as a delay
            // counted from when the view is shown. For example, 5000 closes the viewer five
            // seconds later.
            handler.postDelayed(this::dismissAllowingStateLoss, item.getExpiry_time());
        }
    }

    @Override
    public void onDestroyView() {
        // Drops a pending one-shot dismissal so it cannot fire after the view is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
        // Unbinding nulls the view fields, so the views must not be touched after this point.
        unbinder.unbind();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // A one-shot message can be viewed once.
        if (item != null && item.isOne_shot()) {
            // This runs however the dialog closes, including by the expiry timer, so a one-shot
            // item is marked expired and stored even after a brief look.
            item.setExpired(true);
            StorageManager.updateChat(item, null);
        }
    }
}
