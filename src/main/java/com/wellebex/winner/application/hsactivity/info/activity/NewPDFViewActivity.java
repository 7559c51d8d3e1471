/*
 * Displays a PDF whose URL arrives in the intent's "link" extra, with the "name" extra used as the
 * screen title. loadTask opens a progress dialog and then either shows a cached copy under
 * external storage, downloads to that path, or, without storage, downloads into memory and shows
 * the bytes. Download progress lives in dlStatus, which is written only in onDownloadStatus,
 * always reached through postStatus on the UI thread. The PENDING state closes the dialog. Once a
 * document loads, its metadata and bookmark tree are logged through the page-view listener
 * callbacks.
 */
package com.wellebex.winner.application.hsactivity.info.activity;

import android.app.ProgressDialog;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.util.Log;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.wellebex.winner.R;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.activity.AbstractActivity;
import com.wellebex.winner.network.http.OkHttpUtils;
import com.wellebex.winner.tools.Tool;
import com.shockwave.pdfium.PdfDocument;

import java.io.File;
import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class NewPDFViewActivity extends AbstractActivity implements OnLoadCompleteListener, OnPageChangeListener, OnPageErrorListener {
	private static final String TAG = "NewPDFViewActivity";
    private PDFView pdfView;
    private DefaultScrollHandle scrollHandle;
    String pdfLink;
	private ProgressDialog progressDialog;
    /**
     * Passed to every builder, so each document opens at page index 0.
     */
    private Integer defaultPage = 0;
    
    /**
     * progressDialog must be assigned before loadPdfFromUrl runs, because a later PENDING status
     * dismisses that same dialog.
     */
    Runnable loadTask = new Runnable() {
		@Override
		public void run() {
			
			progressDialog = ProgressDialog.show(NewPDFViewActivity.this, null, "正在加载研报,请稍候...");
			// A cached file or an empty URL starts no download, so dlStatus stays PENDING and the
			// dialog closes right after.
			loadPdfFromUrl(pdfLink);
			// A download started here dismisses the dialog itself when it ends (PENDING).
			if (dlStatus != PDF_DL_STATUS.STARTED)
				progressDialog.dismiss();
		};
	};
	private String pdfName;
    
    @Override
    public void onWellebexCreate(Bundle savedInstanceState) {
        setContentView(R.layout.newpdf_layout);

        pdfView = (PDFView)findViewById(R.id.pdfView);
        
        if (null != getIntent()) {
        	// pdfLink stays null when the extra is absent.
        	pdfLink = getIntent().getStringExtra("link");
            pdfName = getIntent().getStringExtra("name");
        }

        // Shared only by showPdfFile; the bytes and Uri paths each build a fresh handle.
        scrollHandle = new DefaultScrollHandle(WinnerApplication.getInstance());
        
        // When called on the UI thread, runOnUiThread runs loadTask at once instead of posting it.
        runOnUiThread(loadTask);
    }

    private void loadPdfFromUrl(String url){
    	if(Tool.isEmptyString(url)){
    		Tool.showToast("pdf文件不存在");
    	}else{
    		boolean canUseStorage = Tool.isSdCardAvailable();
    		final String PDF_SUFFIX = ".pdf";
    		String fileName = "hswinner_" + url + PDF_SUFFIX;
    		if(canUseStorage){
    			// cached copy is named after the URL with separators replaced
    			String path = Environment.getExternalStorageDirectory()+File.separator+"winner"+File.separator+fileName.replace("://", "_").replace(":", "_").replace("/", "_");
    			File file = new File(path);
    			// An existing file is shown with no request, so later changes at the same URL are
    			// not fetched.
    			if(file.exists())
    				showPdfFile(file);
    			else
    				startDownload(url, file);
    		}else{
    			// With no storage the document is kept only in memory and is fetched again on
    			// every open.
    			startDownload(url, null);
    		}
    	}
    }
    private void showPdfFile(File file){
    	pdfView.fromFile(file).defaultPage(defaultPage).onPageChange(this).enableAnnotationRendering(true).onLoad(this).scrollHandle(scrollHandle).spacing(10).onPageError(this).load();
    }
    private void showPdfBytes(byte[] bts){
    	pdfView.fromBytes(bts).defaultPage(defaultPage).onPageChange(this).enableAnnotationRendering(true).onLoad(this).scrollHandle(new DefaultScrollHandle(WinnerApplication.getInstance())).spacing(10).onPageError(this).load();
    }
    /**
     * STARTED is posted before the request and FINISHED when bytes arrive. PENDING follows before
     * display, or a failed request, so each download leaves the status at PENDING and the progress
     * dialog dismissed.
     */
    enum PDF_DL_STATUS{PENDING, STARTED, FINISHED}
    /**
     * Starts at PENDING so loadTask dismisses the dialog when no download begins.
     */
    private PDF_DL_STATUS dlStatus = PDF_DL_STATUS.PENDING;
    private void startDownload(String url, File file){
    	// Posted before the request; on the UI thread it applies at once, so loadTask sees STARTED
    	// and leaves the dialog open.
    	postStatus(PDF_DL_STATUS.STARTED);
    	sendDownloadRequest(url, file);
    }
    private void sendDownloadRequest(String url, final File file){
    	// Callbacks may run off the UI thread, so every view and status change goes through
    	// runOnUiThread or postStatus.
    	OkHttpUtils.downloadBytes(url, new ByteCallBack() {
    		
    		@Override
    		public void onResponseBytes(Call call, byte[] bts) throws IOException {
    			// FINISHED only updates dlStatus, since the switch has no case for it; the dialog
    			// stays up until PENDING follows.
    			postStatus(PDF_DL_STATUS.FINISHED);				
				if (null != bts) {
					if(null!=file){
						// Only the parent directory's name and the file name are passed. If
						// saveFile reports failure, the dialog closes and nothing is shown.
						boolean created = Tool.saveFile(bts, file.getParentFile().getName(),file.getName());
						// Queued before the display runnable, so the dialog is dismissed before
						// the file starts loading.
						postStatus(PDF_DL_STATUS.PENDING);
						if(created)
							runOnUiThread(new Runnable(){
								@Override
								public void run() {
									showPdfFile(file);
								}
							});
					}else{
						postStatus(PDF_DL_STATUS.PENDING);
						runOnUiThread(new Runnable(){
							@Override
							public void run() {
								showPdfBytes(bts);
							}
						});
					}
				}else{
					postStatus(PDF_DL_STATUS.PENDING);	
				}
			}
    		@Override
    		public void onResponse(Call call, Response response)
                    throws IOException {	
			}
    		
    		// Failure leaves the view empty; the PENDING post closes the dialog.
    		@Override
    		public void onFailure(Call call, IOException e) {
    			Tool.showToast("网络请求失败！");
    			postStatus(PDF_DL_STATUS.PENDING);
    		}
    	});
    }
    private void postStatus(final PDF_DL_STATUS status){
    	runOnUiThread(new Runnable(){
			@Override
			public void run() {
				onDownloadStatus(status);
			}
    	});
    }
    private void onDownloadStatus(PDF_DL_STATUS status){
    	dlStatus = status;
    	switch(status){
    	case PENDING:
    		// This relies on loadTask having created the dialog before any status is posted.
    		progressDialog.dismiss();
    		break;
    	case STARTED:
    		break;
    	}
    }
    
    private void showPdfUri(Uri uri){
        fileName = getFileName(uri);
        // Records the Uri's display name in fileName before loading.
        pdfView.fromUri(uri).defaultPage(defaultPage).onPageChange(this).enableAnnotationRendering(true).onLoad(this).scrollHandle(new DefaultScrollHandle(WinnerApplication.getInstance())).spacing(10).onPageError(this).load();
    }

    private String fileName = "";

    /**
     * Get file name in Storage Access Framework Uri
     */
    public String getFileName(Uri uri) {
        String result = null;
        // Content Uris take DISPLAY_NAME from the first result row. The cursor is closed in
        // finally even if reading the row throws.
        if (uri.getScheme().equals("content")) {
            Cursor cursor = getContentResolver().query(uri, null, null, null, null);
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    result = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        if (result == null) {
            result = uri.getLastPathSegment();
        }
        return result;
    }

    @Override
    public void loadComplete(int nbPages) {
        PdfDocument.Meta meta = pdfView.getDocumentMeta();
        Log.e(TAG, "title = " + meta.getTitle());
        Log.e(TAG, "author = " + meta.getAuthor());
        Log.e(TAG, "subject = " + meta.getSubject());
        Log.e(TAG, "keywords = " + meta.getKeywords());
        Log.e(TAG, "creator = " + meta.getCreator());
        Log.e(TAG, "producer = " + meta.getProducer());
        Log.e(TAG, "creationDate = " + meta.getCreationDate());
        Log.e(TAG, "modDate = " + meta.getModDate());

        // The top-level bookmarks are printed with a one-dash prefix.
        printBookmarks(pdfView.getTableOfContents(), "-");

    }

    /**
     * Each nesting level adds one dash, e.g. "- Intro, p 0" followed by its child "-- Part, p 2".
     */
    public void printBookmarks(List<PdfDocument.Bookmark> tree, String sep) {
        for (PdfDocument.Bookmark b : tree) {

            Log.e(TAG, String.format("%s %s, p %d", sep, b.getTitle(), b.getPageIdx()));

            if (b.hasChildren()) {
                printBookmarks(b.getChildren(), sep + "-");
            }
        }
    }

    @Override
    public void onPageChanged(int page, int pageCount) {
    }

    @Override
    public void onPageError(int page, Throwable t) {
    }

	@Override
	protected void onDestroy() {
		// A download that ends later then finds the dialog already dismissed.
		if (progressDialog != null)
			progressDialog.dismiss();
		super.onDestroy();
	}

	@Override
	public CharSequence getCustomeTitle() {
		// Returns null when the "name" extra was missing.
		return pdfName;
	}
	/**
	 * Adds a byte-array hook to OkHttp's Callback; the download code delivers its result through
	 * onResponseBytes.
	 */
	public interface ByteCallBack extends Callback{
		void onResponseBytes(Call call, byte[] bts) throws IOException;
		@Override
		void onFailure(Call call, IOException e);
	}
}
