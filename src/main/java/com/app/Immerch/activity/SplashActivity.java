package com.app.Immerch.activity;

import android.os.Bundle;

import com.app.Immerch.R;
import com.app.Immerch.utility.PreferenceHelper;

/**
 * Launcher. A signed-in user goes to the home screen, anyone else to sign-in.
 */
public class SplashActivity extends NavigationActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        if (PreferenceHelper.isLogin()) {
            openHomeActivity();
        } else {
            openAuthActivity();
        }
    }
}
