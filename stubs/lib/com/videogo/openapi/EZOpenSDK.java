// Stand-in for the EZVIZ open SDK (com.videogo), written from this app's callers, not the real library.
// Holds the access token and a camera list that the cloud stand-in (or a test) sets.
package com.videogo.openapi;

import android.app.Application;

import com.videogo.openapi.bean.EZAccessToken;
import com.videogo.openapi.bean.EZDeviceInfo;

import java.util.ArrayList;
import java.util.List;

public class EZOpenSDK {
    private static EZOpenSDK instance;
    private volatile EZAccessToken accessToken;
    private volatile List<EZDeviceInfo> devices = new ArrayList<>();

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

    public void setDeviceList(List<EZDeviceInfo> devices) {
        this.devices = new ArrayList<>(devices);
    }

    /** Page pageIndex (from 0) of pageSize cameras; empty while no token is held. */
    public List<EZDeviceInfo> getDeviceList(int pageIndex, int pageSize) {
        List<EZDeviceInfo> all = accessToken == null ? new ArrayList<>() : devices;
        int from = Math.min(pageIndex * pageSize, all.size());
        return new ArrayList<>(all.subList(from, Math.min(from + pageSize, all.size())));
    }
}
