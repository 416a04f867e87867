/*
 * Carries the "hasFaceImage" value of a response as a string, which Gson fills from that JSON key.
 */
package com.app.Immerch.model.face;

import com.app.Immerch.model.BaseModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HasFacePojo extends BaseModel {

    @SerializedName("hasFaceImage")
    @Expose
    private String hasFaceImage;


    /**
     * Despite its boolean-style name, this returns the raw string, which stays null when the key
     * is absent.
     */
    public String isHasFaceImage() {
        return hasFaceImage;
    }

    public void setHasFaceImage(String hasFaceImage) {
        this.hasFaceImage = hasFaceImage;
    }
}
