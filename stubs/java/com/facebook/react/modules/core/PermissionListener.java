// Stand-in for React Native's PermissionListener (com.facebook.react.modules.core), of which no usable
// artifact is served here: told the outcome of a permission request made through the conference activity.
package com.facebook.react.modules.core;

public interface PermissionListener {
    /**
     * Returns true once the listener is done with (and may be dropped).
     */
    boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
