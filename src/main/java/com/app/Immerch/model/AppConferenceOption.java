/*
 * Adds a chat item and its message id to ConferenceOption. Both are parcelled after the parent's
 * fields, and updateItem can reload the item by message id through RoomAsyncManager.
 */
package com.app.Immerch.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.app.Immerch.db.RoomAsyncManager;
import com.app.Immerch.model.xmpp.Item;

public class AppConferenceOption extends ConferenceOption implements Parcelable {

  private Item item;
  private String message_id;

  public AppConferenceOption() {}

  /**
   * Reads in the same order writeToParcel writes: parent fields first, then item, then message id.
   * Changing one order without the other misaligns the parcel.
   */
  protected AppConferenceOption(Parcel in) {
    super(in);
    item = in.readParcelable(Item.class.getClassLoader());
    message_id = in.readString();
  }

  public Item getItem() {
    return item;
  }

  public void setItem(Item item) {
    this.item = item;
  }

  public String getMessage_id() {
    return message_id;
  }

  public void setMessage_id(String message_id) {
    this.message_id = message_id;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    dest.writeParcelable(item, flags);
    dest.writeString(message_id);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Creator<AppConferenceOption> CREATOR =
      new Creator<AppConferenceOption>() {
        @Override
        public AppConferenceOption createFromParcel(Parcel in) {
          return new AppConferenceOption(in);
        }

        @Override
        public AppConferenceOption[] newArray(int size) {
          return new AppConferenceOption[size];
        }
      };

  /**
   * Without a message id nothing is looked up. Otherwise the item field is replaced only when the
   * callback runs, which may be after this method returns, so getItem called right after can still
   * return the old item.
   */
  public void updateItem() {
    if (message_id == null) {
      return;
    }
    RoomAsyncManager.getItem(message_id, item -> AppConferenceOption.this.item = item);
  }
}
