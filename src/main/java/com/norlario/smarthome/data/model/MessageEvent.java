/*
 * Event payload wrapping one String, null until setSend is called.
 */
package com.norlario.smarthome.data.model;

public class MessageEvent {

    private String send;

    public String getSend() {
        return send;
    }

    public void setSend(String send) {
        this.send = send;
    }
}
