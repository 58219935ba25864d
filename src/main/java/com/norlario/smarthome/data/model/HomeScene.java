/*
 * Holds one scene tile of the home page answer. Unlike HomeDevice, every field has a setter, so a
 * scene can be built or edited in code as well as parsed.
 */
package com.norlario.smarthome.data.model;

/**
 * One scene tile of the homePage answer. imageId is a numeric string.
 */
public class HomeScene {

    private String sceneId;
    private String sceneName;
    private String imageId;
    private String enable;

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

    /**
     * enable stays the raw string from the answer; nothing here turns it into a boolean.
     */
    public void setEnable(String enable) {
        this.enable = enable;
    }
}
