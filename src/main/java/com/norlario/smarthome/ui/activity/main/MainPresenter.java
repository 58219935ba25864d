/*
 * Presenter for the main screen that holds its view and the HTTP layer; cancelHttp passes the tag
 * straight to the HTTP layer's cancelHttp.
 */
package com.norlario.smarthome.ui.activity.main;

import com.norlario.smarthome.baselibs.mvp.resource.HttpInterface;

public class MainPresenter implements MainContract.Presenter{

    private HttpInterface httpInterface;
    private MainContract.View view;

    public MainPresenter(MainContract.View view, HttpInterface httpInterface) {
        this.view = view;
        this.httpInterface = httpInterface;
    }

    @Override
    public void getData() {

    }

    @Override
    public void cancelHttp(Object tag) {
        httpInterface.cancelHttp(tag);
    }
}
