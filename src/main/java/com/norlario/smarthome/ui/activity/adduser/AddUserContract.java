/*
 * Pairs the add-user presenter, which takes a token, gateway id, phone and SMS code, with a view
 * that receives the raw result string.
 */
package com.norlario.smarthome.ui.activity.adduser;

import com.norlario.smarthome.baselibs.mvp.BasePresenter;
import com.norlario.smarthome.baselibs.mvp.BaseView;

public interface AddUserContract {
    interface Presenter extends BasePresenter{

        void addUser(String token, String zigbeeId, String phoneNum, String smsCode);
    }

    interface View extends BaseView<Presenter> {
        void getAddUserData(String addUserResult);
    }
}
