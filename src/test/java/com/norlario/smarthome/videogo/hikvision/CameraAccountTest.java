/*
 * Runs an account opening by SMS code and then a token lookup while the cloud object started on
 * port 8088 is running, after setting the smarthome.host property to 127.0.0.1. A wrong code must
 * give result code "1011", and the code the cloud last recorded for the number must give "200".
 * The token then issued for that number must report an expiry later than now. Every reply is read
 * through result(), which takes the "result" object of the JSON body.
 */
package com.norlario.smarthome.videogo.hikvision;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;

import standin.cloud.CloudStandIn;

public class CameraAccountTest {
    private static JsonObject result(String response) {
        // A reply with no "result" member gives null here, so the caller's get fails with a
        // NullPointerException rather than an assertion message.
        return JsonParser.parseString(response).getAsJsonObject().getAsJsonObject("result");
    }

    @Test
    public void opensAccountWithSmsCodeThenGetsToken() throws Exception {
        // Never cleared, so the property stays set for any later test in the same JVM.
        System.setProperty("smarthome.host", "127.0.0.1");
        CloudStandIn cloud = CloudStandIn.start(8088);
        try {
            SmsCodeUtils sms = new SmsCodeUtils();
            sms.getSmsCode("13800000001");
            assertEquals("1011", result(sms.openYSService("13800000001", "000000x")).get("code").getAsString());
            assertEquals("200", result(sms.openYSService("13800000001", cloud.lastSmsCode("13800000001"))).get("code").getAsString());
            TokenControllerTest tokens = new TokenControllerTest();
            String accessToken = result(tokens.getAccessToken("13800000001")).getAsJsonObject("data").get("accessToken").getAsString();
            long expireTime = result(tokens.getAccessTokenInfo(accessToken)).getAsJsonObject("data").get("expireTime").getAsLong();
            // Dividing by 1000 compares against the current time in whole seconds, so expireTime
            // is read as epoch seconds.
            assertTrue(expireTime > System.currentTimeMillis() / 1000);
        } finally {
            cloud.stop();
        }
    }
}
