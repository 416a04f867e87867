package com.app.Immerch.model.notification;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of the push send endpoint: how many of the targeted devices got the push. Unlike
 * BaseModel, "success" here is a count. The app does not read it.
 */
public class NotificationResponsePojo {

    @SerializedName("multicast_id")
    @Expose
    private long multicast_id;

    @SerializedName("success")
    @Expose
    private int success;

    @SerializedName("failure")
    @Expose
    private int failure;

    @SerializedName("canonical_ids")
    @Expose
    private int canonical_ids;
}
