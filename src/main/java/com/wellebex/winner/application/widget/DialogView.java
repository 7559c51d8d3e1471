/*
 * Shows a title, a text and cancel and OK buttons from the dialog_view layout. Title and content
 * are kept in fields and copied into the views only in onCreate. Each button closes the dialog and
 * then calls the matching listener method, if a listener is set.
 */
package com.wellebex.winner.application.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.wellebex.winner.R;

/**
 * The app's message dialog: a title, a text, and cancel and OK buttons that tell the listener and
 * close it.
 */
public class DialogView extends Dialog {

    public interface OnConnectDialogListener {
        void onCancel();

        void onOk();
    }

    /**
     * Read only in onCreate, which runs at the first show.
     */
    private CharSequence title;
    private CharSequence content;
    private OnConnectDialogListener listener;

    /** type is the kind of message, as the callers name it. */
    public DialogView(Context context, String type, String title, String content) {
        super(context);
        this.title = title;
        this.content = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, or the window feature request fails.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_view);
        ((TextView) findViewById(R.id.dialog_title)).setText(title);
        ((TextView) findViewById(R.id.dialog_content)).setText(content);
        ((Button) findViewById(R.id.dialog_cancel)).setOnClickListener(v -> {
            // The dialog closes before the listener runs. With no listener, the button only closes
            // the dialog.
            dismiss();
            if (listener != null) {
                listener.onCancel();
            }
        });
        ((Button) findViewById(R.id.dialog_ok)).setOnClickListener(v -> {
            // The same order as cancel: close first, then onOk if a listener is set.
            dismiss();
            if (listener != null) {
                listener.onOk();
            }
        });
    }

    public void setOnConnectDialogListener(OnConnectDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void setTitle(CharSequence title) {
        // Only stores the value and does not call Dialog's own setTitle. It has effect only when
        // called before the first show.
        this.title = title;
    }

    public void setContent(CharSequence content) {
        // Like setTitle, it takes effect only before onCreate fills the views.
        this.content = content;
    }
}
