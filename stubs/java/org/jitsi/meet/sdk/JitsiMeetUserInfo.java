// Stand-in for the Jitsi Meet SDK (org.jitsi.meet.sdk), which no registry here serves (a plain conference
// screen, no media): who the local user is in the conference.
package org.jitsi.meet.sdk;

import android.os.Bundle;

import java.net.MalformedURLException;
import java.net.URL;

public class JitsiMeetUserInfo {
    private String displayName;
    private String email;
    private URL avatar;

    public JitsiMeetUserInfo() {
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setAvatar(URL avatar) {
        this.avatar = avatar;
    }

    String getDisplayName() {
        return displayName;
    }

    Bundle asBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("displayName", displayName);
        bundle.putString("email", email);
        bundle.putString("avatarURL", avatar == null ? null : avatar.toString());
        return bundle;
    }

    static JitsiMeetUserInfo fromBundle(Bundle bundle) {
        JitsiMeetUserInfo info = new JitsiMeetUserInfo();
        info.displayName = bundle.getString("displayName");
        info.email = bundle.getString("email");
        String avatar = bundle.getString("avatarURL");
        try {
            info.avatar = avatar == null ? null : new URL(avatar);
        } catch (MalformedURLException e) {
            info.avatar = null;
        }
        return info;
    }
}
