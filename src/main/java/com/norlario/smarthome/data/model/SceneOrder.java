package com.norlario.smarthome.data.model;

/**
 * One entry of the 2340 scene order; Gson writes the field names as the keys.
 */
public class SceneOrder {

    private String id;
    private String seqNo;

    public void setId(String id) {
        this.id = id;
    }

    public void setSeqNo(String seqNo) {
        this.seqNo = seqNo;
    }
}
