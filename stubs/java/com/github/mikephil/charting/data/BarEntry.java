// Stand-in for MPAndroidChart (com.github.mikephil.charting, its 2.x API), which no registry here serves: the value of one bar at one x
// index.
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {
    public BarEntry(float val, int xIndex) {
        super(val, xIndex);
    }
}
