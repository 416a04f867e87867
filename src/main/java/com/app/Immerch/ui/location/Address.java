package com.app.Immerch.ui.location;

/**
 * A point picked on the map with its readable address, as handed back by SelectLocation.
 */
public class Address {

    private double latitude;

    private double longitude;

    private String fullAddress;

    public Address(double latitude, double longitude, String fullAddress) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.fullAddress = fullAddress;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * The readable address; falls back to "latitude, longitude" when none was found.
     */
    public String getFullAddress() {
        if (fullAddress == null || fullAddress.isEmpty())
            return latitude + ", " + longitude;
        return fullAddress;
    }
}
