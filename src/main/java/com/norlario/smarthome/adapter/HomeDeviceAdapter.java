/*
 * Binds each HomeDevice to a home-screen tile showing its name, room, an offline marker, a device
 * icon, a tile background and an optional toggle button. convert first sets the parts that depend
 * only on the online flag, then switches on the device type string to pick images by type, subtype
 * and status. Taps on the toggle image are registered as child clicks, so the owning screen gets
 * them through the adapter's child-click listener. Every listed type sets the background and the
 * toggle's visibility again, because row views are recycled between devices.
 */
package com.norlario.smarthome.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norlario.smarthome.R;
import com.norlario.smarthome.data.model.HomeDevice;

import java.util.List;

public class HomeDeviceAdapter extends BaseQuickAdapter<HomeDevice, BaseViewHolder> {

    /**
     * layoutResId is the item layout inflated for each row; data may be null per the annotation
     * and is handed to the base adapter, which holds it as the backing list.
     */
    public HomeDeviceAdapter(int layoutResId, @Nullable List<HomeDevice> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeDevice homeDevice) {

        helper.setText(R.id.tv_name, homeDevice.getCtrlDevName());
        helper.setText(R.id.tv_room, homeDevice.getRoomName());
        ImageView ivDevice = helper.getView(R.id.iv_device);
        ImageView ivOffline = helper.getView(R.id.iv_offline);
        ImageView ivToggle = helper.getView(R.id.iv_toggle);
        RelativeLayout rootLayout = helper.getView(R.id.root);
        // The toggle is registered for child clicks on every row, including types that later hide
        // it.
        helper.addOnClickListener(R.id.iv_toggle);
        // Only the string "1" counts as online; any other value shows the offline marker and greys
        // the name.
        if (homeDevice.getOnLine().equals("1")) {
            ivOffline.setVisibility(View.GONE);
            helper.setTextColor(R.id.tv_name, Color.parseColor("#e8e8e8"));
        } else {
            ivOffline.setVisibility(View.VISIBLE);
            helper.setTextColor(R.id.tv_name, Color.parseColor("#aeaeae"));
        }

        // Type and subtype arrive as numeric strings; a type with no case below sets nothing
        // beyond the name, room, colour and marker above.
        switch (homeDevice.getDevType()) {
            // When online, status "1" shows the on icon, the open background and the close toggle,
            // and status "0" the reverse; a status that is neither changes none of the three,
            // while offline forces the off icon and the offline toggle.
            case "1":
                if (homeDevice.getOnLine().equals("1")) {
                    if ("1".equals(homeDevice.getStatus())) {
                        ivDevice.setImageResource(R.mipmap.icon_smart_light_on);
                        rootLayout.setBackgroundResource(R.drawable.shape_corner_open);
                        ivToggle.setImageResource(R.mipmap.icon_home_toggle_close);
                    } else if ("0".equals(homeDevice.getStatus())) {
                        ivDevice.setImageResource(R.mipmap.icon_smart_light_off);
                        rootLayout.setBackgroundResource(R.drawable.shape_corner);
                        ivToggle.setImageResource(R.mipmap.icon_home_toggle_open);
                    }
                } else {
                    ivDevice.setImageResource(R.mipmap.icon_smart_light_off);
                    rootLayout.setBackgroundResource(R.drawable.shape_corner);
                    ivToggle.setImageResource(R.mipmap.icon_home_toggle_offline);
                }
                // Only the switchable types 1 and 3 show the toggle; every other listed type hides
                // it.
                ivToggle.setVisibility(View.VISIBLE);
                break;
            // Subtype "1" takes the up image and "3" or "5" the left image, using the open set
            // when online and the close set when offline; other subtypes leave the icon untouched.
            case "2":
                if (homeDevice.getOnLine().equals("1")) {

                    switch (homeDevice.getDevSubType()) {
                        case "1":
                            ivDevice.setImageResource(R.mipmap.icon_home_up_curtain_open);
                            break;
                        case "3":
                        case "5":
                            ivDevice.setImageResource(R.mipmap.icon_home_left_curtain_open);
                            break;
                        default:
                            break;
                    }
                } else {
                    switch (homeDevice.getDevSubType()) {
                        case "1":
                            ivDevice.setImageResource(R.mipmap.icon_home_up_curtain_close);
                            break;
                        case "3":
                        case "5":
                            ivDevice.setImageResource(R.mipmap.icon_home_left_curtain_close);
                            break;
                        default:
                            break;
                    }
                }
                rootLayout.setBackgroundResource(R.drawable.shape_corner);
                ivToggle.setVisibility(View.GONE);
                break;
            // Same scheme as type 1, with plug images: status "1" gives the on icon and open
            // background when online.
            case "3":
                if (homeDevice.getOnLine().equals("1")) {
                    if ("1".equals(homeDevice.getStatus())) {
                        ivDevice.setImageResource(R.mipmap.icon_smart_plug_on);
                        rootLayout.setBackgroundResource(R.drawable.shape_corner_open);
                        ivToggle.setImageResource(R.mipmap.icon_home_toggle_close);
                    } else if ("0".equals(homeDevice.getStatus())) {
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
            // Subtypes "1", "3" and "8" each have an open image for online and a close image for
            // offline; any other subtype sets no icon.
            case "4":
                if (homeDevice.getOnLine().equals("1")) {
                    switch (homeDevice.getDevSubType()) {
                        case "1":
                            ivDevice.setImageResource(R.mipmap.icon_home_door_open);
                            break;
                        case "3":
                            ivDevice.setImageResource(R.mipmap.icon_home_red_open);
                            break;
                        case "8":
                            ivDevice.setImageResource(R.mipmap.icon_home_people_open);
                            break;
                        default:
                            break;
                    }
                } else {
                    switch (homeDevice.getDevSubType()) {
                        case "1":
                            ivDevice.setImageResource(R.mipmap.icon_home_door_close);
                            break;
                        case "3":
                            ivDevice.setImageResource(R.mipmap.icon_home_red_close);
                            break;
                        case "8":
                            ivDevice.setImageResource(R.mipmap.icon_home_people_close);
                            break;
                        default:
                            break;
                    }
                }
                rootLayout.setBackgroundResource(R.drawable.shape_corner);
                ivToggle.setVisibility(View.GONE);
                break;
            // Only the icon reflects the online state; there is no status-dependent background.
            case "6":      //门锁
                if (homeDevice.getOnLine().equals("1")) {
                    ivDevice.setImageResource(R.mipmap.icon_smart_lock_on);
                } else {
                    ivDevice.setImageResource(R.mipmap.icon_smart_lock_off);
                }
                rootLayout.setBackgroundResource(R.drawable.shape_corner);
                ivToggle.setVisibility(View.GONE);
                break;
            // Types 7 and 11 show the same icon whatever their state and hide the offline marker,
            // overriding the online check above, so they never look offline.
            case "7":
                ivDevice.setImageResource(R.mipmap.icon_home_temctrl_open);
                rootLayout.setBackgroundResource(R.drawable.shape_corner);
                ivToggle.setVisibility(View.GONE);
                ivOffline.setVisibility(View.GONE);
                break;
            case "11":
                ivDevice.setImageResource(R.mipmap.icon_home_temctrl_open);
                rootLayout.setBackgroundResource(R.drawable.shape_corner);
                ivToggle.setVisibility(View.GONE);
                ivOffline.setVisibility(View.GONE);
                break;
            // Subtype "1" sets no icon, and the offline marker is hidden for every type 8 device.
            case "8":
                switch (homeDevice.getDevSubType()) {
                    case "1":
                        break;
                    case "2":
                        ivDevice.setImageResource(R.mipmap.icon_smart_projector_on);
                        break;
                    case "3":
                        ivDevice.setImageResource(R.mipmap.icon_home_av_open);
                        break;
                    default:
                        break;
                }
                rootLayout.setBackgroundResource(R.drawable.shape_corner);
                ivToggle.setVisibility(View.GONE);
                ivOffline.setVisibility(View.GONE);
                break;
            default:
                break;
        }


    }

}
