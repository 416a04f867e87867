/*
 * Filters scanner results so the same code is not handled twice in a row. It remembers the last
 * accepted text and rejects a result that repeats it, and enabling clears that memory so the same
 * code can be accepted again.
 */
package com.app.Immerch.utility;

import com.journeyapps.barcodescanner.BarcodeResult;

public class BarcodeAnalyzer  {

    private static final String TAG = "BarcodeAnalyzer";
    private boolean isEnable = true;
    private String scanned = "";

    public void setEnable(boolean isEnable) {
        this.isEnable = isEnable;
        if(this.isEnable)
            setScanResult("");

    }

    public void setEnable() {
        this.isEnable = true;
        setScanResult("");

    }

    public boolean isEnable() {
        return isEnable;
    }

    // Accepts a result only when it differs from the last scanned text
    public boolean isEnable(BarcodeResult barcode ){
        if(barcode == null)
            return false;
        else if(barcode.getText() == null)
            return false;
        else if(barcode.getText().equals(scanned))
            return false;
        else
            setScanResult(barcode.getText());
        return true;

    }

    public void setScanResult(String scanResult){
        this.scanned = scanResult;
    }

}
