/*
 * Research report PDFs of the HTTP stand-in: each report is kept as its title and page count, and
 * served at its path as a PDF made with PDFBox, with one bookmark a page.
 */
package com.wellebex.stubserver;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageFitDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDDocumentOutline;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class ReportRoutes {

    public static void register(HttpStubServer http) {
        report(http, "/report/weekly.pdf", "策略周报", 2);
    }

    private static void report(HttpStubServer http, String path, String title, int pages) {
        http.route(path, request -> new HttpStubServer.Response(200, "application/pdf", pdf(title, pages)));
    }

    private static byte[] pdf(String title, int pages) throws IOException {
        try (PDDocument document = new PDDocument()) {
            document.getDocumentInformation().setTitle(title);
            PDDocumentOutline outline = new PDDocumentOutline();
            document.getDocumentCatalog().setDocumentOutline(outline);
            for (int i = 0; i < pages; i++) {
                // Each page is an empty PDFBox page of its default size, so a served report has a
                // title, a page count and bookmarks but no text.
                PDPage page = new PDPage();
                document.addPage(page);
                PDPageFitDestination destination = new PDPageFitDestination();
                destination.setPage(page);
                PDOutlineItem item = new PDOutlineItem();
                item.setTitle("第" + (i + 1) + "页");
                item.setDestination(destination);
                outline.addLast(item);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            document.save(out);
            return out.toByteArray();
        }
    }
}
