package com.app.Immerch.listener;

import com.app.Immerch.model.CountriesPojo;

/**
 * Called with the country picked in the country code dialog.
 */
public interface iCountrySelect {
    void onCountrySelect(CountriesPojo country);
}
