// Stand-in for OkGo 3.x (com.lzy.okgo), written from this app's callers, not the real library.
// Requests run on a background thread over HttpURLConnection; callbacks are delivered on the main thread.
package com.lzy.okgo;

import android.app.Application;

import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.Request;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class OkGo {
    private static final OkGo instance = new OkGo();
    public final ExecutorService executor = Executors.newCachedThreadPool();
    /** Requests sent and not yet delivered. */
    public final List<Request<?>> running = new CopyOnWriteArrayList<>();

    public static OkGo getInstance() {
        return instance;
    }

    public OkGo init(Application app) {
        return this;
    }

    public static <T> Request<T> get(String url) {
        return new Request<>("GET", url);
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }

    public static <T> Request<T> patch(String url) {
        return new Request<>("PATCH", url);
    }

    public static <T> Request<T> delete(String url) {
        return new Request<>("DELETE", url);
    }

    /** Requests with this tag (compared with equals) deliver no callback any more. */
    public void cancelTag(Object tag) {
        for (Request<?> request : running) {
            if (tag != null && tag.equals(request.tag)) request.canceled = true;
        }
    }
}
