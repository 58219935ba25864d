// Stand-in for the iFlytek MSC SDK (com.iflytek.cloud), written from this app's callers, not the real library.
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
