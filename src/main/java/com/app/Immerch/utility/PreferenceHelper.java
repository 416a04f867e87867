/*
 * Keeps app settings in the private SharedPreferences file "immerch" through one shared instance.
 * Missing strings read as "" and missing booleans as false. The user and the app-info list are
 * stored as Gson JSON strings.
 */
package com.app.Immerch.utility;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.Immerch.Controller;
import com.app.Immerch.model.register.AppInfo;
import com.app.Immerch.model.register.User;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class PreferenceHelper {

    private static final String PREFERENCE_NAME = "immerch";
    private static final PreferenceHelper ourInstance = new PreferenceHelper();
    private SharedPreferences sharedPreferences;
    Context context;
    private static Gson gson = new Gson();

    /**
     * Runs during static initialisation, so Controller must already exist the first time this
     * class is touched; mode 0 is MODE_PRIVATE.
     */
    private PreferenceHelper() {
        context = Controller.getInstance().getApplicationContext();
        sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, 0);
    }

    public static PreferenceHelper getInstance() {
        return ourInstance;
    }

    public static boolean isLogin() {
        return getInstance().getBoolean("is_login");
    }

    public static boolean isCurrentUsername(String contact) {
        // Substring match, not equality: a username "ann" also matches "joann@host".
        return contact.contains(AppHelper.getUser().getUsername());
    }

    public void putString(String key, String value) {
        // apply updates the in-memory values at once and writes them to disk in the background.
        sharedPreferences.edit().putString(key, value).apply();
    }

    public String getString(String key) {
        return sharedPreferences.getString(key, "");
    }

    public void putBoolean(String key, boolean value) {
        sharedPreferences.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return sharedPreferences.getBoolean(key, false);
    }

    public void clearPreference() {
        sharedPreferences.edit().clear().apply();
    }

    public User getUser() {
        // With nothing stored, getString returns "" and Gson parses that as null, so callers can
        // get a null User.
        return gson.fromJson(getString("user_details"), User.class);
    }

    public void setUser(User user) {
        putString("user_details", gson.toJson(user));
        // Runs after the write, and apply has already made the new user visible to anyone reading
        // these preferences.
        AppHelper.updateUser();
    }

    public ArrayList<AppInfo> getArAppInfo() {
        ArrayList<AppInfo> arrayList = (ArrayList<AppInfo>) gson.fromJson(getString("ar_app_info"), new TypeToken<ArrayList<AppInfo>>() {
        }.getType());
        // An absent or empty stored value parses to null, so an empty list is returned instead.
        return arrayList != null ? arrayList : new ArrayList<>();
    }

    public void setArAppInfo(List<AppInfo> arAppInfoList) {
        // A null or empty list is ignored and the previously stored list stays; only
        // clearPreference removes it.
        if (arAppInfoList != null && !arAppInfoList.isEmpty())
            putString("ar_app_info", gson.toJson(arAppInfoList));
    }

}
