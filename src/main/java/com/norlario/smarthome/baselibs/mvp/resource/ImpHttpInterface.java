/*
 * Implements HttpInterface as a process-wide singleton that sends each call as an OkGo request to
 * Const.BASE_URL, or to a separate host for weather, and reports the outcome through a
 * PublicCallBack<String>. Methods that fetch data hand back the raw response body on status 200.
 * Methods that change something reduce the outcome to short code strings such as "0", "1" or "2",
 * and what each code means differs from method to method. Every request is tagged with the
 * singleton itself, which is what cancelHttp matches against. Obtain the instance through
 * getInstance before calling anything; callBack fires later, when OkGo delivers the response, and
 * for some statuses it never fires.
 */
package com.norlario.smarthome.baselibs.mvp.resource;

import android.content.Context;

import com.norlario.smarthome.baselibs.utils.Const;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ImpHttpInterface implements HttpInterface {

    private HttpInterface httpInterface;
    /**
     * Holds the shared instance; it stays null until the first getInstance call assigns it.
     */
    public static ImpHttpInterface impHttpInterface;
    private Context context;

    private ImpHttpInterface() {
    }

    private ImpHttpInterface(HttpInterface httpInterface, Context context) {
        this.httpInterface = httpInterface;
        this.context = context;
    }

    /**
     * Builds the singleton lazily with double-checked locking. The outer null test skips the lock
     * once the instance exists, and the inner test stops two threads that both saw null from
     * building two instances. Only the context passed on the very first call is stored; contexts
     * passed on later calls are ignored.
     */
    public static ImpHttpInterface getInstance(Context context) {
        if (impHttpInterface == null) {
            synchronized (ImpHttpInterface.class) {
                if (impHttpInterface == null) {
                    impHttpInterface = new ImpHttpInterface(new ImpHttpInterface(), context);
                }
            }
        }
        return impHttpInterface;
    }

    /**
     * 结束指定 tag 的所有http请求
     */
    @Override
    public void cancelHttp(Object tag) {
        // OkGo cancels the requests whose tag equals the given object. Every request in this class
        // is tagged with the singleton, so passing the singleton cancels all of its pending
        // requests, while a different tag object leaves them running.
        OkGo.getInstance().cancelTag(tag);
    }

    /**
     * 获取大气情况
     *
     * @param cityCode 城市编码
     */
    @Override
    public void getWeather(String cityCode, final PublicCallBack<String> callBack) {
        String host = System.getProperty("smarthome.host");
        // cityCode is concatenated into the query string unencoded, so it must already be
        // URL-safe.
        OkGo.<String>get((host == null ? "https://restapi.amap.com/" : "http://" + host + ":8088/")
                + "v3/weather/weatherInfo?key=YOUR_AMAP_API_KEY&city="
                + cityCode)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Only status 200 reaches callBack, carrying the raw body. No onError
                        // override exists here, so on any other outcome the caller hears nothing.
                        if (response.code() == 200) {
                            callBack.callBack(response.body());
                        }
                    }
                });
    }

    /**
     * 获取网关用户列表
     *
     * @param gateWayId     网关id
     * @param Authorization 身份证明
     */
    @Override
    public void getGateUserList(String gateWayId, String Authorization, final PublicCallBack<String> callBack) {
        // The Authorization argument is sent verbatim as the header value, so any scheme prefix
        // must already be part of the string the caller passes in.
        OkGo.<String>get(Const.BASE_URL + "v2/gateways/" + gateWayId + "/users")
                .tag(this)
                .headers("Authorization", Authorization)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // As with getWeather, callBack sees only the body of a 200, and every
                        // other status is dropped silently.
                        if (response.code() == 200) {
                            callBack.callBack(response.body());
                        }
                    }
                });
    }

    /**
     * 设置子用户角色为 guest
     *
     * @param Authorization 身份证明
     * @param gateWayId     网关id
     * @param userId        子用户id
     */
    @Override
    public void verifyUser(String Authorization, String gateWayId, String userId, final PublicCallBack<String>
            callBack) {
        // The body is the JSON object {"roleName":"guest"}, sent by PATCH to this user's entry
        // under the gateway, so this call only ever sets that single role.
        Map<String, String> map = new HashMap<>();
        map.put("roleName", "guest");
        OkGo.<String>patch(Const.BASE_URL + "v2/gateways/" + gateWayId + "/users/" + userId)
                .tag(this)
                .headers("Authorization", Authorization)
                .upJson(new JSONObject(map))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Gives "1" on 200 and "0" on any other status; onError gives "0" too.
                        if (response.code() == 200) {
                            callBack.callBack("1");
                        } else {
                            callBack.callBack("0");
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        callBack.callBack("0");
                    }
                });
    }

    /**
     * 添加子用户
     *
     * @param Authorization 身份证明
     * @param gateWayId     网关id
     * @param phoneNum      手机号
     * @param smsCode       验证码
     */
    @Override
    public void addUser(String Authorization, String gateWayId, String phoneNum, String smsCode, final
    PublicCallBack<String> callBack) {
        // The JSON body carries the phone number under the key username together with the SMS
        // code, for example {"username":"<phone>","smsCode":"<code>"}, and is POSTed to the
        // gateway's users collection.
        Map<String, String> map = new HashMap<>();
        map.put("username", phoneNum);
        map.put("smsCode", smsCode);
        OkGo.<String>post(Const.BASE_URL + "v2/gateways/" + gateWayId + "/users")
                .tag(this)
                .headers("Authorization", Authorization)
                .upJson(new JSONObject(map))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The codes here are inverted compared with verifyUser and deleteUser: "0"
                        // means status 200 and "1" means status 400. Any other status, or a
                        // failure, leaves callBack uncalled.
                        if (response.code() == 200) {
                            callBack.callBack("0");
                        } else if (response.code() == 400) {
                            callBack.callBack("1");
                        }
                    }
                });
    }

    /**
     * 删除子用户
     *
     * @param Authorization 身份证明
     * @param gateWayId     网关id
     * @param userId        子用户id
     */
    @Override
    public void deleteUser(String Authorization, String gateWayId, String userId, final PublicCallBack<String>
            callBack) {
        // DELETE with no body; both ids are path segments, so they must be URL-safe.
        OkGo.<String>delete(Const.BASE_URL + "v2/gateways/" + gateWayId + "/users/" + userId)
                .tag(this)
                .headers("Authorization", Authorization)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Gives "1" on 200 and "0" on any other status or failure, the same
                        // mapping as putAdmin, postBinding and putGatewayName.
                        if (response.code() == 200) {
                            callBack.callBack("1");
                        } else {
                            callBack.callBack("0");
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        callBack.callBack("0");
                    }
                });
    }

    /**
     * 管理员权限下放
     */
    @Override
    public void putAdmin(String Authorization, String gateWayId, String userId, final PublicCallBack<String>
            callBack) {
        // The userId argument goes into the JSON body under the key username rather than into the
        // URL. The request is a POST to the gateway's administrators collection.
        Map<String, String> map = new HashMap<>();
        map.put("username", userId);
        OkGo.<String>post(Const.BASE_URL + "v2/gateways/" + gateWayId + "/administrators")
                .tag(this)
                .headers("Authorization", Authorization)
                .upJson(new JSONObject(map))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Answers on every path, including onError, so a caller can always expect
                        // exactly one reply.
                        if (response.code() == 200) {
                            callBack.callBack("1");
                        } else {
                            callBack.callBack("0");
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        callBack.callBack("0");
                    }
                });
    }

    /**
     * 撤销管理员权限
     */
    @Override
    public void deleteAdmin(String Authorization, String gateWayId, String userId, final PublicCallBack<String>
            callBack) {
        // Unlike putAdmin, the user id here is a path segment and no body is sent.
        OkGo.<String>delete(Const.BASE_URL + "v2/gateways/" + gateWayId + "/administrators/" + userId)
                .tag(this)
                .headers("Authorization", Authorization)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Reports "1" on 200 and "0" only on 400. Other statuses and failures call
                        // nothing, unlike putAdmin, which always answers.
                        if (response.code() == 200) {
                            callBack.callBack("1");
                        } else if (response.code() == 400) {
                            callBack.callBack("0");
                        }
                    }
                });
    }

    /**
     * 获取Token
     *
     * @param phoneNum  手机号
     * @param pwd       密码
     * @param grantType password
     * @param clientId  客户端id
     */
    @Override
    public void getToken(String phoneNum, String pwd, String grantType, String clientId, final PublicCallBack<String>
            callBack) {
        // The credentials travel as request parameters rather than as a JSON body. grantType and
        // clientId are passed through unchanged as grant_type and client_id.
        OkGo.<String>post(Const.BASE_URL + "uaa/oauth/token")
                .tag(this)
                .params("username", phoneNum)
                .params("password", pwd)
                .params("grant_type", grantType)
                .params("client_id", clientId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Callers tell outcomes apart by value. A 200 passes the raw body, 400
                        // gives "1", 401 gives "2", and any other status calls nothing.
                        if (response.code() == 200) {
                            callBack.callBack(response.body());
                        } else if (response.code() == 400) {
                            callBack.callBack("1");
                        } else if (response.code() == 401) {
                            callBack.callBack("2");
                        }
                    }
                });
    }

    /**
     * 获取网关信息
     *
     * @param userId user ID
     * @param token  请求密钥
     */
    @Override
    public void getGateWaysInfo(String userId, String token, final PublicCallBack<String>
            callBack) {
        // Authenticates by sending the token as the access_token parameter, not as the
        // Authorization header used by the gateway calls.
        OkGo.<String>get(Const.BASE_URL + "v2/users/" + userId + "/gateways?")
                .tag(this)
                .params("access_token", token)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Only the body of a 200 is delivered; there is no code string for
                        // failure.
                        if (response.code() == 200) {
                            callBack.callBack(response.body());
                        }
                    }
                });
    }

    /**
     * 网关绑定
     *
     * @param Authorization 密匙
     * @param userId        user ID
     * @param gatewayId     gatewayId
     * @param callBack      请求回调
     */
    @Override
    public void postBinding(String Authorization, String userId, String gatewayId, final PublicCallBack<String>
            callBack) {
        // POST with no body: the user id and gateway id are both path segments of the bindings
        // URL.
        OkGo.<String>post(Const.BASE_URL + "v2/users/" + userId + "/gateways/" + gatewayId + "/bindings")
                .tag(this)
                .headers("Authorization", Authorization)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response.code() == 200) {
                            callBack.callBack("1");
                        } else {
                            callBack.callBack("0");
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        callBack.callBack("0");
                    }
                });
    }

    /**
     * 修改网关名称
     *
     * @param Authorization 密匙
     * @param gatewayId     gatewayId
     * @param gatewayName   修改成为的新名称
     * @param callBack      请求回调
     */
    @Override
    public void putGatewayName(String Authorization, String gatewayId, String gatewayName, final PublicCallBack<String>
            callBack) {
        // Only gatewayName is sent, as {"gatewayName": <new name>} in a PATCH to the gateway
        // resource.
        Map<String, String> map = new HashMap<>();
        map.put("gatewayName", gatewayName);
        OkGo.<String>patch(Const.BASE_URL + "v2/gateways/" + gatewayId)
                .tag(this)
                .headers("Authorization", Authorization)
                .upJson(new JSONObject(map))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response.code() == 200) {
                            callBack.callBack("1");
                        } else {
                            callBack.callBack("0");
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        callBack.callBack("0");
                    }
                });
    }

    /**
     * 获取网关状态
     *
     * @param gatewayId     gatewayId
     * @param Authorization 密匙
     * @param callBack      请求回调
     */
    @Override
    public void postGateWayStatus(String Authorization, String gatewayId, final PublicCallBack<String> callBack) {
        // Issues a GET, not a POST, to the gateway's status resource, using the Authorization
        // header.
        OkGo.<String>get(Const.BASE_URL + "v2/gateways/" + gatewayId + "/status")
                .tag(this)
                .headers("Authorization", Authorization)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Hands back the raw status body on 200; any other status produces no
                        // callback.
                        if (response.code() == 200) {
                            callBack.callBack(response.body());
                        }
                    }
                });
    }

    /**
     * 查询手机号是否存在
     */
    @Override
    public void getPhoneExist(String phoneNum, final PublicCallBack<String> callBack) {
        // The phone number is a path segment. The reply is "0" on status 200 and "1" on status
        // 204, and any other status calls nothing.
        OkGo.<String>get(Const.BASE_URL + "v2/users/" + phoneNum + "/registration-status")
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response.code() == 200) {
                            callBack.callBack("0");
                        } else if (response.code() == 204) {
                            callBack.callBack("1");
                        }
                    }
                });
    }

    /**
     * 请求服务器发送验证码
     *
     * @param number   手机号
     * @param category 注册为1
     */
    @Override
    public void postPhoneCode(String number, String category, final PublicCallBack<String>
            callBack) {
        // category and number are both path segments of the verification-code URL, and the request
        // has no body and no Authorization header.
        OkGo.<String>post(Const.BASE_URL + "v2/messages/type/verification-code/sort/" + category + "/phone/" + number)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Only a 200 answers, with "0", so the caller is never told that a send
                        // failed.
                        if (response.code() == 200) {
                            callBack.callBack("0");
                        }
                    }
                });
    }

    /**
     * 发送注册请求
     */
    @Override
    public void postRegister(String phone, String pwd, String smsCode, final PublicCallBack<String> callBack) {
        // The registration body has four fields, and source is always the literal "android". No
        // Authorization header is sent.
        Map<String, String> map = new HashMap<>();
        map.put("username", phone);
        map.put("password", pwd);
        map.put("smsCode", smsCode);
        map.put("source", "android");
        OkGo.<String>post(Const.BASE_URL + "v2/users")
                .tag(this)
                .upJson(new JSONObject(map))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response.code() == 200) {
                            callBack.callBack("0");
                        } else if (response.code() == 400) {
                            callBack.callBack("1");
                        }
                    }
                });
    }

    /**
     * 以验证码重设密码
     */
    @Override
    public void putPassword(String phone, String pwd, String smsCode, final PublicCallBack<String> callBack) {
        Map<String, String> map = new HashMap<>();
        map.put("password", pwd);
        map.put("smsCode", smsCode);
        // The phone number identifies the user in the path. The body carries only the new password
        // and the SMS code, with no Authorization header.
        OkGo.<String>patch(Const.BASE_URL + "v2/users/" + phone)
                .tag(this)
                .upJson(new JSONObject(map))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Same mapping as postRegister: "0" on 200, "1" on 400.
                        if (response.code() == 200) {
                            callBack.callBack("0");
                        } else if (response.code() == 400) {
                            callBack.callBack("1");
                        }
                    }
                });
    }

}
