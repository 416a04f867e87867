/*
 * Gson model for an update-check response. Each field is filled from the JSON key named in its
 * @SerializedName. @Expose matters only when Gson is built to exclude unannotated fields. Version
 * numbers are kept as strings and nothing here compares them.
 */
package com.app.Immerch.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ForceUpdateModel {
  @SerializedName("_id")
  @Expose
  private String id;

  @SerializedName("androiVersionNumber")
  @Expose
  private String androiVersionNumber;

  @SerializedName("__v")
  @Expose
  private String v;

  /**
   * A missing key leaves this false.
   */
  @SerializedName("androidForceUpdate")
  @Expose
  private boolean androidForceUpdate;

  @SerializedName("criticalAndroidVersionNumber")
  @Expose
  private String criticalAndroidVersionNumber;

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getAndroiVersionNumber() {
    return androiVersionNumber;
  }

  public void setAndroiVersionNumber(String androiVersionNumber) {
    this.androiVersionNumber = androiVersionNumber;
  }

  public boolean isAndroidForceUpdate() {
    return androidForceUpdate;
  }

  public void setAndroidForceUpdate(boolean androidForceUpdate) {
    this.androidForceUpdate = androidForceUpdate;
  }

  public String getV() {
    return v;
  }

  public void setV(String v) {
    this.v = v;
  }

  public String getCriticalAndroidVersionNumber() {
    return criticalAndroidVersionNumber;
  }

  public void setCriticalAndroidVersionNumber(String criticalAndroidVersionNumber) {
    this.criticalAndroidVersionNumber = criticalAndroidVersionNumber;
  }
}
