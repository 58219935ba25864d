// Stand-in for OkGo 3.x (com.lzy.okgo), written from this app's callers, not the real library.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

public abstract class Callback<T> {
    public abstract T convertResponse(String body);

    /** Every status but 404 and those from 500 up. */
    public abstract void onSuccess(Response<T> response);

    /** Status 404 or from 500 up, or no answer (code -1). */
    public void onError(Response<T> response) {
    }
}
