/*
 * Pairs the user-management screen with its presenter. Each Presenter request is answered by one
 * View method that takes the raw reply string. getGateUserList is answered by setGateUserList, and
 * each other request by its own name with a Data suffix. getGateUserList takes the gateway first
 * and the token second, the reverse of the other requests.
 */
package com.norlario.smarthome.ui.activity.usermanage;

import com.norlario.smarthome.baselibs.mvp.BasePresenter;
import com.norlario.smarthome.baselibs.mvp.BaseView;

public interface UserManageContract {

    interface View extends BaseView<Presenter> {
        void setGateUserList(String response);
        void verifyUserData(String response);
        void deleteUserData(String response);
        void putAdminData(String response);
        void deleteAdminData(String response);
    }

    interface Presenter extends BasePresenter {
        void getGateUserList(String gateMac,String token);
        void verifyUser(String token, String gateMac, String username);
        void deleteUser(String token, String gateMac, String username);
        void putAdmin(String token, String gateMac, String username);
        void deleteAdmin(String token, String gateMac, String username);
    }

}
