/*
 * Abstract activity base that gives subclasses network checks, snackbar messages and a
 * text-sharing chooser. hasInternet is static and reads connectivity through the Controller
 * application context. isNetworkAvailable uses the activity's own ConnectivityManager. When
 * offline it shows an indefinite retry snackbar whose Retry tap runs the same check again and
 * calls the listener only once the check passes. showSnackBar and hideSnackBar share one snackbar
 * field, so a new message replaces the one already on screen.
 */
package com.app.Immerch.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.app.Immerch.Controller;
import com.app.Immerch.R;
import com.app.Immerch.listener.CheckNetworkListener;
import com.google.android.material.snackbar.Snackbar;

public abstract class BaseActivity extends AppCompatActivity {
    private Snackbar snackbar;

    /**
     * Returns true only when the mobile or Wi-Fi network reports CONNECTED, so a network that is
     * still connecting counts as offline. It calls Controller.getInstance, so the application must
     * already be created.
     */
    public static boolean hasInternet() {
        ConnectivityManager conMgr =
                (ConnectivityManager) Controller.getInstance().getApplicationContext()
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobile = conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return (mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED) ||
                (wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED);
    }

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

    public void showSnackBar(View view, String message) {
        // The previous message is dismissed first so that only one stays on screen.
        if (snackbar != null && snackbar.isShown()) {
            snackbar.dismiss();
        }
        // A view with no parent gives Snackbar no hierarchy to attach to, so in that case the
        // message is dropped without showing anything.
        if (view != null && view.getParent() != null) {

            snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG);
            TextView textSnack = snackbar.getView().findViewById(R.id.snackbar_text);
            textSnack.setTextColor(ContextCompat.getColor(view.getContext(), R.color.white));
            snackbar.show();
        }
    }

    public void hideSnackBar() {
        if (snackbar != null && snackbar.isShown()) {
            snackbar.dismiss();
        }
    }

    public boolean isNetworkAvailable(View view, CheckNetworkListener listener) {
        boolean isConnected = false; // Initial Value
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();

            // This first value is overwritten in both branches below, so the result always comes
            // from the second check.
            isConnected = netInfo != null && netInfo.isConnectedOrConnecting();

            NetworkInfo activeNetwork = ((ConnectivityManager)
                    getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            // This check is stricter than isConnectedOrConnecting: a network that is only
            // connecting fails here and brings up the retry snackbar.
            if (activeNetwork == null || !activeNetwork.isAvailable() || !activeNetwork.isConnected()) {
                showSnackBarRetry(view, listener);
                isConnected = false;
            } else {
                isConnected = true;
            }
        } catch (Exception e) {
            // Any exception is logged and reported as offline, and in that case no retry snackbar
            // is shown.
            Log.e("connectivity", e.toString());
            isConnected = false;
        }
        return isConnected;
    }

    void showSnackBarRetry(View view, CheckNetworkListener listener) {
        // The text is empty and the length indefinite. The default text view is hidden and
        // replaced by the inflated layout, and the bar stays until Retry is tapped.
        final Snackbar snackBar = Snackbar.make(view, "", Snackbar.LENGTH_INDEFINITE);
        Snackbar.SnackbarLayout layout = (Snackbar.SnackbarLayout) snackBar.getView();

        TextView textSnack = layout.findViewById(com.google.android.material.R.id.snackbar_text);
        textSnack.setVisibility(View.INVISIBLE);

        LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View snackView = mInflater.inflate(R.layout.layout_snackbar_retry, null);
        TextView txtRetry = snackView.findViewById(R.id.txtRetry);
        TextView txt_message = snackView.findViewById(R.id.txt_message);
        txt_message.setText(getString(R.string.no_internet_connection));

        txtRetry.setOnClickListener(v -> {
            snackBar.dismiss();
            // Connectivity is checked again on Retry. If the device is still offline,
            // isNetworkAvailable shows a fresh retry snackbar, so onRetryClick runs only once the
            // network is up.
            if (isNetworkAvailable(view, listener))
                listener.onRetryClick();
        });

        // Padding is removed so the inflated layout fills the bar. The layout is inserted at index
        // 0, ahead of the hidden default views.
        layout.setPadding(0, 0, 0, 0);
        layout.addView(snackView, 0);
        snackBar.show();
    }

    /*Share*/
    public void shareText(String text) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            intent.putExtra(Intent.EXTRA_TEXT, text);
            // The subject is set to the app name and the user picks the target app in the chooser.
            // Any exception from building or starting the chooser is printed and swallowed.
            startActivity(Intent.createChooser(intent, getResources().getString(R.string.share)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
