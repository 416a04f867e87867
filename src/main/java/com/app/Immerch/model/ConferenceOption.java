/*
 * Carries room, subject, password and an audio-only flag, plus the Jitsi options built from them.
 * The options are built only when buildConferenceOption runs, so fields changed later are not
 * reflected until it is called again. getConference maps the fields back into a Conference. All
 * fields, including the nested Jitsi options, travel through the parcel.
 */
package com.app.Immerch.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.app.Immerch.xmpp.webrtc.JitsiManager;

import org.jitsi.meet.sdk.JitsiMeetConferenceOptions;
import org.jivesoftware.smack.util.StringUtils;

public class ConferenceOption implements Parcelable {
  private long id;
  private String room;
  private String subject;
  private String password;
  private boolean isAudioOnly;
  private JitsiMeetConferenceOptions jitsiMeetConferenceOptions;

  /**
   * The id defaults to the creation millisecond. Conference.buildConference overwrites it with the
   * conference's id.
   */
  public ConferenceOption() {
    this.id = System.currentTimeMillis();
  }

  protected ConferenceOption(Parcel in) {
    id = in.readLong();
    room = in.readString();
    subject = in.readString();
    password = in.readString();
    // Only byte 1 restores true, matching the 1/0 written by writeToParcel.
    isAudioOnly = (in.readByte() == 1);
    jitsiMeetConferenceOptions = in.readParcelable(JitsiMeetConferenceOptions.class.getClassLoader());
  }

  public long getId() {
    return id;
  }

  public void setId(long id) {
    this.id = id;
  }

  public String getRoom() {
    return room;
  }

  public void setRoom(String room) {
    this.room = room;
  }

  public String getSubject() {
    return subject;
  }

  public void setSubject(String subject) {
    this.subject = subject;
  }

  public boolean getIsAudioOnly() {
    return isAudioOnly;
  }

  public void setIsAudioOnly(boolean isAudioOnly) {
    this.isAudioOnly = isAudioOnly;
  }

  public String getPassword() {
    return password;
  }

  public void setPassword(String password) {
    this.password = password;
  }

  /**
   * A password counts only when it is non-null and non-empty, so "" reports no password.
   */
  public boolean hasPassword() {
    return !StringUtils.isNullOrEmpty(password);
  }

  public JitsiMeetConferenceOptions getJitsiMeetConferenceOptions() {
    return jitsiMeetConferenceOptions;
  }

  public void setJitsiMeetConferenceOptions(JitsiMeetConferenceOptions jitsiMeetConferenceOptions) {
    this.jitsiMeetConferenceOptions = jitsiMeetConferenceOptions;
  }

  /**
   * Passes both the stored field and the argument to JitsiManager without changing the field. The
   * result replaces any options built earlier.
   */
  public void buildConferenceOption(boolean isAudioOnly) {
    jitsiMeetConferenceOptions = JitsiManager.getJitsiConferenceOption(room, subject, this.isAudioOnly, isAudioOnly);
  }

  /**
   * Same as calling buildConferenceOption(false).
   */
  public void buildConferenceOption() {
    buildConferenceOption(false);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeLong(id);
    dest.writeString(room);
    dest.writeString(subject);
    dest.writeString(password);
    dest.writeByte((byte) (isAudioOnly ? 1 : 0));
    dest.writeParcelable(jitsiMeetConferenceOptions, flags);
  }

  public static final Parcelable.Creator<ConferenceOption> CREATOR =
      new Parcelable.Creator<ConferenceOption>() {
        @Override
        public ConferenceOption createFromParcel(Parcel in) {
          return new ConferenceOption(in);
        }

        @Override
        public ConferenceOption[] newArray(int size) {
          return new ConferenceOption[size];
        }
      };

  /**
   * The new Conference starts with a fresh time and the default name. id and name are then
   * overwritten, while time stays at the moment of this call and duration stays 0. The protection
   * flag follows hasPassword, so an empty password yields false.
   */
  public Conference getConference() {
    Conference conference = new Conference();
    conference.setId(id);
    conference.setName(room);
    conference.setIs_password_protected(hasPassword());
    conference.setPassword(password);
    return conference;
  }
}
