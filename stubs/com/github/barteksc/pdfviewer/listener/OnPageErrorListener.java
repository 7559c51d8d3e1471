/*
 * Stand-in for the PDF viewer (com.github.barteksc.pdfviewer): told when a page cannot be read.
 */
package com.github.barteksc.pdfviewer.listener;

public interface OnPageErrorListener {
    void onPageError(int page, Throwable t);
}
