/*
 * Binds device records to home-screen cards or list rows, choosing the layout per item from its
 * type value through a multi-type delegate set up in the constructor. Each bind goes through
 * setData, which fills name and room, marks offline devices, then picks icon, card background and
 * toggle by device type id and, for some types, by subtype. Binding also writes back to the model:
 * online lights and plugs whose feature value is not "1" get it set to "0".
 */
package com.norlario.smarthome.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.norlario.smarthome.R;
import com.norlario.smarthome.data.model.Device;

import java.util.List;

/**
 * Device rows in two layouts chosen by the value from getType(): 2 uses item_home_device, 1 uses
 * item_home_device_list.
 */
public class SmartControlAdapter extends BaseQuickAdapter<Device, BaseViewHolder> {

    public SmartControlAdapter(int layoutResId, @Nullable List<Device> data) {
        // Rows of type 1 and 2 are inflated from the layouts registered below, not from this id.
        super(layoutResId, data);
        //如果是多类型的adapter，在父类初始化完后，需要额外设置multiTypeDelegate
        setMultiTypeDelegate(new MultiTypeDelegate<Device>() {
            @Override
            protected int getItemType(Device entity) {
                // getType() returns the view type int; only 1 and 2 have a layout registered below.
                return entity.getType();
            }
        });
        //这个必须要，用于根据entity的itemType进行layout绑定
        getMultiTypeDelegate().registerItemType(2, R.layout.item_home_device)
                .registerItemType(1, R.layout.item_home_device_list);
    }


    @Override
    protected void convert(BaseViewHolder helper, Device item) {
        switch (helper.getItemViewType()) {
            //根据不同的ItemType做不同的Convert
            case 2: {
                setData(helper, item);
                break;
            }
            case 1: {
                setData(helper, item);
                break;
            }
        }
        setData(helper, item);
    }

    /**
     * Fills one row for any device. getOnline(), getDevicetypeid() and, for types 2 and 4,
     * getDevicesubtype() must be non-null, since equals and the String switch throw
     * NullPointerException on null. "Online" means the exact string "1".
     */
    private void setData(BaseViewHolder helper, Device item) {
        helper.setText(R.id.tv_device, item.getDevicename());
        helper.setText(R.id.tv_room, item.getRoomname());
        ImageView ivDevice = helper.getView(R.id.iv_device);
        ImageView ivOffline = helper.getView(R.id.iv_offline);
        ImageView ivToggle = helper.getView(R.id.iv_toggle);
        RelativeLayout rootLayout = helper.getView(R.id.root);
        // Registering iv_toggle routes its taps to the adapter's item-child click listener, along
        // with this row's position.
        helper.addOnClickListener(R.id.iv_toggle);
        // The offline badge and the name color are set here first. Types 7, 8 and 11 later hide
        // the badge again, whatever the online state.
        if (item.getOnline().equals("1")) {
            ivOffline.setVisibility(View.GONE);
            helper.setTextColor(R.id.tv_device, Color.parseColor("#E8E8E8"));
        } else {
            ivOffline.setVisibility(View.VISIBLE);
            helper.setTextColor(R.id.tv_device, Color.parseColor("#aeaeae"));
        }
        // Device type ids are compared as strings. Ids not listed, for example "5" or "9", fall to
        // default and set none of icon, background or toggle.
        switch (item.getDevicetypeid()) {
            case "1": {
                //灯
                if (item.getOnline().equals("1")) {
                    // On state means online with a feature value of exactly "1". It shows the lit
                    // icon, the highlighted card background and the toggle_close image.
                    if (item.getDevicefeaturevalue() != null && "1".equals(item.getDevicefeaturevalue())) {
                        ivDevice.setImageResource(R.mipmap.icon_smart_light_on);
                        rootLayout.setBackgroundResource(R.drawable.shape_corner_open);
                        ivToggle.setImageResource(R.mipmap.icon_home_toggle_close);
                    } else {
                        // Any other value, including null, is written back as "0" on the model
                        // itself. For example, an online light with value null leaves binding with
                        // value "0".
                        item.setDevicefeaturevalue("0");
                        ivDevice.setImageResource(R.mipmap.icon_smart_light_off);
                        rootLayout.setBackgroundResource(R.drawable.shape_corner);
                        ivToggle.setImageResource(R.mipmap.icon_home_toggle_open);
                    }
                } else {
                    // Offline lights show the off icon and the offline toggle image, whatever the
                    // feature value, and the value is left unchanged.
                    ivDevice.setImageResource(R.mipmap.icon_smart_light_off);
                    rootLayout.setBackgroundResource(R.drawable.shape_corner);
                    ivToggle.setImageResource(R.mipmap.icon_home_toggle_offline);
                }
                ivToggle.setVisibility(View.VISIBLE);
                break;
            }
            case "6": {
                //锁
                if (item.getOnline().equals("1")) {
                    ivDevice.setImageResource(R.mipmap.icon_smart_lock_on);
                } else {
                    ivDevice.setImageResource(R.mipmap.icon_smart_lock_off);
                }
                rootLayout.setBackgroundResource(R.drawable.shape_corner);
                ivToggle.setVisibility(View.GONE);
                break;
            }
            case "3": {
                //插座
                if (item.getOnline().equals("1")) {
                    // Plugs follow the same on, off and offline rules as lights, with plug icons,
                    // including rewriting a non-"1" value to "0" when online.
                    if (item.getDevicefeaturevalue() != null && "1".equals(item.getDevicefeaturevalue())) {
                        ivDevice.setImageResource(R.mipmap.icon_smart_plug_on);
                        rootLayout.setBackgroundResource(R.drawable.shape_corner_open);
                        ivToggle.setImageResource(R.mipmap.icon_home_toggle_close);
                    } else {
                        item.setDevicefeaturevalue("0");
                        ivDevice.setImageResource(R.mipmap.icon_smart_plug_off);
                        rootLayout.setBackgroundResource(R.drawable.shape_corner);
                        ivToggle.setImageResource(R.mipmap.icon_home_toggle_open);
                    }
                } else {
                    ivDevice.setImageResource(R.mipmap.icon_smart_plug_off);
                    rootLayout.setBackgroundResource(R.drawable.shape_corner);
                    ivToggle.setImageResource(R.mipmap.icon_home_toggle_offline);
                }
                ivToggle.setVisibility(View.VISIBLE);
                break;
            }
            case "2": {
                //窗帘
                if (item.getOnline().equals("1")) {
                    // Subtype "1" and subtypes "3" or "5" get different curtain icons; online uses
                    // the _open images and offline the _close images. Any other subtype sets no
                    // icon here.
                    switch (item.getDevicesubtype()) {
                        case "1":
                            //上翻窗帘
                            ivDevice.setImageResource(R.mipmap.icon_home_up_curtain_open);
                            break;
                        case "3":
                        case "5":
                            //左右开合窗帘
                            ivDevice.setImageResource(R.mipmap.icon_home_left_curtain_open);
                            break;
                    }
                } else {
                    switch (item.getDevicesubtype()) {
                        case "1":
                            ivDevice.setImageResource(R.mipmap.icon_home_up_curtain_close);
                            break;
                        case "3":
                        case "5":
                            ivDevice.setImageResource(R.mipmap.icon_home_left_curtain_close);
                            break;
                    }
                }
                rootLayout.setBackgroundResource(R.drawable.shape_corner);
                ivToggle.setVisibility(View.GONE);
                break;
            }
            // Type 7 shows the same icon whether online or not, and hides the badge shown earlier.
            // For example, an online value of "0" still ends with no badge.
            case "7": {
                ivDevice.setImageResource(R.mipmap.icon_home_temctrl_open);
                rootLayout.setBackgroundResource(R.drawable.shape_corner);
                ivToggle.setVisibility(View.GONE);
                ivOffline.setVisibility(View.GONE);
                break;
            }
            case "8": {
                //影音设备
                switch (item.getDevicesubtype()) {
                    case "2": {
                        //投影仪
                        ivDevice.setImageResource(R.mipmap.icon_smart_projector_on);
                        break;
                    }
                    case "3": {
                        ivDevice.setImageResource(R.mipmap.icon_home_av_open);
                        break;
                    }
                }
                rootLayout.setBackgroundResource(R.drawable.shape_corner);
                ivToggle.setVisibility(View.GONE);
                ivOffline.setVisibility(View.GONE);
                break;
            }
            case "4": {
                //门禁
                if (item.getOnline().equals("1")) {
                    switch (item.getDevicesubtype()) {
                        case "3": {
                            ivDevice.setImageResource(R.mipmap.icon_home_red_open);
                            break;
                        }
                        case "8": {
                            ivDevice.setImageResource(R.mipmap.icon_home_people_open);
                            break;
                        }
                        case "1": {
                            ivDevice.setImageResource(R.mipmap.icon_home_door_open);
                            break;
                        }
                    }
                } else {
                    switch (item.getDevicesubtype()) {
                        case "3": {
                            ivDevice.setImageResource(R.mipmap.icon_home_red_close);
                            break;
                        }
                        case "8": {
                            ivDevice.setImageResource(R.mipmap.icon_home_people_close);
                            break;
                        }
                        case "1": {
                            ivDevice.setImageResource(R.mipmap.icon_home_door_close);
                            break;
                        }
                    }
                }
                rootLayout.setBackgroundResource(R.drawable.shape_corner);
                ivToggle.setVisibility(View.GONE);
                break;
            }
            // Type 11 is drawn like type 7: a fixed icon, no toggle, and the badge hidden.
            case "11": {
                // 暖通
                ivDevice.setImageResource(R.mipmap.icon_home_temctrl_open);
                rootLayout.setBackgroundResource(R.drawable.shape_corner);
                ivToggle.setVisibility(View.GONE);
                ivOffline.setVisibility(View.GONE);
                break;
            }
            default:
                break;
        }
    }
}
