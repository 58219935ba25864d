/*
 * Turns each login-screen request into a call on the HttpInterface passed to the constructor, then
 * hands the response string to the matching view callback. No state is kept beyond the view and
 * interface references. Gateway status is the one case that reads the response: it is parsed as
 * JSON and reported only when the gateway is offline.
 */
package com.norlario.smarthome.ui.activity.loginout;

import android.text.TextUtils;

import com.norlario.smarthome.baselibs.mvp.resource.HttpInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginOutPresenter implements LoginOutContract.Presenter {
    private LoginOutContract.View view;
    private HttpInterface httpInterface;

    public LoginOutPresenter(LoginOutContract.View view, HttpInterface httpInterface) {
        this.view = view;
        this.httpInterface = httpInterface;
    }

    @Override
    public void cancelHttp(Object tag) {
        httpInterface.cancelHttp(tag);
    }

    @Override
    public void getToken(String userName, String userpwd) {
        // The credentials are sent with grant type "password" and a fixed client id; the raw
        // response string goes to the view without parsing.
        httpInterface.getToken(userName, userpwd, "password", "YOUR_CLIENT_ID", new HttpInterface.PublicCallBack<String>() {
            @Override
            public void callBack(String bean) {
                view.getTokenData(bean);
            }
        });
    }

    @Override
    public void getGateWaysInfo(String userId, String access_token) {
        httpInterface.getGateWaysInfo( userId, access_token, new HttpInterface.PublicCallBack<String>() {
            @Override
            public void callBack(String bean) {
                view.getGateWaysInfoData(bean);
            }
        });
    }

    @Override
    public void postBinding(String access_token, String userId, String deviceCodes) {
        httpInterface.postBinding( access_token, userId, deviceCodes, new HttpInterface.PublicCallBack<String>() {
            @Override
            public void callBack(String bean) {
                view.postBindingData(bean);
            }
        });
    }

    @Override
    public void postGateWayStatus(String access_token, String deviceCode) {
        httpInterface.postGateWayStatus(access_token, deviceCode,new HttpInterface.PublicCallBack<String>() {
            @Override
            public void callBack(String bean) {
                // The view hears only about an "offline" status, as a fixed message; any other or
                // missing status produces no callback, and a response that is not valid JSON is
                // only logged.
                try {
                    JSONObject json = new JSONObject(bean);
                    if (TextUtils.equals(json.optString("status"), "offline")) {
                        view.postGateWayStatusData("当前网关不在线");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
