/*
 * Stand-in for MPAndroidChart's LineChart (JitPack only, not served): keeps the data it is given
 * and draws it plainly (the lines, their fill, the left axis' limit lines and the first and last
 * x labels).
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class LineChart extends View {

    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis leftAxis = new YAxis();
    private final YAxis rightAxis = new YAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data;
    private String noDataText = "No chart data available.";
    private float extraBottom;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return leftAxis;
    }

    public YAxis getAxisRight() {
        return rightAxis;
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public LineData getData() {
        return data;
    }

    /** Redraws after the data changed. */
    public void notifyDataSetChanged() {
        invalidate();
    }

    /** The text shown without data; null keeps the default. */
    public void setNoDataText(String text) {
        // MPAndroidChart stores the text as given, null included; this stub keeps the earlier text
        // when given null.
        if (text != null) {
            noDataText = text;
        }
    }

    /** Extra offset at the bottom, in dp. */
    public void setExtraBottomOffset(float offset) {
        extraBottom = offset;
    }

    /** Animates the x axis over millis; drawn at once here. */
    public void animateX(int millis) {
        invalidate();
    }

    /** Logs, touch, drag, scale, pinch zoom and the grid background: no effect here. */
    public void setLogEnabled(boolean on) {
    }

    public void setTouchEnabled(boolean on) {
    }

    public void setDragEnabled(boolean on) {
    }

    public void setScaleXEnabled(boolean on) {
    }

    public void setScaleYEnabled(boolean on) {
    }

    public void setPinchZoom(boolean on) {
    }

    public void setDrawGridBackground(boolean on) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        paint.setTextSize(12 * density);
        if (data == null || data.getDataSetCount() == 0) {
            paint.setColor(0xFF888888);
            canvas.drawText(noDataText, 8 * density, getHeight() / 2f, paint);
            return;
        }
        float top = 8 * density, bottom = getHeight() - (16 + extraBottom) * density;
        float yMin = data.getYMin(), yMax = leftAxis.axisMaximum != null ? leftAxis.axisMaximum : data.getYMax();
        for (LimitLine l : leftAxis.limitLines) {
            // Unlike MPAndroidChart, whose axis range ignores limit lines, this stub lowers yMin
            // to the lowest limit line; it knows no axis minimum and reads only the left axis
            // maximum.
            yMin = Math.min(yMin, l.limit);
        }
        float xMin = data.getXMin(), xSpan = Math.max(data.getXMax() - xMin, 1), ySpan = Math.max(yMax - yMin, 1e-6f);
        float w = getWidth();
        paint.setStrokeWidth(density);
        for (int i = 0; i < data.getDataSetCount(); i++) {
            ILineDataSet set = data.getDataSetByIndex(i);
            Path path = new Path();
            for (Entry e : set.getValues()) {
                float x = (e.getX() - xMin) / xSpan * w;
                float y = top + (yMax - e.getY()) / ySpan * (bottom - top);
                if (path.isEmpty()) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            if (set instanceof LineDataSet && ((LineDataSet) set).isDrawFilledEnabled() && !path.isEmpty()) {
                Path fill = new Path(path);
                // The fill is closed at the view's right and left edges, not below the set's first
                // and last entries as in MPAndroidChart.
                fill.lineTo(w, bottom);
                fill.lineTo(0, bottom);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(((LineDataSet) set).getFillColorWithAlpha());
                canvas.drawPath(fill, paint);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(set.getLineWidth() * density);
            paint.setColor(set.getColor());
            canvas.drawPath(path, paint);
        }
        for (LimitLine l : leftAxis.limitLines) {
            float y = top + (yMax - l.limit) / ySpan * (bottom - top);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(l.lineWidth * density);
            paint.setColor(l.lineColor);
            paint.setPathEffect(l.dash == null ? null : new DashPathEffect(new float[]{l.dash[0], l.dash[1]}, l.dash[2]));
            canvas.drawLine(0, y, w, y, paint);
            paint.setPathEffect(null);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(l.textColor);
            paint.setTextSize(l.textSize * density);
            canvas.drawText(l.label, l.labelPosition.name().startsWith("RIGHT") ? w - paint.measureText(l.label) : 0, y - 2 * density, paint);
        }
        // The legend, description, right axis, grid, label count and granularity are kept but
        // never drawn or used here, unlike in MPAndroidChart.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFF666666);
        paint.setTextSize(10 * density);
        String last = xAxis.label(data.getXMax());
        canvas.drawText(xAxis.label(xMin), 0, getHeight() - 2 * density, paint);
        canvas.drawText(last, w - paint.measureText(last), getHeight() - 2 * density, paint);
    }
}
