/*
 * Pairs the screen's view callbacks with the presenter requests for gateways; each Presenter
 * request has a matching View callback that receives the raw result string.
 */
package com.norlario.smarthome.ui.activity.smartmachine;

import com.norlario.smarthome.baselibs.mvp.BasePresenter;
import com.norlario.smarthome.baselibs.mvp.BaseView;

public interface SmartMachineContract {
    interface View extends BaseView<Presenter> {

        void getGateWaysInfoData(String result);
        void postBindingData(String result);
        void putGateWayNameData(String result);
        void deleteUserData(String result);
        void postGateWayStatusData(String result);
    }

    /**
     * Every mutating call takes the token first; callers pass it with the "Bearer " prefix already
     * added.
     */
    interface Presenter extends BasePresenter {

        void getGateWaysInfo(String userName, String token);
        void postBinding(String token, String userName, String gateId);
        void putGateWayName(String token, String gateId, String gateName);
        void deleteUser(String token, String gateId, String userName);
        void postGateWayStatus(String token, String gateId);
    }
}
