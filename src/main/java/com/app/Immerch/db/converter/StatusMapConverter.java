/*
 * Room converter that stores a Contact-to-State map as a JSON list of StateContact pairs and
 * rebuilds the HashMap on read.
 */
package com.app.Immerch.db.converter;

import androidx.room.TypeConverter;

import com.app.Immerch.model.StateContact;
import com.app.Immerch.model.xmpp.Contact;
import com.app.Immerch.model.xmpp.State;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StatusMapConverter {

    @TypeConverter
    public static HashMap<Contact, State> setValue(String data) {
        if (data == null) return null;
        // Stored as a list rather than a JSON object, so each key is written as a full Contact
        // instead of a string.
        List<StateContact> stateContactList = new Gson().fromJson(data, new TypeToken<ArrayList<StateContact>>() {
        }.getType());
        HashMap<Contact, State> stateContacts = new HashMap<>();
        for (StateContact stateContact : stateContactList) {
            // Pairs whose contacts are equal keys leave only the later state in the map.
            stateContacts.put(stateContact.getContact(), stateContact.getState());
        }
        return stateContacts;
    }

    @TypeConverter
    public static String getValue(HashMap<Contact, State> map) {
        if (map == null) return null;
        List<StateContact> stateContacts = new ArrayList<>();
        for (Map.Entry<Contact, State> contactStateEntry : map.entrySet()) {

            Contact key = contactStateEntry.getKey();
            State value = contactStateEntry.getValue();
            StateContact stateContact = new StateContact(key, value);
            stateContacts.add(stateContact);
        }
        // An empty map is written as null, which setValue reads back as null rather than an empty
        // map.
        return stateContacts.size() > 0 ? new Gson().toJson(stateContacts) : null;
    }


}
