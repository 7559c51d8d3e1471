package com.wellebex.winner.network.http;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The app's one OkHttp client, and the delivery of its answers to the main thread.
 */
public class OkHttpClientManager {

    /** An answer as text, handed to the main thread. */
    public static abstract class ResultCallback {

        public abstract void onError(Request request, Exception e);

        /** id is the URL the answer came from. */
        public abstract void onResponse(String response, String id);

        /** Hooks for a caller that shows its own progress; the requests do not call them. */
        public void onRequestBegin() {
        }

        public void onRequestFailure() {
        }
    }

    private static OkHttpClientManager instance;

    private final OkHttpClient client = new OkHttpClient();
    private final Handler delivery = new Handler(Looper.getMainLooper());

    public static synchronized OkHttpClientManager getInstance() {
        if (instance == null) {
            instance = new OkHttpClientManager();
        }
        return instance;
    }

    public OkHttpClient getOkHttpClient() {
        return client;
    }

    /** Runs r on the main thread. */
    public void post(Runnable r) {
        delivery.post(r);
    }

    /** Sends the request; a 2xx answer's text goes to onResponse, anything else to onError, on the main thread. */
    public void enqueue(final Request request, final ResultCallback callback) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                post(() -> callback.onError(request, e));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String body = response.body().string();
                final int code = response.code();
                post(() -> {
                    if (code / 100 == 2) {
                        callback.onResponse(body, request.url().toString());
                    } else {
                        callback.onError(request, new IOException("HTTP " + code + ": " + body));
                    }
                });
            }
        });
    }
}
