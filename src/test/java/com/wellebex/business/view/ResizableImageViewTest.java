/*
 * Checks that ResizableImageView, given a square PNG file, ends up showing a drawable whose
 * width-to-height ratio matches the screen's rather than the file's 1:1.
 */
package com.wellebex.business.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ResizableImageViewTest {

    @Test
    public void aSquareImageIsCroppedToTheScreensShape() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File file = new File(activity.getCacheDir(), "square.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank 300 by 300 bitmap is saved as PNG at quality 100, so the source ratio is
            // exactly 1.0 and any other ratio that shows up comes from the view.
            Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ResizableImageView view = new ResizableImageView(activity);
        activity.setContentView(view);
        view.loadFile(file, 0f, false);
        Drawable shown = null;
        // Loading finishes outside the test's own flow, so this polls up to 100 rounds of 50 ms,
        // about five seconds, draining the main looper each round until a drawable is set.
        for (int i = 0; i < 100 && shown == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            shown = view.getDrawable();
        }
        assertNotNull(shown);
        Point screen = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(screen);
        // Ratios are compared with a tolerance of 0.02: for a 1080 by 1920 screen the shown
        // drawable must come out near 0.5625, not 1.0.
        assertEquals(1.0f * screen.x / screen.y, 1.0f * shown.getIntrinsicWidth() / shown.getIntrinsicHeight(), 0.02f);
    }
}
