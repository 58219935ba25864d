/*
 * Forwards each user-management request to the injected HttpInterface and passes the raw reply
 * string unchanged to the matching View method, without parsing or checking it. The presenter
 * keeps only the view and HTTP interface from its constructor. Requests can therefore overlap, and
 * their replies reach the view in whatever order the HTTP layer delivers them.
 */
package com.norlario.smarthome.ui.activity.usermanage;

import com.norlario.smarthome.baselibs.mvp.resource.HttpInterface;

public class UserManagePresenter implements UserManageContract.Presenter {

    private UserManageContract.View view;
    private HttpInterface httpInterface;

    public UserManagePresenter(UserManageContract.View view, HttpInterface httpInterface) {
        this.view = view;
        this.httpInterface = httpInterface;
    }

    @Override
    public void cancelHttp(Object tag) {
        httpInterface.cancelHttp(tag);
    }

    @Override
    public void getGateUserList(String gateMac, String token) {
        // The arguments go gateway first, then token, as the contract orders them. The lambda
        // plays the same role as the anonymous PublicCallBack classes below.
        httpInterface.getGateUserList(gateMac, token, response -> {
            view.setGateUserList(response);
        });
    }

    @Override
    public void verifyUser(String token, String gateMac, String username) {
        httpInterface.verifyUser(token, gateMac, username, new HttpInterface.PublicCallBack<String>() {
            @Override
            public void callBack(String response) {
                view.verifyUserData(response);
            }
        });
    }

    @Override
    public void deleteUser(String token, String gateMac, String username) {
        // Same argument order as the gateway screen's deleteUser: token, gateway, user.
        httpInterface.deleteUser(token, gateMac, username, new HttpInterface.PublicCallBack<String>() {
            @Override
            public void callBack(String response) {
                view.deleteUserData(response);
            }
        });
    }

    @Override
    public void putAdmin(String token, String gateMac, String username) {
        // The screen always passes its own login name here and to deleteAdmin, so both act on the
        // current user.
        httpInterface.putAdmin(token, gateMac, username, new HttpInterface.PublicCallBack<String>() {
            @Override
            public void callBack(String response) {
                view.putAdminData(response);
            }
        });
    }

    @Override
    public void deleteAdmin(String token, String gateMac, String username) {
        httpInterface.deleteAdmin(token, gateMac, username, new HttpInterface.PublicCallBack<String>() {
            @Override
            public void callBack(String response) {
                view.deleteAdminData(response);
            }
        });
    }
}
