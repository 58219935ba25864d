/*
 * Sends two phone-based requests through the parent's signed envelope. One asks for an SMS code,
 * and the other submits the phone together with a code. Each returns the raw response text, or
 * null if the request fails.
 */
package com.norlario.smarthome.videogo.hikvision;

import java.util.HashMap;
import java.util.Map;

public class SmsCodeUtils extends PublicControllerTest {
    //    获取短信验证码
    public String getSmsCode(String phone) {
        Map<String, Object> params = new HashMap<>();
//        封装parames
        params.put("phone", phone);
        return doPost(paramsInit("msg/server/openYSService/smsCode", params));
    }
    //    高级版开通业务
    public String openYSService(String phone, String smsCode) {
        Map<String, Object> params = new HashMap<>();
//        封装parames
        params.put("phone", phone);
        params.put("smsCode", smsCode);
        return doPost(paramsInit("user/server/openYSService", params));
    }
}
