package com.app.Immerch.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of the story view counter: the new count in the JSON key "data".
 */
public class UpdateStoryVisitPojo extends BaseModel {

    @SerializedName("data")
    @Expose
    private int data;

    public int getData() {
        return data;
    }
}
