package com.app.Immerch.views;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.app.Immerch.R;
import com.app.Immerch.enumeration.MediaType;
import com.app.Immerch.model.Media;
import com.app.Immerch.model.Thumb;
import com.app.Immerch.utility.FileUtil;
import com.app.Immerch.utility.FilePickerListener;
import com.app.Immerch.utility.MediaPickerCallback;
import com.app.Immerch.utility.Util;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.io.File;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

/**
 * Bottom sheet that gets a file for a message or a profile: a picture or a video from the camera,
 * a picture or a video from the gallery, or any document. The type given with the callback says
 * what is wanted and so which sources the sheet offers; setAction(type) skips the sheet and opens
 * that type's first source at once (camera for IMAGE and VIDEO, gallery for IMAGE_VIDEO, the
 * document picker for DOCUMENT). The chosen file is copied into the app's own storage and handed
 * back as a Media through the MediaPickerCallback, null when the user backs out; without a
 * callback, the FilePickerListener screen that opened the sheet gets it as a Thumb.
 */
public class BottomSheetFilePicker extends BottomSheetDialogFragment {

    public static final int TYPE_ANY = 0;
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 4;
    public static final int TYPE_IMAGE_VIDEO = 7;
    public static final int TYPE_DOCUMENT = 9;

    /** Suffix of the FileProvider authority (package name + this) through which the camera writes. */
    public static final String FILE_PROVIDER = ".fileprovider";

    private static final int REQUEST_CAMERA = 501;
    private static final int REQUEST_CONTENT = 502;
    private static final int REQUEST_CAMERA_PERMISSION = 503;
    private static final String STATE_CAMERA_TYPE = "camera_type";
    private static final String STATE_CAMERA_FILE = "camera_file";

    @BindView(R.id.views_picker_camera)
    TextView txtCamera;
    @BindView(R.id.views_picker_gallery)
    TextView txtGallery;
    @BindView(R.id.views_picker_document)
    TextView txtDocument;

    private int type = TYPE_ANY;
    private int action = TYPE_ANY;
    private MediaPickerCallback callback;
    private MediaType cameraType;
    private File cameraFile;
    private boolean contentAsDocument;
    // Set once a result (or its absence) has been handed back, so it is handed back only once.
    private boolean delivered;

    /**
     * type is one of the TYPE_* values: what the caller wants picked.
     */
    public void setMediaListenerCallback(int type, MediaPickerCallback callback) {
        this.type = type;
        this.callback = callback;
    }

    /**
     * Opens the source of this TYPE_* at once instead of offering the sheet's choices. Called
     * right after show(), before the sheet is created.
     */
    public void setAction(int action) {
        this.action = action;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            cameraType = (MediaType) savedInstanceState.getSerializable(STATE_CAMERA_TYPE);
            String path = savedInstanceState.getString(STATE_CAMERA_FILE);
            cameraFile = path == null ? null : new File(path);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(STATE_CAMERA_TYPE, cameraType);
        outState.putString(STATE_CAMERA_FILE, cameraFile == null ? null : cameraFile.getPath());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.views_bottom_sheet_file_picker, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        txtCamera.setVisibility(type == TYPE_IMAGE_VIDEO || type == TYPE_DOCUMENT ? View.GONE : View.VISIBLE);
        txtGallery.setVisibility(type == TYPE_DOCUMENT ? View.GONE : View.VISIBLE);
        txtDocument.setVisibility(type == TYPE_ANY || type == TYPE_DOCUMENT ? View.VISIBLE : View.GONE);
        if (action != TYPE_ANY && savedInstanceState == null) {
            view.setVisibility(View.GONE);
            switch (action) {
                case TYPE_IMAGE:
                    openCamera(MediaType.IMAGE);
                    break;
                case TYPE_VIDEO:
                    openCamera(MediaType.VIDEO);
                    break;
                case TYPE_DOCUMENT:
                    openDocuments();
                    break;
                default:
                    openGallery();
                    break;
            }
        }
    }

    @OnClick({R.id.views_picker_camera, R.id.views_picker_gallery, R.id.views_picker_document})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.views_picker_camera:
                openCamera(type == TYPE_VIDEO ? MediaType.VIDEO : MediaType.IMAGE);
                break;
            case R.id.views_picker_gallery:
                openGallery();
                break;
            case R.id.views_picker_document:
                openDocuments();
                break;
        }
    }

    private void openCamera(MediaType mediaType) {
        cameraType = mediaType;
        Context context = requireContext();
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
            return;
        }
        try {
            cameraFile = FileUtil.createNewFile(context, mediaType);
            if (cameraFile == null) {
                deliverError(null);
                return;
            }
            Uri output = FileProvider.getUriForFile(context, context.getPackageName() + FILE_PROVIDER, cameraFile);
            Intent intent = new Intent(mediaType == MediaType.VIDEO ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(intent, REQUEST_CAMERA);
        } catch (ActivityNotFoundException | IllegalArgumentException e) {
            deliverError(e.getMessage());
        }
    }

    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (type == TYPE_IMAGE) {
            intent.setType("image/*");
        } else if (type == TYPE_VIDEO) {
            intent.setType("video/*");
        } else {
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
        }
        openContent(intent, false);
    }

    private void openDocuments() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        openContent(intent, true);
    }

    private void openContent(Intent intent, boolean asDocument) {
        contentAsDocument = asDocument;
        try {
            startActivityForResult(intent, REQUEST_CONTENT);
        } catch (ActivityNotFoundException e) {
            deliverError(e.getMessage());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CAMERA_PERMISSION)
            return;
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera(cameraType);
        } else {
            deliverError(getString(R.string.views_picker_camera_permission));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA && requestCode != REQUEST_CONTENT)
            return;
        if (resultCode != Activity.RESULT_OK) {
            deliver(null);
            return;
        }
        Context context = requireContext().getApplicationContext();
        if (requestCode == REQUEST_CAMERA) {
            MediaType mediaType = cameraType;
            File file = cameraFile;
            prepare(() -> Thumb.generate(context, mediaType, file));
        } else {
            Uri uri = data == null ? null : data.getData();
            if (uri == null) {
                deliver(null);
                return;
            }
            boolean asDocument = contentAsDocument;
            prepare(() -> copyContent(context, uri, asDocument));
        }
    }

    private interface ThumbSource {
        Thumb get() throws Exception;
    }

    /**
     * Makes the Thumb away from the main thread, with the caller's progress shown meanwhile.
     */
    private void prepare(ThumbSource source) {
        if (callback != null) callback.showProgressBar(true);
        Util.executeInBackground(() -> {
            Thumb thumb = null;
            String error = null;
            try {
                thumb = source.get();
            } catch (Exception e) {
                error = e.getMessage();
            }
            Thumb result = thumb;
            String message = error;
            Util.executeOnMain(() -> {
                if (callback != null) callback.showProgressBar(false);
                if (result == null) {
                    deliverError(message);
                } else {
                    deliver(result);
                }
            });
        });
    }

    /**
     * Copies the picked content into a new file of the app. Documents stay documents; gallery
     * picks take their type from their MIME type.
     */
    private static Thumb copyContent(Context context, Uri uri, boolean asDocument) {
        String mime = context.getContentResolver().getType(uri);
        MediaType mediaType = asDocument ? MediaType.DOCUMENT : getMediaType(mime);
        String extension = getExtension(context, uri, mime);
        File file = extension == null
                ? FileUtil.createNewFile(context, mediaType)
                : FileUtil.createNewFile(context, mediaType, "." + extension);
        file = FileUtil.addContentToFile(context, uri, file);
        if (file == null || !file.exists())
            return null;
        return Thumb.generate(context, mediaType, file);
    }

    private static MediaType getMediaType(String mime) {
        if (mime == null)
            return MediaType.DOCUMENT;
        if (mime.equals("image/gif"))
            return MediaType.GIF;
        if (mime.startsWith("image/"))
            return MediaType.IMAGE;
        if (mime.startsWith("video/"))
            return MediaType.VIDEO;
        if (mime.startsWith("audio/"))
            return MediaType.AUDIO;
        return MediaType.DOCUMENT;
    }

    /**
     * The extension of the content's display name, else the one its MIME type maps to; null when
     * neither gives one.
     */
    private static String getExtension(Context context, Uri uri, String mime) {
        String name = null;
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
        } catch (Exception ignored) {
        }
        if (name == null) {
            name = uri.getLastPathSegment();
        }
        if (name != null && name.lastIndexOf('.') > 0 && name.lastIndexOf('.') < name.length() - 1) {
            return name.substring(name.lastIndexOf('.') + 1);
        }
        return mime == null ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(mime);
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        deliver(null);
    }

    /**
     * Hands the file back once: to the callback as a Media (null when nothing was picked), or,
     * with no callback, to the FilePickerListener screen.
     */
    private void deliver(@Nullable Thumb thumb) {
        if (delivered)
            return;
        delivered = true;
        if (callback != null) {
            callback.onPickedSuccess(thumb == null ? null : Media.create(thumb));
        } else if (thumb != null) {
            FilePickerListener listener = findFilePickerListener();
            if (listener != null) listener.onPicked(thumb);
        }
        dismissAllowingStateLoss();
    }

    private void deliverError(String message) {
        if (delivered)
            return;
        delivered = true;
        if (callback != null) {
            callback.onPickedError(message);
        }
        dismissAllowingStateLoss();
    }

    /**
     * The screen the sheet was opened from: its parent fragment, else the topmost fragment of the
     * same fragment manager, else the activity, whichever listens for picked files.
     */
    private FilePickerListener findFilePickerListener() {
        if (getParentFragment() instanceof FilePickerListener)
            return (FilePickerListener) getParentFragment();
        if (!isAdded())
            return null;
        FilePickerListener listener = null;
        for (Fragment fragment : getParentFragmentManager().getFragments()) {
            if (fragment instanceof FilePickerListener)
                listener = (FilePickerListener) fragment;
        }
        if (listener == null && getActivity() instanceof FilePickerListener)
            listener = (FilePickerListener) getActivity();
        return listener;
    }
}
