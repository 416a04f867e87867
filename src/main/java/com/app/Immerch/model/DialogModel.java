/*
 * One dialog entry: a value of type T, a display name and an icon resource id. All are set through
 * setters and start as null or 0.
 */
package com.app.Immerch.model;

public class DialogModel<T> {
  private T enumDialogItem;

  public T getEnumDialogItem() {
    return enumDialogItem;
  }

  public void setEnumDialogItem(T enumDialogItem) {
    this.enumDialogItem = enumDialogItem;
  }

  private String name;

  private int icon_res_id;

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public int getIcon_res_id() {
    return icon_res_id;
  }

  public void setIcon_res_id(int icon_res_id) {
    this.icon_res_id = icon_res_id;
  }
}
