/*
 * Gson model for one country entry. Each field is read from the JSON key named in its
 * SerializedName annotation.
 */
package com.app.Immerch.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One country of assets/countries.json: its name, two-letter code, calling codes and the URL of
 * its flag (an SVG image).
 */
public class CountriesPojo {

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("alpha2Code")
    @Expose
    private String alpha2Code;

    /**
     * A list because one country can have several calling codes. It stays null when the key is
     * missing.
     */
    @SerializedName("callingCodes")
    @Expose
    private List<String> callingCodes;

    /**
     * Holds the flag image's URL as a string, not the image itself.
     */
    @SerializedName("flag")
    @Expose
    private String flag;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAlpha2Code() {
        return alpha2Code;
    }

    public void setAlpha2Code(String alpha2Code) {
        this.alpha2Code = alpha2Code;
    }

    public List<String> getCallingCodes() {
        return callingCodes;
    }

    public void setCallingCodes(List<String> callingCodes) {
        this.callingCodes = callingCodes;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
