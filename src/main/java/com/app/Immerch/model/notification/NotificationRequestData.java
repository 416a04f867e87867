package com.app.Immerch.model.notification;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Data of a push sent straight to a device: the sender ("frm"), the message id ("messageId")
 * and the kind of push ("type"). Unset fields are left out of the JSON.
 */
public class NotificationRequestData {

    @SerializedName("frm")
    @Expose
    private String frm;

    @SerializedName("messageId")
    @Expose
    private String messageId;

    @SerializedName("type")
    @Expose
    private String type;

    public void setFrm(String frm) {
        this.frm = frm;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setType(String type) {
        this.type = type;
    }
}
