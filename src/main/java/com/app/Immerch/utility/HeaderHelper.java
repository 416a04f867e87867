package com.app.Immerch.utility;

import com.app.Immerch.constant.Constant;
import com.app.Immerch.network.NetworkMethod;

import java.util.HashMap;

/**
 * Header sets of the JSON calls: plain JSON, and JSON with the push server key.
 */
public class HeaderHelper {

    private static final HeaderHelper ourInstance = new HeaderHelper();

    private HeaderHelper() {
    }

    public static HeaderHelper getInstance() {
        return ourInstance;
    }

    public HashMap<String, String> withContentType() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put(NetworkMethod.CONTENT_TYPE, NetworkMethod.CONTENT_TYPE_VALUE);
        return headers;
    }

    /**
     * JSON headers with "Authorization: key=&lt;server key&gt;", which the push send endpoint
     * requires.
     */
    public HashMap<String, String> withFirebaseKey() {
        HashMap<String, String> headers = withContentType();
        headers.put(NetworkMethod.HEADER_AUTHORIZATION, "key=" + Constant.FCM_SERVER_KEY);
        return headers;
    }
}
