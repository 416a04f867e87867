// Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging), whose served artifact only works
// against Google's servers: one push message, carrying its data as a map of strings.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private final Map<String, String> data = new HashMap<>();

    /**
     * Each String value of the bundle is a data entry.
     */
    public RemoteMessage(Bundle bundle) {
        if (bundle == null)
            return;
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value instanceof String)
                data.put(key, (String) value);
        }
    }

    public Map<String, String> getData() {
        return data;
    }
}
