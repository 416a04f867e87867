/*
 * Runs the camera scanner while this page is resumed and turns each accepted decoded text into a
 * view intent handed to the activity. Camera permission is requested from onResume. A denial is
 * remembered until onStop, so the request is not repeated when the closing dialog resumes the
 * page. BarcodeAnalyzer, re-enabled on each resume, decides whether a decoded result is handled.
 */
package com.app.Immerch.ui.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.app.Immerch.R;
import com.app.Immerch.base.BaseFragment;
import com.app.Immerch.ui.presenter.QrScanPresenter;
import com.app.Immerch.ui.view.QrScanView;
import com.app.Immerch.utility.BarcodeAnalyzer;
import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import java.util.List;

/**
 * Home page that scans QR codes with the camera. A profile link (https://profiles.example/<name>)
 * opens that profile, the same way HomeActivity opens such links.
 */
public class ScanFragment extends BaseFragment<QrScanView, QrScanPresenter> implements QrScanView, BarcodeCallback {

    /**
     * Request code matched in onRequestPermissionsResult; results for other codes are ignored.
     */
    private static final int PERMISSION_REQUEST_CAMERA = 1;

    @BindView(R.id.barcodeView)
    DecoratedBarcodeView barcodeView;

    private Unbinder unbinder;
    /**
     * Set on denial and read in onResume: closing the permission dialog resumes the page, so
     * without it a denial would ask again at once.
     */
    private boolean cameraPermissionDenied;
    private final BarcodeAnalyzer barcodeAnalyzer = new BarcodeAnalyzer();

    public static ScanFragment newInstance() {
        return new ScanFragment();
    }

    @Override
    public QrScanPresenter initView() {
        return new QrScanPresenter(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_scan, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        // Decoding is set up once per view and reports each result to barcodeResult; the camera
        // itself starts only in onResume.
        barcodeView.decodeContinuous(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (activity != null) activity.setTitle(R.string.screens_scan);
        // A code scanned before leaving this page is accepted again on return.
        barcodeAnalyzer.setEnable();
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            // Without the permission the camera stays off here; the result callback starts it once
            // the permission is granted.
            barcodeView.resume();
        } else if (!cameraPermissionDenied) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, PERMISSION_REQUEST_CAMERA);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the camera whenever the page is not shown.
        barcodeView.pause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The permission dialog only pauses this screen; once it is left, it may ask again.
        cameraPermissionDenied = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERMISSION_REQUEST_CAMERA) return;
        // An empty result array, as when the request is cancelled, counts as a denial.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // The view may be gone or the page paused by the time the answer arrives; in that case
            // onResume starts the camera later.
            if (isResumed() && barcodeView != null) barcodeView.resume();
        } else {
            cameraPermissionDenied = true;
            showSnackBar(getString(R.string.you_have_to_allow_permission));
        }
    }

    @Override
    public void barcodeResult(BarcodeResult result) {
        // The same text is handled once until the page is shown again.
        if (!barcodeAnalyzer.isEnable(result)) return;
        openProfile(result.getText());
    }

    /**
     * Candidate points found during decoding are not used.
     */
    @Override
    public void possibleResultPoints(List<ResultPoint> resultPoints) {
    }

    /**
     * A scanned profile link opens as the same link does from outside the app.
     */
    private void openProfile(String text) {
        // Any scanned text is trimmed, parsed into a Uri and passed to the activity, whatever it
        // contains.
        if (activity != null)
            activity.intentUserProfile(new Intent(Intent.ACTION_VIEW, Uri.parse(text.trim())));
    }
}
