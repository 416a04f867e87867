// Stand-in for MPAndroidChart (com.github.mikephil.charting, its 2.x API), which no registry here serves: the legend's
// settings. The stand-in chart draws no legend, so they are not kept.
package com.github.mikephil.charting.components;

public class Legend {

    public void setEnabled(boolean enabled) {
    }

    public void setTextSize(float textSize) {
    }
}
