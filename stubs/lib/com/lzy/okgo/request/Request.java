// Stand-in for OkGo 3.x (com.lzy.okgo), written from this app's callers, not the real library.
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class Request<T> {
    private final String method;
    private final String url;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private final StringBuilder params = new StringBuilder();
    private String json;
    public Object tag;
    public volatile boolean canceled;

    public Request(String method, String url) {
        this.method = method;
        this.url = url;
    }

    public Request<T> tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public Request<T> headers(String key, String value) {
        headers.put(key, value);
        return this;
    }

    /** Goes into the query string of a GET (after "&" if the url has a "?"), else into a form body. */
    public Request<T> params(String key, String value) {
        try {
            params.append(params.length() > 0 ? "&" : "").append(URLEncoder.encode(key, "UTF-8"))
                    .append('=').append(URLEncoder.encode(value, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
        return this;
    }

    public Request<T> upJson(JSONObject json) {
        this.json = json.toString();
        return this;
    }

    /** Sends on a background thread, then calls back on the main thread unless the tag was canceled. */
    public void execute(final Callback<T> callback) {
        final OkGo okGo = OkGo.getInstance();
        okGo.running.add(this);
        okGo.executor.execute(() -> {
            Response<T> response;
            try {
                response = send(callback);
            } catch (Exception e) {
                // Any failure, a timeout or a throwing convertResponse included, becomes code -1
                // with a null body; this stub's Response keeps no exception, unlike OkGo's, which
                // offers it through getException().
                response = new Response<>(-1, null);
            }
            final Response<T> result = response;
            new Handler(Looper.getMainLooper()).post(() -> {
                okGo.running.remove(this);
                // A canceled request has still been sent and answered in full; only its callback
                // is dropped here, whereas OkGo's cancelTag cancels the underlying OkHttp call.
                if (canceled) return;
                if (result.code() == -1 || result.code() == 404 || result.code() >= 500) callback.onError(result);
                else callback.onSuccess(result);
            });
        });
    }

    private Response<T> send(Callback<T> callback) throws IOException, ReflectiveOperationException {
        boolean get = method.equals("GET");
        String query = get && params.length() > 0 ? (url.contains("?") ? "&" : "?") + params : "";
        HttpURLConnection connection = (HttpURLConnection) new URL(url + query).openConnection();
        try {
            connection.setRequestMethod(method);
        } catch (ProtocolException e) {
            // The JVM's HttpURLConnection (tests) refuses PATCH, Android's accepts it.
            Field field = HttpURLConnection.class.getDeclaredField("method");
            field.setAccessible(true);
            field.set(connection, method);
        }
        connection.setConnectTimeout(60000);
        connection.setReadTimeout(60000);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
        if (!get) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", json != null
                    ? "application/json;charset=utf-8" : "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write((json != null ? json : params.toString()).getBytes("UTF-8"));
            }
        }
        int code = connection.getResponseCode();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            byte[] buffer = new byte[4096];
            for (int n; in != null && (n = in.read(buffer)) > 0; ) body.write(buffer, 0, n);
        } finally {
            connection.disconnect();
        }
        // The body is always decoded as UTF-8 here, whatever charset the response names.
        return new Response<>(code, callback.convertResponse(body.toString("UTF-8")));
    }
}
