package com.app.Immerch.model.verification;

import com.app.Immerch.model.BaseModel;
import com.app.Immerch.model.register.AppInfo;
import com.app.Immerch.model.register.User;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of the OTP check: the verified user in the JSON key "data", with "appInfo" and
 * "hasFaceImage".
 */
public class VerificationPojo extends BaseModel {

    @SerializedName("data")
    @Expose
    private User data;

    @SerializedName("appInfo")
    @Expose
    private List<AppInfo> appInfo;

    @SerializedName("hasFaceImage")
    @Expose
    private boolean hasFaceImage;

    public User getData() {
        return data;
    }

    public List<AppInfo> getAppInfo() {
        return appInfo;
    }

    public boolean isHasFaceImage() {
        return hasFaceImage;
    }
}
