package com.app.Immerch.model.contacts;

import com.app.Immerch.model.BaseModel;
import com.app.Immerch.model.register.User;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of the contact calls: the user's contacts in the JSON key "contacts".
 */
public class ContactPojo extends BaseModel {

    @SerializedName("contacts")
    @Expose
    private List<User> contacts;

    /**
     * Never null: a reply without the key gives an empty list.
     */
    public List<User> getContacts() {
        return contacts == null ? new ArrayList<>() : contacts;
    }
}
