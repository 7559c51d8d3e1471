/*
 * Stand-in for the PDF viewer com.github.barteksc.pdfviewer (its pdfium core is native Android code
 * that cannot load on a JVM). It reads the document from a file, bytes or a uri with PDFBox, counts
 * its pages and calls the listeners as the viewer does: load complete, then the page change to the
 * default page, whose number the scroll handle shows; a page that cannot be read goes to the page
 * error listener. It draws no pages.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.RelativeLayout;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.shockwave.pdfium.PdfDocument;

import org.apache.pdfbox.pdmodel.PDDocument;

import java.io.File;
import java.io.InputStream;
import java.util.List;

public class PDFView extends RelativeLayout {

    interface Source {
        PDDocument open() throws Exception;
    }

    private PdfDocument document;
    private int currentPage;
    private Configurator config;

    public PDFView(Context context, AttributeSet set) {
        super(context, set);
    }

    public Configurator fromFile(File file) {
        return new Configurator(() -> PDDocument.load(file));
    }

    public Configurator fromBytes(byte[] bytes) {
        return new Configurator(() -> PDDocument.load(bytes));
    }

    public Configurator fromUri(Uri uri) {
        return new Configurator(() -> {
            try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                return PDDocument.load(in);
            }
        });
    }

    public PdfDocument.Meta getDocumentMeta() {
        return document == null ? null : document.meta;
    }

    public List<PdfDocument.Bookmark> getTableOfContents() {
        return document == null ? null : document.bookmarks;
    }

    public int getPageCount() {
        return document == null ? 0 : document.getPageCount();
    }

    /** Shows a page (kept within the document) and reports it. */
    private void jumpTo(int page) {
        if (document == null) {
            return;
        }
        currentPage = Math.max(0, Math.min(page, getPageCount() - 1));
        try {
            document.document.getPage(currentPage).getMediaBox();
        } catch (RuntimeException e) {
            if (config.pageErrorListener != null) {
                config.pageErrorListener.onPageError(currentPage, e);
            }
        }
        if (config.scrollHandle != null) {
            config.scrollHandle.setPageNum(currentPage + 1);
        }
        if (config.pageChangeListener != null) {
            config.pageChangeListener.onPageChanged(currentPage, getPageCount());
        }
    }

    private void loaded(Configurator config, PdfDocument loaded) {
        this.config = config;
        document = loaded;
        if (config.scrollHandle != null && config.scrollHandle.getParent() == null) {
            addView(config.scrollHandle);
        }
        if (config.loadCompleteListener != null) {
            config.loadCompleteListener.loadComplete(getPageCount());
        }
        jumpTo(config.defaultPage);
    }

    public class Configurator {
        private final Source source;
        private int defaultPage;
        private OnPageChangeListener pageChangeListener;
        private OnLoadCompleteListener loadCompleteListener;
        private OnPageErrorListener pageErrorListener;
        private DefaultScrollHandle scrollHandle;

        Configurator(Source source) {
            this.source = source;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            pageChangeListener = listener;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            loadCompleteListener = listener;
            return this;
        }

        public Configurator onPageError(OnPageErrorListener listener) {
            pageErrorListener = listener;
            return this;
        }

        public Configurator scrollHandle(DefaultScrollHandle handle) {
            scrollHandle = handle;
            return this;
        }

        /** Annotation rendering: no pages are drawn here. */
        public Configurator enableAnnotationRendering(boolean enable) {
            return this;
        }

        /** Spacing between pages: no pages are drawn here. */
        public Configurator spacing(int spacing) {
            return this;
        }

        /** Reads the document off the UI thread, then reports on it. */
        public void load() {
            new Thread(() -> {
                try {
                    PdfDocument loaded = new PdfDocument(source.open());
                    new Handler(Looper.getMainLooper()).post(() -> loaded(this, loaded));
                } catch (Exception e) {
                    Log.e("PDFView", "load pdf error", e);
                }
            }, "pdf-decoding").start();
        }
    }
}
