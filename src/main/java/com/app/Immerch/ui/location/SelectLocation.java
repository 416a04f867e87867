/*
 * Shows a map with a pinned place and its address, and on a selectable screen lets the user tap a
 * new place and send it back. getInstance stores the starting point and mode both in fields and in
 * the arguments bundle, and onCreate reads them back, so a fragment that the system recreates
 * keeps them. showLocation sets the coordinates text at once, draws the pin only once the map is
 * ready, and replaces the text with a looked-up address from a background thread. Each MapView
 * lifecycle call is forwarded by the overrides from onStart to onDestroyView.
 */
package com.app.Immerch.ui.location;

import android.location.Geocoder;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.app.Immerch.R;
import com.app.Immerch.base.BaseFragment;
import com.app.Immerch.ui.presenter.SelectLocationPresenter;
import com.app.Immerch.ui.view.SelectLocationView;
import com.app.Immerch.utility.Util;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.List;
import java.util.Locale;

/**
 * Map screen for picking a place. When selectable, a tap on the map moves the pin there and the
 * send button hands the pinned place, with its address, to the OnLatLngChangedListener.
 */
public class SelectLocation extends BaseFragment<SelectLocationView, SelectLocationPresenter>
        implements SelectLocationView, OnMapReadyCallback {

    private static final float ZOOM = 15f;
    private static final String ARG_LAT_LNG = "latLng";
    private static final String ARG_SELECTABLE = "isSelectable";

    /**
     * Receives the place chosen on this screen.
     */
    public interface OnLatLngChangedListener {
        void onLocationSelected(Address address);
    }

    @BindView(R.id.mapView)
    MapView mapView;
    @BindView(R.id.txt_address)
    AppCompatTextView txtAddress;
    @BindView(R.id.btn_send_location)
    AppCompatButton btnSendLocation;

    private Unbinder unbinder;
    private GoogleMap googleMap;
    private LatLng latLng;
    private String fullAddress;
    private boolean isSelectable;
    private OnLatLngChangedListener onLatLngChangedListener;

    /**
     * latLng is the place pinned first (none when null); isSelectable lets the user pick and send
     * a place.
     */
    public static SelectLocation getInstance(LatLng latLng, boolean isSelectable) {
        SelectLocation fragment = new SelectLocation();
        fragment.latLng = latLng;
        fragment.isSelectable = isSelectable;
        // The bundle is what survives when the system rebuilds the fragment without this factory;
        // the direct field writes cover only the first instance.
        Bundle args = new Bundle();
        args.putParcelable(ARG_LAT_LNG, latLng);
        args.putBoolean(ARG_SELECTABLE, isSelectable);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            latLng = args.getParcelable(ARG_LAT_LNG);
            isSelectable = args.getBoolean(ARG_SELECTABLE);
        }
    }

    public void setOnLatLngChangedListener(OnLatLngChangedListener onLatLngChangedListener) {
        this.onLatLngChangedListener = onLatLngChangedListener;
    }

    @Override
    public SelectLocationPresenter initView() {
        return new SelectLocationPresenter(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_select_location, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        btnSendLocation.setVisibility(isSelectable ? View.VISIBLE : View.GONE);
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(this);
        // googleMap is still null here, so this call only sets the text; onMapReady calls
        // showLocation again to draw the marker and move the camera.
        if (latLng != null) showLocation(latLng);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        if (latLng != null) showLocation(latLng);
        // The method reference hands the tapped LatLng to showLocation, which replaces the old
        // pin.
        if (isSelectable) googleMap.setOnMapClickListener(this::showLocation);
    }

    /**
     * Pins the place and shows its coordinates until the address lookup, which runs in the
     * background, finds a street address.
     */
    private void showLocation(LatLng point) {
        latLng = point;
        // Locale.ENGLISH keeps the dot as decimal separator, and %f gives six decimals: latitude
        // 12.3456789 is shown as "12.345679".
        fullAddress = String.format(Locale.ENGLISH, "%f, %f", point.latitude, point.longitude);
        txtAddress.setText(fullAddress);
        if (googleMap != null) {
            // Clearing first leaves only one marker on the map after each tap.
            googleMap.clear();
            googleMap.addMarker(new MarkerOptions().position(point));
            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(point, ZOOM));
        }
        // Geocoder lookups can block, so this runs off the main thread, and the result goes back
        // through runOnUiThread.
        Util.executeInBackground(() -> {
            String line = getAddressLine(point);
            // With no address found, or the fragment detached, the coordinates text stays.
            if (line == null || getActivity() == null) return;
            getActivity().runOnUiThread(() -> {
                // A later tap has moved the pin: this answer is stale.
                if (point != latLng || txtAddress == null) return;
                // txtAddress is null once the view is unbound. fullAddress is updated too, so the
                // send button hands over the street address instead of the coordinates.
                fullAddress = line;
                txtAddress.setText(line);
            });
        });
    }

    @Nullable
    private String getAddressLine(LatLng point) {
        // Geocoder.isPresent is false when the device has no geocoding backend, and getContext is
        // null once the fragment is detached.
        if (getContext() == null || !Geocoder.isPresent()) return null;
        try {
            List<android.location.Address> addresses = new Geocoder(getContext(), Locale.getDefault())
                    .getFromLocation(point.latitude, point.longitude, 1);
            if (addresses == null || addresses.isEmpty()) return null;
            // Only the first match and its first address line are used.
            return addresses.get(0).getAddressLine(0);
        } catch (Exception e) {
            return null;
        }
    }

    @OnClick(R.id.btn_send_location)
    public void onSendClicked(View view) {
        // Until a place is pinned, the button does nothing.
        if (latLng == null) return;
        if (onLatLngChangedListener != null) {
            // fullAddress holds either the coordinates text or the looked-up line; Address falls
            // back to coordinates if it is empty.
            onLatLngChangedListener.onLocationSelected(new Address(latLng.latitude, latLng.longitude, fullAddress));
        }
        activity.pop();
    }

    @Override
    public void onStart() {
        super.onStart();
        mapView.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
        activity.setTitle(R.string.screens_select_location);
    }

    @Override
    public void onPause() {
        // The map is paused before the fragment, the reverse of onResume.
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onStop() {
        mapView.onStop();
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // This can run after onDestroyView, when unbind has set mapView to null.
        if (mapView != null) mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mapView != null) mapView.onLowMemory();
    }

    @Override
    public void onDestroyView() {
        mapView.onDestroy();
        // The map object is dropped with its view, so a later showLocation skips the marker and
        // camera.
        googleMap = null;
        super.onDestroyView();
        unbinder.unbind();
    }
}
