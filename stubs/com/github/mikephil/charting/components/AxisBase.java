/*
 * Stand-in for MPAndroidChart (not served): an axis, with its maximum, labels and limit lines.
 */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.ArrayList;
import java.util.List;

public class AxisBase extends ComponentBase {

    public final List<LimitLine> limitLines = new ArrayList<>();
    public Float axisMaximum;
    public float granularity;
    public int labelCount = 6;
    public float[] gridDash;
    public IAxisValueFormatter valueFormatter;

    public void addLimitLine(LimitLine line) {
        limitLines.add(line);
    }

    /** Removes all limit lines. */
    public void removeAllLimitLines() {
        limitLines.clear();
    }

    /** Sets the axis maximum. */
    public void setAxisMaximum(float max) {
        axisMaximum = max;
    }

    /** Sets the step between labels. */
    public void setGranularity(float step) {
        granularity = step;
    }

    /** Sets the number of labels. */
    public void setLabelCount(int count, boolean force) {
        labelCount = count;
    }

    /** Dashes the grid lines. */
    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
        gridDash = new float[]{lineLength, spaceLength, phase};
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        valueFormatter = formatter;
    }

    /** The label of value: from the formatter, or the value itself. */
    public String label(float value) {
        return valueFormatter != null ? valueFormatter.getFormattedValue(value, this) : String.valueOf(value);
    }
}
