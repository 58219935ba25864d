/*
 * Passes each registration request to the HTTP layer and relays the string result unchanged to the
 * matching view callback, leaving the view to interpret result codes.
 */
package com.norlario.smarthome.ui.activity.registerphone;

import com.norlario.smarthome.baselibs.mvp.resource.HttpInterface;

public class RegisterActivityPresenter implements RegisterActivityContract.Presenter {

    private HttpInterface httpInterface;
    private RegisterActivityContract.View view;

    public RegisterActivityPresenter(RegisterActivityContract.View view, HttpInterface httpInterface) {
        this.view = view;
        this.httpInterface = httpInterface;
    }

    @Override
    public void getPhoneExist(String username) {
        httpInterface.getPhoneExist(username, new HttpInterface.PublicCallBack<String>() {
            @Override
            public void callBack(String data) {
                view.getPhoneExistData(data);
            }
        });
    }

    @Override
    public void postPhoneCode(String username) {
        // The fixed "register" argument is sent with every code request made from this screen.
        httpInterface.postPhoneCode(username, "register", new HttpInterface.PublicCallBack<String>() {
            @Override
            public void callBack(String data) {
                view.postPhoneCodeData(data);
            }
        });
    }

    @Override
    public void postPhone(String username, String password, String code) {
        httpInterface.postRegister(username, password, code, new HttpInterface.PublicCallBack<String>() {
            @Override
            public void callBack(String data) {
                view.postPhoneData(data);
            }
        });
    }

    /**
     * Called from the activity's onDestroy with the activity as the tag.
     */
    @Override
    public void cancelHttp(Object tag) {
        httpInterface.cancelHttp(tag);
    }
}
