/*
 * Builds a "requestTable" query message carrying queryInfo and a raw JSON value, framed as an HTTP
 * POST when a session exists, and exposes it as UTF-8 bytes.
 */
package com.norlario.smarthome.zigbeegate

import android.text.TextUtils

import com.norlario.smarthome.baselibs.utils.LogUtils

class RequestTable(session: String?, clientId: String, info: String, jsonObject: String) {
    private val httpMessage = StringBuilder()

    init {
        // info is quoted and jsonObject is not, so jsonObject must itself be valid JSON text, for
        // example {} for an empty value.
        val str = """
                 {
                  "key" : "requestTable",
                  "sessionId" : "$session",
                  "uuid" : "$clientId",
                  "data" : {
                    "queryInfo" : "$info",
                    "value" : $jsonObject
                    },
                  "system" : {
                    "type" : "and_ab"
                        }
                }
               """
        if (!TextUtils.isEmpty(session)) {
            // A non-empty session adds the HTTP POST framing, with Content-Length the UTF-8 byte
            // count of str.
            httpMessage.append("POST / HTTP/1.1\r\n")
                    .append("Accept: */*\r\n")
                    .append("Connection: keep-alive\r\n")
                    .append("Content-Length: " + str.toByteArray(Charsets.UTF_8).size + "\r\n")
                    .append("\r\n")
                    .append(str)
        } else {
            // Without a session the bytes are the JSON text alone, so the receiver gets no
            // Content-Length.
            httpMessage.append(str)
        }
        LogUtils.i("requestTable", str)
    }

    // 返回的string转成utf-8格式编码的byte[]
    val byte: ByteArray get() = httpMessage.toString().toByteArray(Charsets.UTF_8)
}
