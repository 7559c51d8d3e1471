/*
 * Marker for a chart showing the highlighted y as a whole number followed by a percent sign. The
 * label uses the OpenSans-Light font, loaded from the app assets when the marker is built.
 */
package com.wellebex.winner.application.hsactivity.myinfo.view;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.wellebex.winner.R;

import java.text.DecimalFormat;

public class RadarMarkerView extends MarkerView {

    private TextView contentView;

    /**
     * The pattern has no fraction digits, so y is rounded to a whole number: 72.6 gives "73",
     * displayed as "73 %".
     */
    private DecimalFormat format = new DecimalFormat("##0");

    public RadarMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);

        contentView = (TextView) findViewById(R.id.tvContent);
        // The font file must exist in assets; createFromAsset throws if it cannot be found, which
        // would fail construction.
        contentView.setTypeface(Typeface.createFromAsset(context.getAssets(), "OpenSans-Light.ttf"));
    }

    // callbacks every time the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    @Override
    public void refreshContent(Entry e, Highlight highlight) {

        contentView.setText(format.format(e.getY()) + " %");

        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Like the other markers it is centered horizontally, but the extra -10 lifts it 10 px
        // above the point.
        return new MPPointF(-(getWidth() / 2), -getHeight() - 10);
    }
}
