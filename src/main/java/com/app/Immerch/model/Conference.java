/*
 * Holds a conference room's name, password, protection flag, duration and timestamp, and parcels
 * them field by field. buildConference turns it into a ConferenceOption that carries Jitsi
 * options. Both public constructors stamp id and time with the current clock. The static helpers
 * format a millisecond time with one shared formatter.
 */
package com.app.Immerch.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Conference implements Parcelable {
  private static final String DEFAULT_CONFERENCE_NAME = "immerch";
  /**
   * The pattern gives the full weekday name, day of month, short month name and 12-hour time with
   * an AM/PM marker, but no year. English locale keeps the names the same whatever the device
   * language.
   */
  private static final SimpleDateFormat simpleDateFormat =
      new SimpleDateFormat("EEEE, d MMM, hh:mm aaa", Locale.ENGLISH);
  private long id;
  private String name;
  private boolean is_password_protected;
  private long duration;
  private String password;
  private long time;

  public Conference() {
    // The id comes from the creation millisecond, read separately from time, so the two can differ
    // slightly.
    this.id = System.currentTimeMillis();
    this.time = System.currentTimeMillis();
    this.name = DEFAULT_CONFERENCE_NAME;
  }

  public Conference(String roomName) {
    this.id = System.currentTimeMillis();
    this.time = System.currentTimeMillis();
    this.name = roomName;
  }

  /**
   * Reads in the exact order writeToParcel writes. The protection flag comes back true for any
   * nonzero byte, matching the 1/0 written.
   */
  protected Conference(Parcel in) {
    id = in.readLong();
    name = in.readString();
    is_password_protected = in.readByte() != 0;
    duration = in.readLong();
    password = in.readString();
    time = in.readLong();
  }

  /**
   * Formats with the full pattern, so the result includes both the day and the clock time.
   */
  public static String getFormattedDate(long time) {
    return simpleDateFormat.format(new Date(time));
  }

  /**
   * Uses the same formatter and pattern as getFormattedDate, so both return identical strings for
   * the same time.
   */
  public static String getFormattedTime(long time) {
    return simpleDateFormat.format(new Date(time));
  }

  public long getId() {
    return id;
  }

  public void setId(long id) {
    this.id = id;
  }

  public long getTime() {
    return time;
  }

  public void setTime(long time) {
    this.time = time;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public boolean isIs_password_protected() {
    return is_password_protected;
  }

  public void setIs_password_protected(boolean is_password_protected) {
    this.is_password_protected = is_password_protected;
  }

  public long getDuration() {
    return duration;
  }

  public void setDuration(long duration) {
    this.duration = duration;
  }

  public String getPassword() {
    return password;
  }

  public void setPassword(String password) {
    this.password = password;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeLong(id);
    dest.writeString(name);
    dest.writeByte((byte) (is_password_protected ? 1 : 0));
    dest.writeLong(duration);
    dest.writeString(password);
    dest.writeLong(time);
  }

  public static final Creator<Conference> CREATOR =
      new Creator<Conference>() {
        @Override
        public Conference createFromParcel(Parcel in) {
          return new Conference(in);
        }

        @Override
        public Conference[] newArray(int size) {
          return new Conference[size];
        }
      };

  /**
   * Room and subject both take this conference's name. Duration and time are not carried over. The
   * Jitsi options are built last so they see the fields set above; the field audio-only flag is
   * false while true is passed as the argument.
   */
  public ConferenceOption buildConference() {
    ConferenceOption conferenceOption = new ConferenceOption();
    conferenceOption.setId(getId());
    conferenceOption.setRoom(getName());
    conferenceOption.setSubject(getName());
    conferenceOption.setPassword(getPassword());
    conferenceOption.setIsAudioOnly(false);
    conferenceOption.buildConferenceOption(true);
    return conferenceOption;
  }
}
