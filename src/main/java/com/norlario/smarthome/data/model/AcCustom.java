/*
 * A plain holder for a custom key's id, name and type, set and read only through the accessors;
 * addNew is false until setAddNew(true), so ordinary keys need no extra step.
 */
package com.norlario.smarthome.data.model;

/**
 * One custom IR key. addNew marks the "add" tile, which is not a key.
 */
public class AcCustom {

    private String keyId;
    private String name;
    private String type;
    private boolean addNew;

    public String getKeyId() {
        return keyId;
    }

    public void setKeyId(String keyId) {
        this.keyId = keyId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isAddNew() {
        return addNew;
    }

    public void setAddNew(boolean addNew) {
        this.addNew = addNew;
    }
}
