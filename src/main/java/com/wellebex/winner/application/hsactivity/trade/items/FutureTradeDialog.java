/*
 * Holds one shared message dialog for the trade screens. Each init replaces the dialog, text and
 * buttons, and closes any dialog still showing. Callers may swap a button's listener through the
 * getters after init and before show. Calling show before any init throws a NullPointerException.
 */
package com.wellebex.winner.application.hsactivity.trade.items;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.winner.R;

/**
 * The trade screens' one message dialog: a text with a confirm button, and for type 18 a cancel
 * button too. Either button closes it unless its caller sets another listener.
 */
public class FutureTradeDialog {

    public static final int TYPE_NOTICE = 8;
    public static final int TYPE_CONFIRM = 18;

    /**
     * Created lazily; getInstance is synchronized so concurrent first calls share one object.
     */
    private static FutureTradeDialog instance;
    private Dialog dialog;
    private TextView message;
    private Button confirmButton;
    private Button cancelButton;

    public static synchronized FutureTradeDialog getInstance() {
        if (instance == null) {
            instance = new FutureTradeDialog();
        }
        return instance;
    }

    /** Makes the dialog anew for the screen: type 8 a notice, type 18 a confirm. */
    public void init(Context context, int type, String text) {
        // The fields below are about to be replaced, so a dialog still open from the previous init
        // is closed first.
        dismiss();
        dialog = new Dialog(context);
        // Back and outside taps do not close it; only the buttons or dismiss do.
        dialog.setCancelable(false);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        message = new TextView(context);
        message.setText(text);
        confirmButton = new Button(context);
        confirmButton.setText(R.string.trade_dialog_confirm);
        confirmButton.setOnClickListener(v -> dismiss());
        cancelButton = new Button(context);
        cancelButton.setText(R.string.trade_dialog_cancel);
        cancelButton.setOnClickListener(v -> dismiss());
        // Only type 18 shows cancel; any other type, 8 included, removes it from the layout.
        cancelButton.setVisibility(type == TYPE_CONFIRM ? View.VISIBLE : View.GONE);
        layout.addView(message);
        layout.addView(confirmButton);
        layout.addView(cancelButton);
        dialog.setContentView(layout);
    }

    /**
     * Does the same as init.
     */
    public void setup(Context context, int type, String text) {
        init(context, type, text);
    }

    /**
     * The button from the latest init. A listener set on it is lost at the next init.
     */
    public Button getConfirmButton() {
        return confirmButton;
    }

    public Button getCancelButton() {
        return cancelButton;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        // Does nothing before the first init or when the dialog is already closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
