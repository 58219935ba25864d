/*
 * Declares the main screen's presenter and view pair: the presenter fetches data and the view
 * receives it as a string.
 */
package com.norlario.smarthome.ui.activity.main;

import com.norlario.smarthome.baselibs.mvp.BasePresenter;
import com.norlario.smarthome.baselibs.mvp.BaseView;

public interface MainContract {

    interface Presenter extends BasePresenter {

        void getData();
    }

    interface View extends BaseView<Presenter> {

        void setData(String data);
    }
}
