/*
 * The two purposes a connection check can serve: internet access or location connectivity.
 */
package com.app.Immerch.enumeration;

public enum ConnectionType {
    FOR_INTERNET, FOR_LOCATION_CONNECTIVITY
}
