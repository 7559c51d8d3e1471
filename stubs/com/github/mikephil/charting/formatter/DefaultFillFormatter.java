/*
 * Stand-in for MPAndroidChart (not served): fills a line's area down to the axis.
 */
package com.github.mikephil.charting.formatter;

public class DefaultFillFormatter {
}
