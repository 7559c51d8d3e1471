/*
 * Stand-in for MPAndroidChart (not served): the points of one line and how it is drawn.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.DefaultFillFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

public class LineDataSet implements ILineDataSet {

    public enum Mode { LINEAR }

    private List<Entry> values;
    private int color = 0xFF8CEAFF;
    private float lineWidth = 2.5f;
    private boolean drawFilled;
    private int fillColor = 0xFF8CEAFF;
    private int fillAlpha = 85;

    public LineDataSet(List<Entry> values, String label) {
        this.values = values == null ? new ArrayList<Entry>() : values;
    }

    @Override
    public List<Entry> getValues() {
        return values;
    }

    /** Replaces the points. */
    public void setValues(List<Entry> values) {
        this.values = values;
    }

    /** Draws icons at the points (none here). */
    public void setDrawIcons(boolean drawIcons) {
    }

    /** Line colour. */
    public void setColor(int color) {
        this.color = color;
    }

    @Override
    public int getColor() {
        return color;
    }

    /** Line width in dp. */
    public void setLineWidth(float width) {
        lineWidth = width;
    }

    @Override
    public float getLineWidth() {
        return lineWidth;
    }

    /** Circle radius in dp (points are drawn without circles here). */
    public void setCircleRadius(float radius) {
    }

    /** Circle colour (no circles here). */
    public void setCircleColor(int color) {
    }

    /** Draws circles at the points (none here). */
    public void setDrawCircles(boolean draw) {
    }

    /** Draws the values at the points (not drawn here). */
    public void setDrawValues(boolean draw) {
    }

    /** Draws the highlight lines (none here). */
    public void setDrawHighlightIndicators(boolean draw) {
    }

    /** Fills the area under the line. */
    public void setDrawFilled(boolean filled) {
        drawFilled = filled;
    }

    /** Fill colour. */
    public void setFillColor(int color) {
        fillColor = color;
    }

    /** Fill alpha, 0 to 255. */
    public void setFillAlpha(int alpha) {
        fillAlpha = alpha;
    }

    /** Only straight lines are drawn here. */
    public void setMode(Mode mode) {
    }

    /** The fill always reaches down to the bottom here. */
    public void setFillFormatter(DefaultFillFormatter formatter) {
    }

    public boolean isDrawFilledEnabled() {
        return drawFilled;
    }

    /** The fill colour with its alpha. */
    public int getFillColorWithAlpha() {
        return (fillAlpha << 24) | (fillColor & 0xFFFFFF);
    }
}
