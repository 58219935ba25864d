package com.norlario.smarthome.baselibs.mvp;

/**
 * Presenters expose cancelHttp so callers can stop a screen's pending requests by tag.
 */
public interface BasePresenter {

    /**
     * 结束指定 tag 的所有http请求
     */
    void cancelHttp(Object tag);
}
