package com.app.Immerch.model;

import com.app.Immerch.model.xmpp.Group;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of the group lookup. The group is read from the JSON key "data".
 */
public class GroupModel extends BaseModel {

    @SerializedName("data")
    @Expose
    private Group group;

    public Group getGroup() {
        return group;
    }
}
