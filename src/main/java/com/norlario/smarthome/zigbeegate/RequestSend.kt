/*
 * Turns one command into a "requestSend" message that is held as text and read out as UTF-8 bytes
 * through byte. init fills httpMessage once, adding an HTTP POST header only when a session is
 * present, and byte re-encodes that stored text on each read.
 */
package com.norlario.smarthome.zigbeegate

import android.text.TextUtils

import com.norlario.smarthome.baselibs.utils.LogUtils

class RequestSend(session: String?, clientId: String, cmd: String, encodeType: String, jsonObject: String) {
    private val httpMessage = StringBuilder()

    init {
        // jsonObject goes in unquoted, so it must already be JSON text such as an object; a null
        // session prints as the word null between quotes.
        val str = """
                 {
                  "key" : "requestSend",
                  "sessionId" : "$session",
                  "uuid" : "$clientId",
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
        // message为jsonString，也就是包体
        if (!TextUtils.isEmpty(session)) {
            // With a session the JSON is framed as an HTTP POST, whose Content-Length is the
            // UTF-8 byte count of str.
            httpMessage.append("POST / HTTP/1.1\r\n")
                    .append("Accept: */*\r\n")
                    .append("Connection: keep-alive\r\n")
                    .append("Content-Length: " + str.toByteArray(Charsets.UTF_8).size + "\r\n")
                    .append("\r\n")
                    .append(str)
        } else {
            httpMessage.append(str)
        }
        LogUtils.i("requestSend", str)
    }

    // 返回的string转成utf-8格式编码的byte[]
    val byte: ByteArray get() = httpMessage.toString().toByteArray(Charsets.UTF_8)

}
