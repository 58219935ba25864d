// Stand-in for OkGo 3.x (com.lzy.okgo), written from this app's callers, not the real library.
package com.lzy.okgo.model;

public class Response<T> {
    private final int code;
    private final T body;

    /** code is -1 when no answer arrived. */
    public Response(int code, T body) {
        this.code = code;
        this.body = body;
    }

    public int code() {
        return code;
    }

    public T body() {
        return body;
    }
}
