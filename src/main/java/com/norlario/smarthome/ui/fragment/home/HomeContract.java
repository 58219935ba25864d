/*
 * Pairs the home screen view, which receives a weather string, with a presenter that fetches
 * weather for a city code.
 */
package com.norlario.smarthome.ui.fragment.home;

import com.norlario.smarthome.baselibs.mvp.BasePresenter;
import com.norlario.smarthome.baselibs.mvp.BaseView;

/**
 * @des协议接口
 */
public class HomeContract {

    interface View extends BaseView<Presenter> {

        void setWeather(String weather);
    }

    interface Presenter extends BasePresenter {

        void getWeather(String cityCode);

    }
}
