/*
 * Binds the country-code row's label and flag to the holder's fields by resource id, failing if
 * either view is missing or has the wrong type, and clears both on unbind. A second unbind throws,
 * because the first call clears the target reference.
 */
package com.app.Immerch.adapter.holder;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.Immerch.R;

public class CountryCodeHolder_ViewBinding implements Unbinder {
  private CountryCodeHolder target;

  public CountryCodeHolder_ViewBinding(CountryCodeHolder target, View source) {
    this.target = target;

    target.txtCountryCode = Utils.findRequiredViewAsType(source, R.id.txt_code, "field 'txtCountryCode'", TextView.class);
    target.imgFlag = Utils.findRequiredViewAsType(source, R.id.ic_flag, "field 'imgFlag'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    CountryCodeHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtCountryCode = null;
    target.imgFlag = null;
  }
}
