/*
 * Models a push-notification request body for Gson to serialize. It holds the "to" target, a
 * "content_available" flag and a nested data payload, each written under the JSON key named in its
 * annotation.
 */
package com.app.Immerch.model.notification;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotificationRequestPojo {

    @SerializedName("content_available")
    @Expose
    private Boolean content_available;
    @SerializedName("to")
    @Expose
    private String to;
    @SerializedName("data")
    @Expose
    private NotificationRequestData data;

    public Boolean getContent_available() {
        return content_available;
    }

    public void setContent_available(Boolean content_available) {
        this.content_available = content_available;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public NotificationRequestData getData() {
        return data;
    }

    public void setData(NotificationRequestData data) {
        this.data = data;
    }
}
