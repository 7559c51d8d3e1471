/*
 * Stand-in for MPAndroidChart (not served): a y axis.
 */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    public boolean drawZeroLine;
    public boolean limitLinesBehindData;

    /** Draws the zero line. */
    public void setDrawZeroLine(boolean draw) {
        drawZeroLine = draw;
    }

    /** Draws the limit lines behind the data. */
    public void setDrawLimitLinesBehindData(boolean behind) {
        limitLinesBehindData = behind;
    }
}
