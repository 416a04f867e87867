/*
 * Holds the code label and flag image of one country-code row, which ButterKnife fills in from the
 * row view when the holder is built, so both fields are set once the constructor returns.
 */
package com.app.Immerch.adapter.holder;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.Immerch.R;

public class CountryCodeHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.txt_code)
    public TextView txtCountryCode;

    @BindView(R.id.ic_flag)
    public AppCompatImageView imgFlag;

    public CountryCodeHolder(View v) {
        super(v);

        ButterKnife.bind(this, v);
    }
}
