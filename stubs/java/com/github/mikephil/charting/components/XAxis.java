// Stand-in for MPAndroidChart (com.github.mikephil.charting, its 2.x API), which no registry here serves: the axis of the bar labels.
package com.github.mikephil.charting.components;

import android.graphics.Color;

public class XAxis {

    public enum XAxisPosition {
        TOP, BOTTOM
    }

    private int textColor = Color.BLACK;
    private float labelRotationAngle;
    private XAxisPosition position = XAxisPosition.TOP;

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public float getLabelRotationAngle() {
        return labelRotationAngle;
    }

    /**
     * In degrees, clockwise.
     */
    public void setLabelRotationAngle(float labelRotationAngle) {
        this.labelRotationAngle = labelRotationAngle;
    }

    public XAxisPosition getPosition() {
        return position;
    }

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }
}
