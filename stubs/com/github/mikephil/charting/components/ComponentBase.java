/*
 * Stand-in for MPAndroidChart (JitPack only, not served): the part of a chart that can be shown
 * or hidden. Members under the names the app calls.
 */
package com.github.mikephil.charting.components;

public class ComponentBase {

    protected boolean enabled = true;

    /** Shows or hides this part. */
    public void g(boolean enabled) {
        this.enabled = enabled;
    }
}
