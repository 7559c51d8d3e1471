/*
 * Stand-in for MPAndroidChart (not served): a y axis.
 */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    public boolean drawZeroLine;
    public boolean limitLinesBehindData;

    /** Draws the zero line. */
    public void k(boolean draw) {
        drawZeroLine = draw;
    }

    /** Draws the limit lines behind the data. */
    public void f(boolean behind) {
        limitLinesBehindData = behind;
    }
}
