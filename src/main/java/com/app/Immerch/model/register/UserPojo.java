package com.app.Immerch.model.register;

import com.app.Immerch.model.BaseModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of login, registration and the other account calls: JSON keys "user", "appInfo" and
 * "hasFaceImage" besides success and message.
 */
public class UserPojo extends BaseModel {

    @SerializedName("user")
    @Expose
    private User user;

    @SerializedName("appInfo")
    @Expose
    private List<AppInfo> appInfo;

    @SerializedName("hasFaceImage")
    @Expose
    private boolean hasFaceImage;

    public User getUser() {
        return user;
    }

    public List<AppInfo> getAppInfo() {
        return appInfo;
    }

    public boolean hasFace() {
        return hasFaceImage;
    }
}
