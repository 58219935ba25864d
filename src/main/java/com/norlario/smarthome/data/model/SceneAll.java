/*
 * Holds one scene of the full scene list, plus two flags that the list screen sets while the user
 * edits or picks scenes.
 */
package com.norlario.smarthome.data.model;

import java.io.Serializable;

/**
 * One scene of the sceneAll answer. imageId is a numeric string; edit and select are screen state
 * only.
 */
public class SceneAll implements Serializable {

    private String sceneId;
    private String sceneName;
    private String imageId;
    private String enable;
    /**
     * desc has no setter, so only parsing fills it.
     */
    private String desc;
    /**
     * Both flags start false for every parsed scene. Because they are serialised with the rest of
     * the object, they survive passing it to another screen.
     */
    private boolean edit;
    private boolean select;

    public String getSceneId() {
        return sceneId;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public String getSceneName() {
        return sceneName;
    }

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public String getEnable() {
        return enable;
    }

    public void setEnable(String enable) {
        this.enable = enable;
    }

    public String getDesc() {
        return desc;
    }

    public boolean isEdit() {
        return edit;
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
