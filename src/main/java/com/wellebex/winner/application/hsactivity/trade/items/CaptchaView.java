/*
 * Draws a random four-digit code as plain text. Calling invalidate replaces the code before the
 * redraw, so getCode returns the code most recently drawn or about to be drawn.
 */
package com.wellebex.winner.application.hsactivity.trade.items;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * The login's captcha: four random digits drawn plainly; each invalidate() draws a new code.
 */
public class CaptchaView extends View {

    private final Random random = new Random();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String code;

    public CaptchaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.rgb(0x48, 0x88, 0xe6));
        paint.setTextSize(48);
        code = newCode();
    }

    private String newCode() {
        // Zero-padded over 0000–9999; for example, 42 becomes "0042".
        return String.format("%04d", random.nextInt(10000));
    }

    @Override
    public void invalidate() {
        // The new code is set first so the following onDraw draws it. An earlier getCode result is
        // stale from here on.
        code = newCode();
        super.invalidate();
    }

    public String getCode() {
        return code;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The baseline sits at 70% of the view's height, 8 px from the left.
        canvas.drawText(code, 8, getHeight() * 0.7f, paint);
    }
}
