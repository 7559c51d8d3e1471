/*
 * Stand-in for pdfium's document (com.shockwave.pdfium, native code that cannot load on a JVM): a
 * document read with PDFBox, with its information (Meta) and its outline (Bookmark).
 */
package com.shockwave.pdfium;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDDocumentInformation;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineNode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PdfDocument {

    public final PDDocument document;
    public final Meta meta;
    public final List<Bookmark> bookmarks;

    /**
     * Reads the metadata and the whole outline as soon as the document is constructed; in pdfium
     * they are fetched on request through PdfiumCore's getDocumentMeta and getTableOfContents.
     */
    public PdfDocument(PDDocument document) throws IOException {
        this.document = document;
        this.meta = new Meta(document.getDocumentInformation());
        this.bookmarks = document.getDocumentCatalog().getDocumentOutline() == null ? new ArrayList<>()
                : readBookmarks(document.getDocumentCatalog().getDocumentOutline());
    }

    public int getPageCount() {
        return document.getNumberOfPages();
    }

    private List<Bookmark> readBookmarks(PDOutlineNode node) throws IOException {
        List<Bookmark> list = new ArrayList<>();
        for (PDOutlineItem item : node.children()) {
            PDPage page = item.findDestinationPage(document);
            list.add(new Bookmark(item.getTitle(), page == null ? -1 : document.getPages().indexOf(page), readBookmarks(item)));
        }
        return list;
    }

    public static class Meta {
        private final PDDocumentInformation info;

        Meta(PDDocumentInformation info) {
            this.info = info;
        }

        public String getTitle() { return info.getCustomMetadataValue("Title"); }
        public String getAuthor() { return info.getCustomMetadataValue("Author"); }
        public String getSubject() { return info.getCustomMetadataValue("Subject"); }
        public String getKeywords() { return info.getCustomMetadataValue("Keywords"); }
        public String getCreator() { return info.getCustomMetadataValue("Creator"); }
        public String getProducer() { return info.getCustomMetadataValue("Producer"); }
        public String getCreationDate() { return info.getCustomMetadataValue("CreationDate"); }
        public String getModDate() { return info.getCustomMetadataValue("ModDate"); }
    }

    public static class Bookmark {
        private final String title;
        private final long pageIdx;
        private final List<Bookmark> children;

        Bookmark(String title, long pageIdx, List<Bookmark> children) {
            this.title = title;
            this.pageIdx = pageIdx;
            this.children = children;
        }

        public String getTitle() { return title; }
        public long getPageIdx() { return pageIdx; }
        public boolean hasChildren() { return !children.isEmpty(); }
        public List<Bookmark> getChildren() { return children; }
    }
}
