package com.norlario.smarthome.zigbeegate;

import android.text.TextUtils;

import com.norlario.smarthome.baselibs.utils.LogUtils;

import java.nio.charset.StandardCharsets;

/**
 * A requestConfig query (rooms, devices and control devices), framed like RequestTable: HTTP POST
 * framing when there is a session, bare JSON otherwise. Content-Length counts UTF-8 bytes.
 */
public class RequestConfig {
    private final StringBuilder httpMessage = new StringBuilder();

    public RequestConfig(String session, String clientId) {
        String str = "{\"key\" : \"requestConfig\", \"sessionId\" : \"" + session + "\", \"uuid\" : \"" + clientId
                + "\", \"data\" : {}, \"system\" : {\"type\" : \"and_ab\"}}";
        if (!TextUtils.isEmpty(session)) {
            httpMessage.append("POST / HTTP/1.1\r\n")
                    .append("Accept: */*\r\n")
                    .append("Connection: keep-alive\r\n")
                    .append("Content-Length: " + str.getBytes(StandardCharsets.UTF_8).length + "\r\n")
                    .append("\r\n")
                    .append(str);
        } else {
            httpMessage.append(str);
        }
        LogUtils.i("requestConfig", str);
    }

    public byte[] getByte() {
        return httpMessage.toString().getBytes(StandardCharsets.UTF_8);
    }
}
