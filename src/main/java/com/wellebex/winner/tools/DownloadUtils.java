/*
 * Downloads a URL synchronously on the caller's thread with a private OkHttp client. The body is
 * streamed into the file in 8 KB reads, with a progress call after each write and a success call
 * at the end; a non-2xx answer goes to onFailure and nothing is written.
 */
package com.wellebex.winner.tools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a URL into a file, telling the listener the progress.
 */
public class DownloadUtils {

    public interface DownloadListener {
        void onProgress(long count, long contentLength);

        void onSuccess(String path);

        void onFailure(String message);
    }

    private static final OkHttpClient CLIENT = new OkHttpClient();

    /** Runs on the caller's thread; an HTTP error goes to the listener, a broken transfer is thrown. */
    public static void download(String url, File file, DownloadListener listener) throws IOException {
        try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) {
                listener.onFailure(response.code() + " " + response.message());
                return;
            }
            // contentLength is -1 when the server sends no length, so a listener must not divide
            // by it.
            long length = response.body().contentLength();
            long count = 0;
            byte[] buffer = new byte[8192];
            // The file is overwritten from the start; if a read or write fails midway, the
            // IOException propagates, the partial file stays and onFailure is not called.
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    count += n;
                    listener.onProgress(count, length);
                }
            }
            listener.onSuccess(file.getPath());
        }
    }
}
