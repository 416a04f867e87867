package com.app.Immerch.model.register;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An AR app offered to the user: title, description, icon URL and the link that opens it.
 */
public class AppInfo {

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("desc")
    @Expose
    private String desc;

    @SerializedName("icon")
    @Expose
    private String icon;

    @SerializedName("deepLink")
    @Expose
    private String deepLink;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getIcon() {
        return icon;
    }

    public String getDeepLink() {
        return deepLink;
    }
}
