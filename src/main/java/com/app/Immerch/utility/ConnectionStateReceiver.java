/*
 * Turns every broadcast it receives into a ConnectionCheckModel for internet connectivity and
 * posts it on the BusManager bus, so subscribers learn whether Wi-Fi or mobile data is up.
 */
package com.app.Immerch.utility;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.app.Immerch.enumeration.ConnectionType;
import com.app.Immerch.model.ConnectionCheckModel;

public class ConnectionStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        BusManager.post(new ConnectionCheckModel(
                ConnectionType.FOR_INTERNET, isConnected(context)
        ));
    }

    /**
     * True for Wi-Fi or mobile data. A network that is still connecting counts as connected,
     * because checkStatus uses isConnectedOrConnecting.
     */
    boolean isConnected(Context context) {
        NetworkType status = checkStatus(context);
        if (status == NetworkType.WIFI || status == NetworkType.MOBILE_DATA) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Wi-Fi is checked before mobile, so with both up the result is WIFI. A network type the
     * device lacks gives null info and is skipped.
     */
    private NetworkType checkStatus(Context context) {


        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
            return NetworkType.WIFI;
        } else if (mNetwork != null && mNetwork.isConnectedOrConnecting()) {
            return NetworkType.MOBILE_DATA;
        } else {
            return NetworkType.NO_NETWORK;
        }
    }

    private enum NetworkType {
        WIFI,
        MOBILE_DATA,
        NO_NETWORK


    }
}
