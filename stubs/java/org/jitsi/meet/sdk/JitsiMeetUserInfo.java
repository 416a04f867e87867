// Stand-in for the Jitsi Meet SDK (org.jitsi.meet.sdk), which no registry here serves (a plain conference
// screen, no media): who the local user is in the conference. The screen shows the name alone, so the
// e-mail and the avatar are not kept.
package org.jitsi.meet.sdk;

import java.net.URL;

public class JitsiMeetUserInfo {
    private String displayName;

    public JitsiMeetUserInfo() {
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setEmail(String email) {
    }

    public void setAvatar(URL avatar) {
    }

    String getDisplayName() {
        return displayName;
    }
}
