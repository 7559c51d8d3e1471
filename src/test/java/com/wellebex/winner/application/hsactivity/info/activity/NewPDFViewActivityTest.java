/*
 * Opens NewPDFViewActivity with a link and a name from the intent, against the stub HTTP server. A
 * two-page report must load and show page 1. With mounted external storage, a second open must
 * succeed after the server is stopped. A missing file must leave the view empty. A server that
 * accepts but never answers must keep the progress dialog up until the connection closes, and then
 * show a failure toast with the dialog gone.
 */
package com.wellebex.winner.application.hsactivity.info.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.wellebex.stubserver.StubServers;
import com.wellebex.winner.Hosts;
import com.wellebex.winner.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class NewPDFViewActivityTest {

    private StubServers servers;

    @Before
    public void setUp() throws Exception {
        servers = Hosts.start();
    }

    @After
    public void tearDown() throws Exception {
        servers.stop();
    }

    /**
     * The name extra must become the activity title. The loop polls up to 60 times at 50 ms, about
     * three seconds, and returns the view even if no page loaded, leaving the page count to the
     * callers.
     */
    private PDFView open(String link) throws Exception {
        Intent intent = new Intent().putExtra("link", link).putExtra("name", "策略周报");
        NewPDFViewActivity activity = Robolectric.buildActivity(NewPDFViewActivity.class, intent).setup().get();
        assertEquals("策略周报", activity.getTitle().toString());
        PDFView pdfView = activity.findViewById(R.id.pdfView);
        for (int i = 0; i < 60 && pdfView.getPageCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return pdfView;
    }

    @Test
    public void aTwoPageReportLoadsAndItsFirstPageIsReported() throws Exception {
        PDFView pdfView = open(servers.httpBaseUrl + "/report/weekly.pdf");
        assertEquals(2, pdfView.getPageCount());
        // The first child of the PDFView must be a TextView showing the current page number, which
        // is 1 for a freshly opened report.
        assertEquals("1", ((TextView) pdfView.getChildAt(0)).getText().toString());
    }

    @Test
    public void withStorageTheReportIsCachedAndReadAgainWithoutTheServer() throws Exception {
        // Marks external storage as mounted for this test only.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String link = servers.httpBaseUrl + "/report/weekly.pdf";
        assertEquals(2, open(link).getPageCount());
        // With the servers stopped, the second open can succeed only from a copy kept by the
        // first.
        servers.stop();
        assertEquals(2, open(link).getPageCount());
    }

    @Test
    public void aReportThatCannotBeDownloadedShowsNothing() throws Exception {
        PDFView pdfView = open(servers.httpBaseUrl + "/report/missing.pdf");
        assertEquals(0, pdfView.getPageCount());
        assertEquals(0, pdfView.getChildCount());
    }

    @Test
    public void theDialogStaysUntilTheDownloadEndsAndAFailedOneIsReported() throws Exception {
        // Port 0 lets the system choose a free port. Connections queue on the socket but nothing
        // reads or answers them, so the download hangs.
        ServerSocket silent = new ServerSocket(0);
        Intent intent = new Intent().putExtra("link", "http://127.0.0.1:" + silent.getLocalPort() + "/report/weekly.pdf");
        Robolectric.buildActivity(NewPDFViewActivity.class, intent).setup();
        // Checked right after setup, while the request is still pending.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Closing the socket breaks the pending connection so the download fails. The loop then
        // waits up to about three seconds for a toast.
        silent.close();
        for (int i = 0; i < 60 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("网络请求失败！", ShadowToast.getTextOfLatestToast());
        // Once the failure is reported, the dialog must no longer be showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
