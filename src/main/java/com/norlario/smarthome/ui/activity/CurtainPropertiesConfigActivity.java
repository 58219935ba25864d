package com.norlario.smarthome.ui.activity;

/**
 * 窗帘属性配置: the curtain's properties (换向, 校准, ...) as the gateway lists them for the device,
 * read and written like those of PropertiesConfigActivity.
 */
public class CurtainPropertiesConfigActivity extends PropertiesConfigActivity {
}
