// Stand-in for OkGo 3.x (com.lzy.okgo), written from this app's callers, not the real library.
package com.lzy.okgo.callback;

public abstract class StringCallback extends Callback<String> {
    @Override
    public String convertResponse(String body) {
        return body;
    }
}
