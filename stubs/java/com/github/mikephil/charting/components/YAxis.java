// Stand-in for MPAndroidChart (com.github.mikephil.charting, its 2.x API), which no registry here serves: a value axis: its range, its
// labels and its grid lines.
package com.github.mikephil.charting.components;

import android.graphics.Color;

public class YAxis {
    private boolean enabled = true;
    private Float axisMinValue;
    private Float axisMaxValue;
    private int textColor = Color.BLACK;
    private int labelCount = 6;
    private boolean drawGridLines = true;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * The lowest value, or null to take it from the data.
     */
    public Float getAxisMinValue() {
        return axisMinValue;
    }

    public void setAxisMinValue(float min) {
        axisMinValue = min;
    }

    /**
     * The highest value, or null to take it from the data.
     */
    public Float getAxisMaxValue() {
        return axisMaxValue;
    }

    public void setAxisMaxValue(float max) {
        axisMaxValue = max;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getLabelCount() {
        return labelCount;
    }

    /**
     * Exactly count labels, spread evenly from the lowest to the highest value (as with force).
     */
    public void setLabelCount(int count, boolean force) {
        labelCount = Math.max(2, count);
    }

    public boolean isDrawGridLines() {
        return drawGridLines;
    }

    public void setDrawGridLines(boolean drawGridLines) {
        this.drawGridLines = drawGridLines;
    }
}
