/*
 * Forwards weather requests, and cancellation by tag, to the HttpInterface passed in the
 * constructor. Each weather result string goes straight to the view's setWeather.
 */
package com.norlario.smarthome.ui.fragment.home;

import com.norlario.smarthome.baselibs.mvp.resource.HttpInterface;

/**
 * @des持有View接口的Presenter
 */
public class HomePresenter implements HomeContract.Presenter {

    private HttpInterface httpInterface;

    private HomeContract.View view;

    public HomePresenter(HomeContract.View view, HttpInterface httpInterface) {
        this.view = view;
        this.httpInterface = httpInterface;
    }

    @Override
    public void cancelHttp(Object tag) {
        httpInterface.cancelHttp(tag);
    }

    @Override
    public void getWeather(String cityCode) {
        // The result arrives asynchronously through PublicCallBack, and the presenter keeps no
        // copy of it.
        httpInterface.getWeather(cityCode, new HttpInterface.PublicCallBack<String>() {
            @Override
            public void callBack(String data) {
                view.setWeather(data);
            }
        });
    }
}
