package com.app.Immerch.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Common part of every REST reply: JSON keys "success" and "message". It is also what an error
 * body is parsed into.
 */
public class BaseModel {

    /**
     * Primitive, so a reply without the key reads as a failure.
     */
    @SerializedName("success")
    @Expose
    private boolean success;

    @SerializedName("message")
    @Expose
    private String message;

    public boolean getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
