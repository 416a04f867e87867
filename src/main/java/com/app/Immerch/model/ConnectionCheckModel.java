/*
 * Pairs a connection type with a connected flag, both fixed at construction and exposed only
 * through getters.
 */
package com.app.Immerch.model;

import com.app.Immerch.enumeration.ConnectionType;

public class ConnectionCheckModel {
    private ConnectionType connectionCheckType;
    private boolean isConnected;

    /**
     * The Boolean argument is unboxed into the primitive field, so passing null throws
     * NullPointerException.
     */
    public ConnectionCheckModel(ConnectionType connectionCheckType, Boolean isConnected) {
        this.connectionCheckType = connectionCheckType;
        this.isConnected = isConnected;
    }

    public ConnectionType getConnectionCheckType() {
        return connectionCheckType;
    }

    public boolean isConnected() {
        return isConnected;
    }
}
