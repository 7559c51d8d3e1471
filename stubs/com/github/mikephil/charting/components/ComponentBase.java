/*
 * Stand-in for MPAndroidChart (JitPack only, not served): the part of a chart that can be shown
 * or hidden.
 */
package com.github.mikephil.charting.components;

public class ComponentBase {

    protected boolean enabled = true;

    /** Shows or hides this part. */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
