// Stand-in for the EZVIZ open SDK (com.videogo), written from this app's callers, not the real library.
// Holds the access token; the camera list is read from the cloud stand-in's camera open API
// (POST http://<smarthome.host, else 127.0.0.1>:8088/api/method, method camera/list).
package com.videogo.openapi;

import android.app.Application;

import com.videogo.openapi.bean.EZAccessToken;
import com.videogo.openapi.bean.EZDeviceInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

public class EZOpenSDK {
    private static EZOpenSDK instance;
    private volatile EZAccessToken accessToken;

    public static boolean initLib(Application application, String appKey) {
        instance = new EZOpenSDK();
        return true;
    }

    /** null until initLib ran. */
    public static EZOpenSDK getInstance() {
        return instance;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = new EZAccessToken(accessToken);
    }

    /** null until a token was set. */
    public EZAccessToken getEZAccessToken() {
        return accessToken;
    }

    /** Page pageIndex (from 0) of pageSize cameras of the token's account; empty while no token is held. Blocks: call it off the main thread. */
    public List<EZDeviceInfo> getDeviceList(int pageIndex, int pageSize) throws IOException, JSONException {
        List<EZDeviceInfo> all = new ArrayList<>();
        if (accessToken != null) {
            HttpURLConnection connection = (HttpURLConnection) new URL("http://" + System.getProperty("smarthome.host", "127.0.0.1") + ":8088/api/method").openConnection();
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(new JSONObject().put("method", "camera/list").put("params", new JSONObject().put("accessToken", accessToken.getAccessToken())).toString().getBytes("UTF-8"));
            }
            JSONArray cameras = new JSONObject(new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next()).getJSONObject("result").optJSONArray("data");
            for (int i = 0; cameras != null && i < cameras.length(); i++) {
                JSONObject camera = cameras.getJSONObject(i);
                all.add(new EZDeviceInfo(camera.getString("deviceSerial"), camera.getString("deviceName"), camera.getInt("status")));
            }
        }
        int from = Math.min(pageIndex * pageSize, all.size());
        return new ArrayList<>(all.subList(from, Math.min(from + pageSize, all.size())));
    }
}
