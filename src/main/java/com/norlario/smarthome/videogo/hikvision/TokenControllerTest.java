package com.norlario.smarthome.videogo.hikvision;

import java.util.HashMap;
import java.util.Map;

/**
 * Queries a token service through the parent's signed envelope. One method requests an access
 * token for a phone, and the other fetches information for a given token. Both return the raw
 * response text, or null on failure.
 */
public class TokenControllerTest extends PublicControllerTest {
    //    获取accessToken
    public String getAccessToken(String phone) {
        Map<String, Object> params = new HashMap<>();
//        封装parames
        params.put("phone", phone);
        return doPost(paramsInit("token/getAccessToken", params));
    }
    //    获取accessToken信息
    public String getAccessTokenInfo(String accessToken) {
        Map<String, Object> params = new HashMap<>();
//        封装parames
        params.put("accessToken", accessToken);
        return doPost(paramsInit("token/getAccessTokenInfo", params));
    }
}
