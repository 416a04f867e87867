package com.app.Immerch.model.xmpp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One file to delete from the server, by its URL (JSON key "url").
 */
public class DeleteMediaPojo {

    @SerializedName("url")
    @Expose
    private String url;

    public DeleteMediaPojo(String url) {
        this.url = url;
    }
}
