package com.wellebex.winner.network.http;

import com.alibaba.fastjson.JSONObject;
import com.wellebex.winner.application.hsactivity.info.activity.NewPDFViewActivity;

import org.xutils.common.Callback;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The app's HTTP calls, on the one client of OkHttpClientManager.
 */
public class OkHttpUtils {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /** Query: GET url with params; the answer as text to callback, on the main thread. */
    public static void get(String url, Map<String, String> params, Callback.CommonCallback<String> callback) {
        send(new Request.Builder().url(withQuery(url, params)).build(), callback);
    }

    /** GET url with params; OkHttp calls callback on its own thread. */
    public static void request(String url, Map<String, String> params, okhttp3.Callback callback) {
        OkHttpClientManager.getInstance().getOkHttpClient().newCall(new Request.Builder().url(withQuery(url, params)).build()).enqueue(callback);
    }

    /** Save: POST params as a form to url; the answer as text to callback, on the main thread. */
    public static void post(String url, Map<String, String> params, Callback.CommonCallback<String> callback) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> p : params.entrySet()) {
            form.add(p.getKey(), valueOf(p.getValue()));
        }
        send(new Request.Builder().url(url).post(form.build()).build(), callback);
    }

    /** POSTs json to url with params in its query and the headers; OkHttp calls callback on its own thread. */
    public static void postJson(String url, Map<String, String> headers, Map<String, String> params, JSONObject json,
                                okhttp3.Callback callback) {
        OkHttpClientManager.getInstance().getOkHttpClient().newCall(jsonRequest(url, params, headers, json)).enqueue(callback);
    }

    /** As postJson above; the answer goes to callback on the main thread. */
    public static void postJson(String url, Map<String, String> params, Map<String, String> headers, JSONObject json,
                                OkHttpClientManager.ResultCallback callback) {
        OkHttpClientManager.getInstance().enqueue(jsonRequest(url, params, headers, json), callback);
    }

    private static Request jsonRequest(String url, Map<String, String> params, Map<String, String> headers, JSONObject json) {
        Request.Builder request = new Request.Builder().url(withQuery(url, params)).post(RequestBody.create(JSON, json.toJSONString()));
        for (Map.Entry<String, String> h : headers.entrySet()) {
            request.header(h.getKey(), valueOf(h.getValue()));
        }
        return request.build();
    }

    private static HttpUrl withQuery(String url, Map<String, String> params) {
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> p : params.entrySet()) {
            builder.addQueryParameter(p.getKey(), valueOf(p.getValue()));
        }
        return builder.build();
    }

    private static void send(final Request request, final Callback.CommonCallback<String> callback) {
        OkHttpClientManager.getInstance().enqueue(request, new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request r, Exception e) {
                callback.onError(e, false);
                callback.onFinished();
            }

            @Override
            public void onResponse(String response, String id) {
                try {
                    callback.onSuccess(response);
                } catch (Exception e) {
                    callback.onError(e, true);
                }
                callback.onFinished();
            }
        });
    }

    private static String valueOf(String value) {
        return value == null ? "" : value;
    }

    /** GETs the url; the body goes to onResponseBytes, null when the server answers with an error. */
    public static void downloadBytes(String url, final NewPDFViewActivity.ByteCallBack callBack) {
        OkHttpClientManager.getInstance().getOkHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callBack.onFailure(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try (Response r = response) {
                    callBack.onResponseBytes(call, r.isSuccessful() ? r.body().bytes() : null);
                }
            }
        });
    }
}
