/*
 * Forwards the add-user and cancel calls to the injected HttpInterface. It passes the add-user
 * result string unchanged to the view's getAddUserData. The view is held strongly for the
 * presenter's lifetime.
 */
package com.norlario.smarthome.ui.activity.adduser;

import com.norlario.smarthome.baselibs.mvp.resource.HttpInterface;

public class AddUserPresenter implements AddUserContract.Presenter {

    private AddUserContract.View view;
    private HttpInterface httpInterface;

    public AddUserPresenter(AddUserContract.View view, HttpInterface httpInterface){
        this.view = view;
        this.httpInterface = httpInterface;
    }

    @Override
    public void cancelHttp(Object tag) {
        // The tag is whatever the view passes; AddUserActivity passes itself.
        httpInterface.cancelHttp(tag);
    }

    @Override
    public void addUser(String token,String zigbeeId,String phoneNum,String smsCode) {
        httpInterface.addUser(token,zigbeeId,phoneNum,smsCode, new HttpInterface.PublicCallBack<String>() {
            @Override
            public void callBack(String addUserResult) {
                view.getAddUserData(addUserResult);
            }
        });
    }
}
