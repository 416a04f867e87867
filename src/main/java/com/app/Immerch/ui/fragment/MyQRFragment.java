/*
 * Shows a user's QR code image and lets the user share it together with a profile link. The user
 * comes from newInstance, or from the JSON in the arguments when onCreate finds it null.
 * onViewCreated binds the views and has Glide load the user's QR code into the image. Tapping
 * share runs shareQR, which first checks both storage permissions; if either is missing it
 * requests them and returns. onRequestPermissionsResult then retries shareQR when both are
 * granted, or shows a snackbar otherwise. Sharing writes the shown bitmap to the media store and
 * sends its URI through a chooser.
 */
package com.app.Immerch.ui.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.Immerch.R;
import com.app.Immerch.base.BaseFragment;
import com.app.Immerch.model.register.User;
import com.app.Immerch.ui.presenter.MyQRPresenter;
import com.app.Immerch.ui.view.MyQRView;
import com.app.Immerch.utility.Util;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

/**
 * Acts as its own MyQRView, handing itself to the presenter built in initView.
 */
public class MyQRFragment extends BaseFragment<MyQRView, MyQRPresenter> implements MyQRView {

    /**
     * Request code that ties onRequestPermissionsResult to the request made in isStorageAllowed.
     */
    private static final int STORAGE_PERMISSION_CODE = 211;
    /**
     * Bundle key for the JSON form of user.
     */
    private static final String ARG_USER = "user";
    /**
     * Set by setUser or restored in onCreate; read by onViewCreated and shareQR.
     */
    private User user;

    @BindView(R.id.imgQyCode)
    AppCompatImageView imgQyCode;
    @BindView(R.id.btn_share)
    AppCompatImageView imgShare;

    /**
     * user is also kept in the arguments as JSON, so a fragment recreated by the system reads it
     * back in onCreate, before onViewCreated needs it.
     */
    public static MyQRFragment newInstance(User user) {
        MyQRFragment myQRFragment = new MyQRFragment();
        // Also set directly, so onCreate skips parsing the arguments for a fresh instance.
        myQRFragment.setUser(user);
        Bundle args = new Bundle();
        args.putString(ARG_USER, new Gson().toJson(user));
        myQRFragment.setArguments(args);
        return myQRFragment;
    }

    public void setUser(User user) {
        this.user = user;
    }

    @Override
    public MyQRPresenter initView() {
        return new MyQRPresenter(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A user already set through setUser wins over the stored JSON.
        if (user == null && getArguments() != null)
            user = new Gson().fromJson(getArguments().getString(ARG_USER), User.class);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_qr, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View parentView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(parentView, savedInstanceState);
        // Binding must come before the Glide call, which needs imgQyCode to be non-null.
        ButterKnife.bind(this, parentView);

        // Glide loads asynchronously, so the image may still have no drawable when share is
        // tapped.
        Glide.with(activity).load(user.getQr_code()).into(imgQyCode);
    }

    @OnClick(R.id.btn_share)
    public void onViewClicked() {
        shareQR();
    }

    private void shareQR() {
        // When permission is missing, this call only starts the request; the share itself is
        // retried from onRequestPermissionsResult.
        if(isStorageAllowed()) {
            Drawable imgDrawable = imgQyCode.getDrawable();
            // Does nothing while no image has loaded yet.
            if (imgDrawable != null) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TEXT, "https://profiles.example/" + user.getUsername());
                // Saves the bitmap into the media store with an empty title and no description.
                // The returned URI string, or null on failure, is what gets shared.
                String path = MediaStore.Images.Media.insertImage(baseActivity.getContentResolver(), ((BitmapDrawable) imgDrawable).getBitmap(), "", null);
                if (null == path) {
                    Util.TOAST("Unable to fetch image, Try again!");
                    return;
                }
                Uri screenshotUri = Uri.parse(path);
                shareIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
                // The wildcard image type lets the chooser offer apps that accept any image along
                // with the text.
                shareIntent.setType("image/*");
                startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.share_qr)));
            }
        }
    }

    private boolean isStorageAllowed() {
        // Both permissions must be granted; a denial of either one triggers a request for both.
        int resultFirst = ContextCompat.checkSelfPermission(baseActivity, Manifest.permission.READ_EXTERNAL_STORAGE);
        int resultSecond = ContextCompat.checkSelfPermission(baseActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (resultFirst == PackageManager.PERMISSION_GRANTED && resultSecond == PackageManager.PERMISSION_GRANTED) {
            return true;
        }

        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_PERMISSION_CODE);

        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case STORAGE_PERMISSION_CODE:
                // Results come in the order they were requested: read first, then write.
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED) && (grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                    shareQR();
                } else
                    showSnackBar(baseActivity.getString(R.string.you_have_to_allow_permission));
                break;
        }
    }
}
