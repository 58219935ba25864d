/*
 * Builds a "requestSend" message like the plain variant, but adds flag and index as top-level
 * quoted strings. init assembles the text once into httpMessage, and byte encodes it to UTF-8 on
 * each read.
 */
package com.norlario.smarthome.zigbeegate

import android.text.TextUtils

import com.norlario.smarthome.baselibs.utils.LogUtils

class RequestSendPackage(session: String?, clientId: String, cmd: String, encodeType: String,
                         jsonObject: String, flag: String, index: String) {
    private val httpMessage = StringBuilder()

    init {
        // message为jsonString，也就是包体
        val str = """
                 {
                  "key" : "requestSend",
                  "sessionId" : "$session",
                  "uuid" : "$clientId",
                  "flag" : "$flag",
                  "index" : "$index",
                  "data" : {
                    "cmd" : "$cmd",
                    "encodeType" : "$encodeType",
                    "value" : $jsonObject
                    },
                  "system" : {
                    "type" : "and_ab"
                    }
                }
               """
        if (!TextUtils.isEmpty(session)) {
            // Only a non-empty session gets the HTTP POST header; Content-Length counts UTF-8 bytes
            // of str, indentation and newlines included.
            httpMessage.append("POST / HTTP/1.1\r\n")
                    .append("Accept: */*\r\n")
                    .append("Connection: keep-alive\r\n")
                    .append("Content-Length: " + str.toByteArray(Charsets.UTF_8).size + "\r\n")
                    .append("\r\n")
                    .append(str)
        } else {
            // TextUtils.isEmpty treats null and empty alike, so either one yields the bare JSON
            // with no header.
            httpMessage.append(str)
        }
        // Only the JSON is logged, never the header lines.
        LogUtils.i("requestSend", str)
    }

    // 返回的string转成utf-8格式编码的byte[]
    val byte: ByteArray get() = httpMessage.toString().toByteArray(Charsets.UTF_8)

}
