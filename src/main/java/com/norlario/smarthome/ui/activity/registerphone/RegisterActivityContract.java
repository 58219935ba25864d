/*
 * Contract for phone registration: each presenter request (getPhoneExist, postPhoneCode,
 * postPhone) has a matching view callback that receives the raw string result.
 */
package com.norlario.smarthome.ui.activity.registerphone;

import com.norlario.smarthome.baselibs.mvp.BasePresenter;
import com.norlario.smarthome.baselibs.mvp.BaseView;

public interface RegisterActivityContract {

    interface Presenter extends BasePresenter {

        void getPhoneExist(String username);

        void postPhoneCode(String username);

        void postPhone(String username, String password, String code);

    }

    interface View extends BaseView<Presenter> {

        void getPhoneExistData(String data);

        void postPhoneCodeData(String data);

        void postPhoneData(String data);

    }
}
