package com.norlario.smarthome.baselibs.mvp.resource;

/**
 * Data source for the MVP layer. Every call is asynchronous and answers through PublicCallBack
 * with a String. That String is either the raw response body or a short status flag such as "0",
 * "1" or "2", depending on the method. The meaning of each flag differs per method and is set in
 * the implementation, so check that mapping before interpreting a result.
 */
public interface HttpInterface {

    /**
     * Single-method result listener shared by all requests. A request may finish without ever
     * calling it, so callers must not wait on a reply.
     */
    interface PublicCallBack<T> {
        /**
         * Receives either the response body or a status flag, depending on the method called.
         */
        void callBack(T result);
    }

    /**
     * 结束指定 tag 的所有http请求
     */
    void cancelHttp(Object tag);

    /**
     * 获取大气情况
     *
     * @param cityCode 城市编码
     */
    void getWeather(String cityCode, PublicCallBack<String> callBack);

    /**
     * 获取网关用户列表
     *
     * @param gateWayId     网关id
     * @param Authorization 身份证明
     */
    void getGateUserList(String gateWayId, String Authorization, PublicCallBack<String> callBack);

    /**
     * 设置子用户角色为 guest
     *
     * @param Authorization 身份证明
     * @param gateWayId     网关id
     * @param userId        子用户id
     */
    void verifyUser(String Authorization, String gateWayId, String userId, PublicCallBack<String> callBack);

    /**
     * 添加子用户
     *
     * @param Authorization 身份证明
     * @param gateWayId     网关id
     * @param phoneNum      手机号
     * @param smsCode       验证码
     */
    void addUser(String Authorization, String gateWayId, String phoneNum, String smsCode,
                 PublicCallBack<String> callBack);

    /**
     * 删除子用户
     *
     * @param Authorization 身份证明
     * @param gateWayId     网关id
     * @param userId        子用户id
     */
    void deleteUser(String Authorization, String gateWayId, String userId, PublicCallBack<String> callBack);

    /**
     * 管理员权限下放
     */
    void putAdmin(String Authorization, String gateWayId, String userId, PublicCallBack<String> callBack);

    /**
     * 撤销管理员权限
     */
    void deleteAdmin(String Authorization, String gateWayId, String userId, PublicCallBack<String> callBack);

    /**
     * 获取Token
     *
     * @param phoneNum  手机号
     * @param pwd       密码
     * @param grantType password
     * @param clientId  客户端id
     */
    void getToken(String phoneNum, String pwd, String grantType, String clientId, PublicCallBack<String> callBack);

    /**
     * 获取网关信息
     *
     * @param userId user ID
     */
    void getGateWaysInfo(String userId, String token, PublicCallBack<String> callBack);

    /**
     * 网关绑定
     *
     * @param Authorization 密匙
     * @param userId        user ID
     * @param gatewayId     gatewayId
     * @param callBack      请求回调
     */
    void postBinding(String Authorization, String userId, String gatewayId, PublicCallBack<String> callBack);

    /**
     * 修改网关名称
     *
     * @param Authorization 密匙
     * @param gatewayId     gatewayId
     * @param gatewayName   修改成为的新名称
     * @param callBack      请求回调
     */
    void putGatewayName(String Authorization, String gatewayId, String gatewayName, PublicCallBack<String>
            callBack);

    /**
     * 获取网关状态
     *
     * @param gatewayId     gatewayId
     * @param Authorization 密匙
     * @param callBack      请求回调
     */
    public void postGateWayStatus(String Authorization, String gatewayId, PublicCallBack<String> callBack);


    /**
     * 查询手机号是否存在
     */
    public void getPhoneExist(String phoneNum, PublicCallBack<String> callBack);

    /**
     * 请求服务器发送验证码
     *
     * @param number   手机号
     * @param category 注册为1
     */
    void postPhoneCode(String number, String category, PublicCallBack<String>
            callBack);

    /**
     * 发送注册请求
     */
    void postRegister(String phone, String pwd, String smsCode, PublicCallBack<String> callBack);

    /**
     * 以验证码重设密码
     */
    void putPassword(String phone, String pwd, String smsCode, PublicCallBack<String> callBack);


}
