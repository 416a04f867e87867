// Stand-in for the Jitsi Meet SDK (org.jitsi.meet.sdk), which no registry here serves (a plain conference
// screen, no media): the conference to join (server, room, subject, user), carried in an Intent as a
// Parcelable. It has no welcome page and no features to switch, so those settings are not kept.
package org.jitsi.meet.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import java.net.MalformedURLException;
import java.net.URL;

public class JitsiMeetConferenceOptions implements Parcelable {
    private URL serverURL;
    private String room;
    private String subject;
    private Boolean audioOnly;
    private JitsiMeetUserInfo userInfo;

    private JitsiMeetConferenceOptions() {
    }

    /**
     * The conference's address: the server URL (or the room alone if there is none) and the room.
     */
    String getUrl() {
        if (serverURL == null)
            return room;
        String server = serverURL.toString();
        return room == null ? server : (server.endsWith("/") ? server : server + "/") + room;
    }

    String getRoom() {
        return room;
    }

    String getSubject() {
        return subject;
    }

    boolean isAudioOnly() {
        return audioOnly != null && audioOnly;
    }

    JitsiMeetUserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * Unlike the SDK's builder, this one has no setters for a token or for starting with audio or
     * video muted.
     */
    public static class Builder {
        private final JitsiMeetConferenceOptions options = new JitsiMeetConferenceOptions();

        public Builder() {
        }

        public Builder setServerURL(URL serverURL) {
            options.serverURL = serverURL;
            return this;
        }

        public Builder setRoom(String room) {
            options.room = room;
            return this;
        }

        public Builder setSubject(String subject) {
            options.subject = subject;
            return this;
        }

        /**
         * Ignored here; in the Jitsi Meet SDK this sets the welcome page feature flag sent with
         * the conference.
         */
        public Builder setWelcomePageEnabled(boolean enabled) {
            return this;
        }

        public Builder setAudioOnly(boolean audioOnly) {
            options.audioOnly = audioOnly;
            return this;
        }

        public Builder setUserInfo(JitsiMeetUserInfo userInfo) {
            options.userInfo = userInfo;
            return this;
        }

        /**
         * Ignored here, so no flag reaches the conference; the SDK keeps each flag and passes it
         * to the conference.
         */
        public Builder setFeatureFlag(String flag, boolean value) {
            return this;
        }

        public JitsiMeetConferenceOptions build() {
            JitsiMeetConferenceOptions built = new JitsiMeetConferenceOptions();
            built.serverURL = options.serverURL;
            built.room = options.room;
            built.subject = options.subject;
            built.audioOnly = options.audioOnly;
            built.userInfo = options.userInfo;
            return built;
        }
    }

    private JitsiMeetConferenceOptions(Parcel in) {
        String server = in.readString();
        try {
            serverURL = server == null ? null : new URL(server);
        } catch (MalformedURLException e) {
            serverURL = null;
        }
        room = in.readString();
        subject = in.readString();
        audioOnly = (Boolean) in.readValue(Boolean.class.getClassLoader());
        String displayName = in.readString();
        if (displayName != null) {
            userInfo = new JitsiMeetUserInfo();
            userInfo.setDisplayName(displayName);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(serverURL == null ? null : serverURL.toString());
        dest.writeString(room);
        dest.writeString(subject);
        dest.writeValue(audioOnly);
        dest.writeString(userInfo == null ? null : userInfo.getDisplayName());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<JitsiMeetConferenceOptions> CREATOR = new Creator<JitsiMeetConferenceOptions>() {
        @Override
        public JitsiMeetConferenceOptions createFromParcel(Parcel in) {
            return new JitsiMeetConferenceOptions(in);
        }

        @Override
        public JitsiMeetConferenceOptions[] newArray(int size) {
            return new JitsiMeetConferenceOptions[size];
        }
    };
}
