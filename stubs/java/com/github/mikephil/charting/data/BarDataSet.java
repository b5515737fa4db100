// STAND-IN for the MPAndroidChart library, which no registry here serves: only the members the app
// calls, written from its calls.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

/** Bars, in one colour. */
public class BarDataSet extends DataSet<BarEntry> implements IBarDataSet {

    public BarDataSet(List<BarEntry> values, String label) {
        super(values, label);
    }

    /** The bars' colour (the first of the given ones) with the given alpha, 0 to 255. */
    public void setColors(int[] colors, int alpha) {
        mColor = Color.argb(alpha, Color.red(colors[0]), Color.green(colors[0]), Color.blue(colors[0]));
    }
}
