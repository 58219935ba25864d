/*
 * Builds signed request envelopes and posts them as JSON, for subclasses that call
 * doPost(paramsInit(method, params)). paramsInit joins the sorted "key:value" params with the
 * method, the current time and the secret, then hashes the result with MD5 into a lowercase hex
 * sign. It wraps everything as system, method, params and id. doPost serializes that map with
 * Gson, sends it and returns the response body, or null on any failure.
 */
package com.norlario.smarthome.videogo.hikvision;

import com.google.gson.Gson;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.StringRequestEntity;
import org.apache.commons.httpclient.protocol.Protocol;
import org.apache.commons.httpclient.protocol.ProtocolSocketFactory;

/**
 *  notice: 该类进行了签名的处理
 */
public class PublicControllerTest {
    //    生成请求参数Map
    protected Map<String, Object> paramsInit(String method, Map<String, Object> params) {
        Map<String, Object> param = new HashMap<>();
//        获取当前时间戳
        long time = System.currentTimeMillis() / 1000L;

//        生成签名signature
        StringBuilder strBuilder = new StringBuilder();
        List<String> keyList = new ArrayList<>();
//        1.取出params中的所有key-value
        for (String key : params.keySet()) {
            // Each value is turned into text by string concatenation, so a param a=1 becomes
            // "a:1".
            keyList.add(key + ":" + params.get(key));
        }
//        将key字母顺序排序
        String[] keyArray = keyList.toArray(new String[keyList.size()]);
        // Sorting the whole "key:value" strings orders entries by key. For example, {smsCode:y,
        // phone:x} signs as "phone:x,smsCode:y,method:...,time:...,secret:...".
        Arrays.sort(keyArray);
        for (String paramStr : keyArray) {
            strBuilder.append(paramStr);
            strBuilder.append(",");
        }
        strBuilder.append("method");
        strBuilder.append(":");
        strBuilder.append(method);
        strBuilder.append(",");

        strBuilder.append("time");
        strBuilder.append(":");
        strBuilder.append(time);
        strBuilder.append(",");

        strBuilder.append("secret");
        strBuilder.append(":");
        strBuilder.append("YOUR_APP_SECRET");

//        MD5
        String sign = null;
        // If MD5 is unavailable, the error is only printed and sign stays null, which Gson leaves
        // out of the JSON by default.
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            sign = MD5(strBuilder.toString().trim(), md);
        } catch (Exception e) {
            e.printStackTrace();
        }

//        封装system
        Map<String, Object> systemMap = new HashMap<>();
        systemMap.put("ver", "1.0");
        systemMap.put("sign", sign);
        systemMap.put("key", "YOUR_APP_KEY");//注意：这里要替换为该api user对应的key
        systemMap.put("time", time);
        param.put("system", systemMap);
        param.put("method", method);
        param.put("params", params);
        // Every request carries the same fixed id.
        param.put("id", "123456");//number或者string,可用于标识请求
        return param;
    }

    //发送请求
    protected String doPost(Map<String, Object> param) {
        String resultString = null;
//        将map转换成JSON字符串
        String paramsJsonStr = new Gson().toJson(param);
        //注册https协议，默认端口443
        MySecureProtocolSocketFactory myFactory = new MySecureProtocolSocketFactory();
        Protocol myHttps = new Protocol("https", (ProtocolSocketFactory) myFactory, 443);
        // The registration is static and global, so each call replaces the https handler for every
        // HttpClient in the JVM.
        Protocol.registerProtocol("https", myHttps);
        HttpClient client = new HttpClient();
        String host = System.getProperty("smarthome.host");
        PostMethod httpPost = new PostMethod((host == null ? "https://open.ys7.com:443/" : "http://" + host + ":8088/") + "api" + "/method");
        try {
            StringRequestEntity entity = new StringRequestEntity(paramsJsonStr, "application/json", "UTF-8");
            System.out.println("查看" + paramsJsonStr);
            httpPost.setRequestEntity(entity);
            client.executeMethod(httpPost);
            resultString = TimeControllerTest.toString(httpPost.getResponseBodyAsStream());
            System.out.println("返回" + resultString);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The connection is released in finally, so it is returned even when sending or
            // reading fails.
            httpPost.releaseConnection();
        }
        return resultString;
    }

//    MD5校验code
    public static String MD5(String s, MessageDigest md) {
        // getBytes uses the platform default charset, so non-ASCII values may hash differently on
        // other platforms. digest() resets md, so it can be reused.
        md.update(s.getBytes());
        return bytes2Hex(md.digest());
    }

//    MD5 byte转为hex
    private static String bytes2Hex(byte[] bts) {
        StringBuffer des = new StringBuffer();
        String tmp = null;
        for (int i = 0; i < bts.length; i++) {
            // Masking with 0xFF maps the signed byte into 0 to 255. Byte -1 gives "ff", and byte
            // 10 gives "a", which is padded to "0a", so an MD5 always yields 32 characters.
            tmp = (Integer.toHexString(bts[i] & 0xFF));
            if (tmp.length() == 1) {
                des.append("0");
            }
            des.append(tmp);
        }
        return des.toString();
    }
}
