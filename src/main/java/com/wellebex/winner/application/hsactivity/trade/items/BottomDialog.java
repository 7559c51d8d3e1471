/*
 * Shows a vertical list of text rows anchored to the bottom of the screen. A tap closes the dialog
 * and passes the tapped row's position to the callback, if one is set.
 */
package com.wellebex.winner.application.hsactivity.trade.items;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * A list of choices at the bottom of the screen; the one picked goes to the callback.
 */
public class BottomDialog extends Dialog {

    public interface Dialogcallback {
        void onSelected(int i);
    }

    private final List<String> items;
    /**
     * May stay null; taps then only close the dialog.
     */
    private Dialogcallback callback;

    public BottomDialog(Context context, List<String> items) {
        super(context);
        this.items = items;
    }

    public void setCallback(Dialogcallback callback) {
        this.callback = callback;
    }

    @Override
    public void show() {
        // The rows are rebuilt on every show, so changes made to the items list between shows
        // appear.
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < items.size(); i++) {
            // A final copy of the position for the listener. Tapping the third row passes 2.
            final int index = i;
            TextView item = new TextView(getContext());
            item.setText(items.get(i));
            item.setGravity(Gravity.CENTER);
            item.setPadding(0, 24, 0, 24);
            item.setOnClickListener(v -> {
                // The dialog is closed before the callback runs.
                dismiss();
                if (callback != null) {
                    callback.onSelected(index);
                }
            });
            layout.addView(item);
        }
        setContentView(layout);
        // The window is read after the content is set and before the dialog is shown.
        getWindow().setGravity(Gravity.BOTTOM);
        super.show();
    }
}
