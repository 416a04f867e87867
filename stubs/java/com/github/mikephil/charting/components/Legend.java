// Stand-in for MPAndroidChart (com.github.mikephil.charting, its 2.x API), which no registry here serves: the legend under the chart
// (the data set's colour and label).
package com.github.mikephil.charting.components;

public class Legend {
    private boolean enabled = true;
    private float textSize = 10f;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * In dp.
     */
    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }
}
