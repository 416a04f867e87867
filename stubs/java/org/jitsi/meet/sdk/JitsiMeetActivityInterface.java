// Stand-in for the Jitsi Meet SDK (org.jitsi.meet.sdk), which no registry here serves (a plain conference
// screen, no media): what a host activity offers the conference for asking permissions.
package org.jitsi.meet.sdk;

import com.facebook.react.modules.core.PermissionListener;

public interface JitsiMeetActivityInterface {
    void requestPermissions(String[] permissions, int requestCode, PermissionListener listener);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
