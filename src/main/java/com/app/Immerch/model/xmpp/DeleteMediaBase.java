/*
 * Builds the "files" list of media paths to delete, each wrapped in a DeleteMediaPojo, for Gson to
 * write under that key.
 */
package com.app.Immerch.model.xmpp;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DeleteMediaBase {

    @SerializedName("files")
    private List<DeleteMediaPojo> list;

    public DeleteMediaBase(String path) {
        add(path);
    }

    public List<DeleteMediaPojo> getList() {
        return list;
    }

    public void setList(List<DeleteMediaPojo> list) {
        this.list = list;
    }

    public void add(String path) {
        // The list is created lazily, so add works on first use and after setList(null).
        if (list == null) {
            list = new ArrayList<>();
        }
        list.add(new DeleteMediaPojo(path));
    }
}
