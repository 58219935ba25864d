// Stand-in for OkGo 3.x (com.lzy.okgo), written from this app's callers, not the real library.
package com.lzy.okgo.request;

public class PostRequest<T> extends Request<T> {
    public PostRequest(String url) {
        super("POST", url);
    }
}
