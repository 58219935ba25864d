/*
 * Sends gateway requests from a screen to the injected HttpInterface and passes each raw string
 * reply to the matching View callback. Every method passes its arguments straight through and
 * wraps the reply in a PublicCallBack. Only the status check reads the reply before it reaches the
 * view. The presenter keeps no state beyond the view and HTTP interface it gets at construction,
 * so its methods can be called in any order.
 */
package com.norlario.smarthome.ui.activity.smartmachine;

import android.text.TextUtils;

import com.norlario.smarthome.baselibs.mvp.resource.HttpInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class SmartMachinePresenter implements SmartMachineContract.Presenter {


    private SmartMachineContract.View view;
    private HttpInterface httpInterface;

    public SmartMachinePresenter(SmartMachineContract.View view, HttpInterface httpInterface) {
        this.view = view;
        this.httpInterface = httpInterface;
    }

    @Override
    public void cancelHttp(Object tag) {
        httpInterface.cancelHttp(tag);
    }

    @Override
    public void getGateWaysInfo(String userName, String token) {
        httpInterface.getGateWaysInfo(userName, token, new HttpInterface.PublicCallBack<String>() {
            @Override
            public void callBack(String response) {
                view.getGateWaysInfoData(response);
            }
        });
    }

    @Override
    public void postBinding(String token, String userName, String gateId) {
        httpInterface.postBinding(token, userName, gateId, new HttpInterface.PublicCallBack<String>() {
            @Override
            public void callBack(String response) {
                view.postBindingData(response);
            }
        });
    }

    @Override
    public void putGateWayName(String token, String gateId, String gateName) {
        httpInterface.putGatewayName(token, gateId, gateName, new HttpInterface.PublicCallBack<String>() {
            @Override
            public void callBack(String response) {
                view.putGateWayNameData(response);
            }
        });
    }

    @Override
    public void deleteUser(String token, String gateId, String userName) {
        httpInterface.deleteUser(token, gateId, userName, new HttpInterface.PublicCallBack<String>() {
            @Override
            public void callBack(String response) {
                view.deleteUserData(response);
            }
        });
    }

    @Override
    public void postGateWayStatus(String token, String gateId) {
        // The status request is the one reply that is filtered. The view is told only when the
        // status field equals offline. Any other status, or a reply with no status field, produces
        // no callback. For example, a reply whose status is online leaves the view untouched.
        httpInterface.postGateWayStatus(token, gateId, new HttpInterface.PublicCallBack<String>() {
            @Override
            public void callBack(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.optString("status");
                    if (TextUtils.equals(status, "offline")) {
                        view.postGateWayStatusData("当前网关不在线");
                    }
                } catch (JSONException e) {
                    // A reply that is not a JSON object is only logged, so the view gets no
                    // callback.
                    e.printStackTrace();
                }
            }
        });
    }
}
