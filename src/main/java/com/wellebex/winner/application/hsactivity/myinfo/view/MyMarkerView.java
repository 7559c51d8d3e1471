/*
 * Chart marker like FutureMarkerView, except that non-candle values get four decimals. Each
 * refresh also reports the entry's x and the shown text to an optional CallBack, so another view
 * can mirror the current selection.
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

public class MyMarkerView extends MarkerView {

    /**
     * The view is exposed through getContentView so callers can restyle the same label the marker
     * writes to.
     */
    private TextView contentView;

    public void setCallback(CallBack callback) {
        this.callback = callback;
    }

    /**
     * Receives the entry's x position and exactly the text the marker displays, once per refresh.
     */
    public interface CallBack {
        void onSelected(float position, String content);
    }

    private CallBack callback;

    public MyMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);

        contentView = (TextView) findViewById(R.id.tvContent);
    }

    public TextView getContentView() {
        return contentView;
    }


    // callbacks every time the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    @Override
    public void refreshContent(Entry e, Highlight highlight) {

        String content;
        if (e instanceof CandleEntry) {
            CandleEntry ce = (CandleEntry) e;

            content = "" + Utils.formatNumber(ce.getHigh(), 0, true);
        } else {
            // Four decimals here, against two in FutureMarkerView, so the same y can read
            // differently in the two markers.
            content = Tool.formatDecimal(4, "" + e.getY());
        }
        contentView.setText(content);

        // A listener is optional; with none set the marker only updates its own label.
        if (callback != null) {
            callback.onSelected(e.getX(), content);
        }

        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Centers the marker over the point horizontally and places its bottom edge at the point.
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }
}
