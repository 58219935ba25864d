package com.norlario.smarthome.socket;

import android.content.Context;

import com.norlario.smarthome.baselibs.utils.Const;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;

/**
 * LAN discovery of the gateway: sends Const.UDP_MESSAGE to Const.UDP_PORT (broadcast, or the host named
 * by the system property smarthome.host) and reports the first reply, "ip:port:zigbeeId:alias", within
 * Const.UDP_READ_TIMEOUT. State 0 means found, 1 not found; the callback comes on a worker thread.
 */
public class PrepareDomainHelper {
    private NetCallBack mCallBack;

    public PrepareDomainHelper(Context context) {
    }

    public void setCallBackListener(NetCallBack callBack) {
        mCallBack = callBack;
    }

    /** Discovers and makes the found gateway the current one (Const.GATE_MAC, SERVER, PORT, SERVER_ALIAS). */
    public void udpDiscoverGate() {
        udpDiscoverGate(true);
    }

    /** With false, only reports what it found. */
    public void udpDiscoverGate(final boolean setCurrent) {
        new Thread(() -> {
            String gate = discover();
            if (gate != null && setCurrent) {
                use(gate);
            }
            if (mCallBack != null) {
                mCallBack.onDiscoverGate(gate == null ? 1 : 0, gate);
            }
        }).start();
    }

    /** Blocking probe: the reply string, or null when no gateway answers. */
    public static String discover() {
        String host = System.getProperty("smarthome.host");
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setBroadcast(true);
            socket.setSoTimeout(Const.UDP_READ_TIMEOUT);
            byte[] probe = Const.UDP_MESSAGE.getBytes(StandardCharsets.UTF_8);
            socket.send(new DatagramPacket(probe, probe.length,
                    InetAddress.getByName(host == null ? "255.255.255.255" : host), Const.UDP_PORT));
            DatagramPacket reply = new DatagramPacket(new byte[512], 512);
            socket.receive(reply);
            return new String(reply.getData(), 0, reply.getLength(), StandardCharsets.UTF_8).trim();
        } catch (Exception e) {
            return null;
        }
    }

    /** Makes a discovery reply the current gateway. */
    public static void use(String gate) {
        String[] field = gate.split(":");
        Const.SERVER = field[0];
        Const.PORT = Integer.parseInt(field[1]);
        Const.GATE_MAC = field[2];
        Const.SERVER_ALIAS = field.length > 3 ? field[3] : "";
    }

    public interface NetCallBack {
        void onDiscoverGate(int state, String gate);
    }
}
