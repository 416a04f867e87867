/*
 * Turns JSON text into model objects with Gson through one shared instance. Each method catches
 * any exception, prints its stack trace and returns null, so callers must check for null instead
 * of expecting a thrown error.
 */
package com.app.Immerch.network;

import com.app.Immerch.model.BaseModel;
import com.app.Immerch.model.register.User;
import com.app.Immerch.utility.DebugLog;
import com.google.gson.Gson;

import okhttp3.ResponseBody;

public class ParsingHelper {

    private static final ParsingHelper ourInstance = new ParsingHelper();

    private ParsingHelper() {
    }

    public static ParsingHelper getInstance() {
        return ourInstance;
    }

    public BaseModel baseModelParsing(String stringData) throws NullPointerException {
        try {
            DebugLog.e("Base Model String " + stringData);
            // Builds a new Gson on each call.
            return new Gson().fromJson(stringData, BaseModel.class);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * string() consumes the body, so it cannot be read again afterward; a null argument fails
     * inside the try and also yields null.
     */
    public BaseModel baseModelParsing(ResponseBody stringData) throws NullPointerException {
        try {
            DebugLog.e("Base Model String " + stringData);
            return new Gson().fromJson(stringData.string(), BaseModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public User UserDataParsing(String stringData) throws NullPointerException {
        try {
            return new Gson().fromJson(stringData, User.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
