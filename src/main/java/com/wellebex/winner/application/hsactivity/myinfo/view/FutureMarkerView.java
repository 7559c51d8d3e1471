/*
 * Chart marker that shows the value of the highlighted entry above the touched point. A candle
 * entry shows its high as a whole number with thousands separators, and any other entry shows its
 * y rounded to two decimals by Tool.formatDecimal.
 */
package com.wellebex.winner.application.hsactivity.myinfo.view;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;
import com.wellebex.winner.R;
import com.wellebex.winner.tools.Tool;

public class FutureMarkerView extends MarkerView {
    private TextView contentView;

    public FutureMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);

        contentView = (TextView) findViewById(R.id.tvContent);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {

        if (e instanceof CandleEntry) {

            CandleEntry ce = (CandleEntry) e;

            // Zero digits with separators: a high of 12345.6 is shown with thousands grouping and
            // no decimals.
            contentView.setText("" + Utils.formatNumber(ce.getHigh(), 0, true));
        } else {

            contentView.setText(Tool.formatDecimal(2, "" + e.getY()));
        }

        // The super call comes after setText so the base class measures and lays out the new text.
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {

        // The negative offsets center the marker horizontally on the point and put its bottom edge
        // at the point.
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }
}
