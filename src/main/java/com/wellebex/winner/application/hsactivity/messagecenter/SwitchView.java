/*
 * Draws a rounded on/off switch whose state is the view's selected flag. A click flips the flag
 * and then reports the new state to the listener. onDraw paints the track and the knob from the
 * same flag.
 */
package com.wellebex.winner.application.hsactivity.messagecenter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An on/off switch, its state the view's selected state: a tap flips it and tells the listener,
 * setOpened(opened) sets it without telling.
 */
public class SwitchView extends View {

    private OnStateChangedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            // The state is flipped before the listener runs, so isSelected already gives the new
            // state below.
            setOpened(!isSelected());
            if (listener == null) {
                return;
            }
            if (isSelected()) {
                listener.toggleToOn(this);
            } else {
                listener.toggleToOff(this);
            }
        });
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.listener = listener;
    }

    public void setOpened(boolean opened) {
        // Tells no listener, so code can restore a stored state without it being reported back.
        setSelected(opened);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        track.set(0, 0, getWidth(), h);
        paint.setColor(isSelected() ? 0xFF4CD964 : 0xFFCCCCCC);
        canvas.drawRoundRect(track, h / 2, h / 2, paint);
        paint.setColor(0xFFFFFFFF);
        // The knob is a circle of radius h/2 - 2, at the right end when on and the left end when
        // off. For a 100 by 40 view its centre x is 80 or 20.
        canvas.drawCircle(isSelected() ? getWidth() - h / 2 : h / 2, h / 2, h / 2 - 2, paint);
    }
}
