/*
 * Utility that drains an input stream into a single string.
 */
package com.norlario.smarthome.videogo.hikvision;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class TimeControllerTest {
    //    读取响应体为UTF-8字符串
    public static String toString(InputStream inputStream) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Reads in 4096-byte chunks until end of stream. The stream is left open for the caller to
        // close.
        for (int n; (n = inputStream.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
