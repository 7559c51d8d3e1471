/*
 * Stand-in for MPAndroidChart (not served): a horizontal line at a value, with its label.
 */
package com.github.mikephil.charting.components;

public class LimitLine extends ComponentBase {

    public enum LimitLabelPosition { LEFT_TOP, RIGHT_TOP }

    public final float limit;
    public final String label;
    public float lineWidth = 2f;
    public int lineColor = 0xFFED5B5B;
    public int textColor = 0xFF000000;
    public float textSize = 13f;
    public float[] dash;
    public LimitLabelPosition labelPosition = LimitLabelPosition.RIGHT_TOP;

    public LimitLine(float limit, String label) {
        this.limit = limit;
        this.label = label;
    }

    /** Line width in dp. */
    public void setLineWidth(float width) {
        lineWidth = width;
    }

    /** Line colour. */
    public void setLineColor(int color) {
        lineColor = color;
    }

    /** Label colour. */
    public void setTextColor(int color) {
        textColor = color;
    }

    /** Label size in dp. */
    public void setTextSize(float size) {
        textSize = size;
    }

    public void enableDashedLine(float lineLength, float spaceLength, float phase) {
        dash = new float[]{lineLength, spaceLength, phase};
    }

    public void setLabelPosition(LimitLabelPosition position) {
        labelPosition = position;
    }
}
