/*
 * Defines the login screen's two sides: the presenter takes credentials, user and gateway ids and
 * access tokens and issues the requests, and the view gets each result back as a string through
 * the matching callback.
 */
package com.norlario.smarthome.ui.activity.loginout;

import com.norlario.smarthome.baselibs.mvp.BasePresenter;
import com.norlario.smarthome.baselibs.mvp.BaseView;

public interface LoginOutContract {
    interface View extends BaseView<Presenter> {
        void getTokenData(String data);

        void getGateWaysInfoData(String data);

        void postBindingData(String data);

        void postGateWayStatusData(String data);
    }

    interface Presenter extends BasePresenter {
        void getToken(String userName, String userpwd);

        void getGateWaysInfo(String userId, String access_token);

        void postBinding(String access_token, String userId, String deviceCodes);
        void postGateWayStatus(String access_token, String gatewayCode);

    }
}
