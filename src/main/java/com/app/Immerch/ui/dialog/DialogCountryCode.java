/*
 * Bottom-anchored dialog that lists countries loaded from an asset file, lets the user filter them
 * by name and hands the tapped country to a callback. setAdapter fills listCountry, which backs
 * the adapter, and keeps tempListCountry as the full unfiltered copy. The search watcher rewrites
 * listCountry in place from either the current list or that copy and then refreshes the adapter.
 * Views are bound in onViewCreated before onActivityCreated builds the adapter and attaches
 * listeners, and the callback must be set through newInstance or setCallBack before a row is
 * tapped.
 */
package com.app.Immerch.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.Immerch.R;
import com.app.Immerch.adapter.generic_adapter.GenericAdapter;
import com.app.Immerch.adapter.holder.CountryCodeHolder;
import com.app.Immerch.listener.iCountrySelect;
import com.app.Immerch.model.CountriesPojo;
import com.app.Immerch.utility.GlideUtil;
import com.app.Immerch.utility.ParseJSONFromAsset;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class DialogCountryCode extends DialogFragment {

    @BindView(R.id.edt_search)
    EditText edtSearch;
    @BindView(R.id.rvCountryCode)
    RecyclerView rvCountryCode;
    /**
     * Receives the tapped country after the dialog dismisses itself.
     */
    private iCountrySelect callBack;
    private GenericAdapter<CountriesPojo, CountryCodeHolder> adapter;
    /**
     * Currently shown, possibly filtered list; it is cleared and refilled in place rather than
     * replaced, because it is the list object given to the adapter.
     */
    private List<CountriesPojo> listCountry;
    /**
     * The previous query, used to tell whether the user deleted characters.
     */
    private String strSearch = "";
    /**
     * Full country list, used to restore the list after deletions or when the query is emptied.
     */
    ArrayList<CountriesPojo> tempListCountry;

    public static DialogCountryCode newInstance(iCountrySelect callBack) {
        DialogCountryCode fragment = new DialogCountryCode();
        fragment.setCallBack(callBack);
        return fragment;
    }

    public void setCallBack(iCountrySelect callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog == null) return;
        Window window = dialog.getWindow();
        if (window == null) return;


        WindowManager.LayoutParams params = window.getAttributes();
        // FLAG_DIM_BEHIND is added with a dim amount of zero, so nothing behind the dialog is
        // visibly darkened.
        params.dimAmount = 0.0f;
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        // Full width and 1/2.4 of the screen height: a 2400px display gives a 1000px dialog.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, (int) (getDiviceHeight() / 2.4));
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        // Raises the bottom-gravity window 50px above the screen's bottom edge.
        wlp.y = 50;
        window.setAttributes(wlp);

    }

    private int getDiviceHeight() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) Objects.requireNonNull(getActivity()).getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The style has to be set before super.onCreate so it applies when the dialog is created.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_country_code, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setAdapter();
        edtSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Once the search field has focus the window resizes around a visible
                    // keyboard, keeping the list in view above it.
                    Objects.requireNonNull(getDialog().getWindow()).setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        });

        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence characterSequence, int i, int i1, int i2) {
            }


            @Override
            public void onTextChanged(CharSequence characterSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Restore the full list when characters were removed from the query
                if (strSearch.length() > editable.toString().length()) {
                    listCountry.clear();
                    listCountry.addAll(tempListCountry);
                }
                // When the query only grows, the current list already holds every possible match,
                // so filtering it is enough. Going from "ind" back to "in" restores the full list
                // first, then filters it again.
                strSearch = editable.toString();
                if (editable.toString().length() != 0) {
                    ArrayList<CountriesPojo> tempList = new ArrayList<>();
                    for (int i = 0; i < listCountry.size(); i++) {
                        // Matching is a case-insensitive substring test on the trimmed name and
                        // query, so "ia" matches "India".
                        if (listCountry.get(i).getName().toLowerCase().trim().contains(strSearch.toLowerCase().trim())) {
                            // Matches are copied field by field into new objects, so the filtered
                            // list shares no entries with the full copy.
                            CountriesPojo country = new CountriesPojo();
                            country.setFlag(listCountry.get(i).getFlag());
                            country.setAlpha2Code(listCountry.get(i).getAlpha2Code());
                            country.setCallingCodes(listCountry.get(i).getCallingCodes());
                            country.setName(listCountry.get(i).getName());
                            tempList.add(country);
                        }
                    }

                    listCountry.clear();
                    listCountry.addAll(tempList);
                } else {
                    listCountry.clear();
                    listCountry.addAll(tempListCountry);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void setAdapter() {
        listCountry = ParseJSONFromAsset.getCountryList(getActivity());
        tempListCountry = new ArrayList<>();
        tempListCountry.addAll(listCountry);

        adapter = new GenericAdapter<CountriesPojo, CountryCodeHolder>(R.layout.row_country_code, CountryCodeHolder.class, listCountry) {

            @Override
            public void setViewHolderData(CountryCodeHolder viewHolder, CountriesPojo modelData, int position) {
                // Shows only the first calling code, e.g. " (+44) United Kingdom".
                viewHolder.txtCountryCode.setText(String.format(" (+%s) %s", modelData.getCallingCodes().get(0), modelData.getName()));
                GlideUtil.svgLoader(getActivity(), modelData.getFlag(), viewHolder.imgFlag);
                viewHolder.txtCountryCode.setOnClickListener(v -> {
                    dismiss();
                    callBack.onCountrySelect(modelData);
                });
            }
        };

        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        rvCountryCode.setLayoutManager(llm);
        rvCountryCode.setAdapter(adapter);
    }
}
