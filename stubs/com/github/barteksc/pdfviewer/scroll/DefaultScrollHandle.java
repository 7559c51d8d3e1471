/*
 * Stand-in for the PDF viewer's scroll handle (com.github.barteksc.pdfviewer): shows the number of
 * the page that the viewer shows.
 */
package com.github.barteksc.pdfviewer.scroll;

import android.content.Context;
import android.widget.TextView;

public class DefaultScrollHandle extends TextView {

    public DefaultScrollHandle(Context context) {
        super(context);
    }

    public void setPageNum(int pageNum) {
        setText(String.valueOf(pageNum));
    }
}
