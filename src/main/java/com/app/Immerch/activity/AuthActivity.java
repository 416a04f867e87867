package com.app.Immerch.activity;

import android.os.Bundle;

import com.app.Immerch.R;
import com.app.Immerch.enumeration.FragmentState;

/**
 * Hosts the sign-in screens (login select, login, registration, verification, forgot and reset
 * password) in R.id.fragment_container, starting on login select.
 */
public class AuthActivity extends NavigationActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth);
        // A recreated activity gets its fragments back from the saved state.
        if (savedInstanceState == null) {
            openLoginSelectFragment(FragmentState.ADD);
        }
    }

    @Override
    public void onBackPressed() {
        // Login select is the first back-stack entry; back from it leaves instead of showing an
        // empty container.
        if (getSupportFragmentManager().getBackStackEntryCount() <= 1) {
            finish();
            return;
        }
        super.onBackPressed();
    }
}
