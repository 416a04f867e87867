/*
 * Gson model adding a remote URL and a thumbnail URL to BaseModel, each read from either of two
 * JSON keys.
 */
package com.app.Immerch.model;

import com.google.gson.annotations.SerializedName;

public class MediaModel extends BaseModel {

  /**
   * On reading, Gson accepts either the value or the alternate key. If both appear, the last one
   * processed wins. Writing uses the value name.
   */
  @SerializedName(
      value = "profile_image", alternate = "media_url")
  private String remote_url;

  @SerializedName(
      value = "thumb_url", alternate = "compressed_image")
  private String thumb_url;

  public String getRemote_url() {
    return remote_url;
  }

  public void setRemote_url(String remote_url) {
    this.remote_url = remote_url;
  }

  public String getThumb_url() {
    return thumb_url;
  }

  public void setThumb_url(String thumb_url) {
    this.thumb_url = thumb_url;
  }
}
