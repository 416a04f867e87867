/*
 * Reads a file from the app's assets into a UTF-8 string and turns countries.json into a list of
 * countries sorted by name using Gson.
 */
package com.app.Immerch.utility;

import android.content.Context;

import com.app.Immerch.model.CountriesPojo;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ParseJSONFromAsset {

    /**
     * Takes available() as the whole asset size and reads it with one read call into that buffer;
     * any IOException is printed and null is returned.
     */
    public static String loadJSONFromAsset(Context context, String path) {
        String json = null;
        try {
            InputStream is = context.getAssets().open(path);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, StandardCharsets.UTF_8);
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    public static List<CountriesPojo> getCountryList(Context context) {
        Gson gson = new Gson();
        // If the asset cannot be read, the JSON string is null, Gson returns null for it, and
        // Arrays.asList then throws.
        CountriesPojo[] countries = gson.fromJson(loadJSONFromAsset(context, "countries.json"), CountriesPojo[].class);
        // Copied into an ArrayList so callers get a resizable list they can also sort.
        List<CountriesPojo> arCountries = new ArrayList<>(Arrays.asList(countries));
        Collections.sort(arCountries, new Sortbyname());
        return arCountries;
    }

   static class Sortbyname implements Comparator<CountriesPojo>
    {
        // Used for sorting in ascending order of name
        public int compare(CountriesPojo a, CountriesPojo b)
        {
            // Plain String compareTo is case-sensitive (for example "Zambia" sorts before
            // "aland"), and a null name throws.
            return a.getName().compareTo(b.getName());
        }
    }
}
