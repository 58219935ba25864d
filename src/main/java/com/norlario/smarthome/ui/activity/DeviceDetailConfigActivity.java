/*
 * Shows one device's name, room and icon, lets the user rename it, pick a room or open a
 * configuration screen chosen by device type, and saves the changes through the gateway. The
 * device item and a type flag come from the launching intent, and onResume reloads the room list
 * that the area sheet offers. Pressing done runs downModify, which sends command 2482 with the
 * name and room id and shows a loading dialog. The reply reaches requestSendResponse through
 * EventBus; on success, setArea writes the same values into the local LitePal tables and closes
 * the screen.
 */
package com.norlario.smarthome.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norlario.smarthome.R;
import com.norlario.smarthome.aop.CheckLogin;
import com.norlario.smarthome.aop.SingleClick;
import com.norlario.smarthome.app.App;
import com.norlario.smarthome.baselibs.base.BaseActivity;
import com.norlario.smarthome.baselibs.utils.AppUtils;
import com.norlario.smarthome.baselibs.utils.Const;
import com.norlario.smarthome.baselibs.utils.ToastUtils;
import com.norlario.smarthome.data.model.DeviceManageSecondItem;
import com.norlario.smarthome.data.model.MessageEvent;
import com.norlario.smarthome.data.model.RequestSendEvent;
import com.norlario.smarthome.data.model.TableControlDevice;
import com.norlario.smarthome.data.model.TableDevice;
import com.norlario.smarthome.data.model.TableRoomArea;
import com.norlario.smarthome.view.LoadingDialog;
import com.norlario.smarthome.view.alertview.AlertView;
import com.norlario.smarthome.view.alertview.OnItemClickListener;
import com.norlario.smarthome.zigbeegate.RequestSend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;
import org.litepal.LitePal;

public class DeviceDetailConfigActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.tv_config)
    TextView mTvConfig;
    @BindView(R.id.re_add_area)
    RelativeLayout mReAddArea;
    @BindView(R.id.tv_room)
    TextView tvRoom;

    private App mApp;
    private DeviceManageSecondItem mItem;
    /**
     * Room names in database order, followed by one trailing "new area" entry; the area sheet
     * listener relies on that last index to open AreaDivideActivity instead of picking a room.
     */
    private List<String> mList = new ArrayList<>();

    /**
     * Holds "1" or "0" once getIntent has run; it is sent as the request's type field and selects
     * which tables setArea updates.
     */
    private String type;
    /**
     * Set only by downModify, when the shown room name matches a loaded room; setArea stores
     * whatever value it holds at that moment.
     */
    private String roomAreaId;
    private List<TableRoomArea> mRoomAreas;
    private AlertView mAlertView;
    private AlertView mConfigView;
    @BindView(R.id.imageView)
    ImageView mImageView;
    private LoadingDialog mLoadingDialog;
    /**
     * The "value" object of the last successful 2482 reply; setArea reads its ID field to choose a
     * branch.
     */
    private JSONObject mJsonObject;

    @Override
    protected void getIntent(Intent intent) {
        // The item is dereferenced below and in every later step without a null check, so the
        // launching intent must carry it.
        mItem = (DeviceManageSecondItem) intent.getSerializableExtra("item");
        type = intent.getStringExtra("type");
        if ("1".equals(type)) {
            mTvConfig.setVisibility(View.GONE);
        } else {
            // Any type other than "1", including a missing extra, is normalised to "0".
            type = "0";
        }
        // Device type "4" hides the config entry whatever the type flag is.
        if (mItem.getDevicetypeid().equals("4")){
            mTvConfig.setVisibility(View.GONE);
        }

    }

    @Override
    protected void initView() {
        mApp = (App) getApplication();
        mLoadingDialog = new LoadingDialog(this);
    }

    @Override
    protected void initData() {
        mTvTitle.setText(mItem.getDevicename());
        etName.setText(mItem.getDevicename());
        // A device with no room shows the add-area prompt; downModify treats that exact text as
        // "no room" and sends room id "0".
        if (mItem.getRoomname() == null) {
            tvRoom.setText(R.string.add_area);
        } else {
            tvRoom.setText(mItem.getRoomname());
        }

        mImageView.setImageResource(Const.getDeviceImage(mItem.getDevicetypeid()));

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void requestSendResponse(RequestSendEvent event) {
        // Only a successful reply ("0") to command "2482", the one downModify sends, reaches
        // setArea. A failure reply to it dismisses the loading dialog with a toast, and any other
        // event is ignored. It is delivered on the main thread, so setArea may read and change
        // views.
        if ("0".equals(event.getResult())) {
            if ("2482".equals(event.getData().optString("cmd"))) {
                mJsonObject = event.getData().optJSONObject("value");
                setArea();
            }
        } else if ("2482".equals(event.getData().optString("cmd"))) {
            mLoadingDialog.dismiss();
            ToastUtils.showLong("修改失败");
        }
    }

    /**
     * 修改房间信息
     */
    private void setArea() {
        // With ID "0" only the row keyed by this item's id is updated. With any other ID and type
        // "0", the TableControlDevice row keyed by that returned ID also receives the same name
        // and room.
        String deviceId = mJsonObject.optString("ID");
        if ("0".equals(deviceId)) {
            if ("0".equals(type)) {
                TableDevice device = new TableDevice();
                device.setDeviceName(etName.getText().toString());
                device.setRoomId(roomAreaId);
                device.setRoomName(tvRoom.getText().toString());
                // The new object is never saved itself; updateAll applies the values set on it to
                // every row matching the condition.
                device.updateAll("deviceid = ?", mItem.getDeviceid());


                // Only the type "0" paths report back to the caller with result code 555; the type
                // "1" paths set no result.
                setResult(555);
            } else if ("1".equals(type)) {
                TableControlDevice device = new TableControlDevice();
                device.setDeviceName(etName.getText().toString());
                device.setRoomId(roomAreaId);
                device.setRoomName(tvRoom.getText().toString());
                device.updateAll("controldeviceid = ?", mItem.getDeviceid());
                //发送更新通知
                MessageEvent event = new MessageEvent();
                // The posted event carries only the send value "6" and no device data.
                event.setSend("6");
                EventBus.getDefault().post(event);
            }
        } else {
            if ("0".equals(type)) {
                TableDevice device = new TableDevice();
                device.setDeviceName(etName.getText().toString());
                device.setRoomId(roomAreaId);
                device.setRoomName(tvRoom.getText().toString());
                device.updateAll("deviceid = ?", mItem.getDeviceid());

                setResult(555);

                TableControlDevice device1 = new TableControlDevice();
                device1.setDeviceName(etName.getText().toString());
                device1.setRoomId(roomAreaId);
                device1.setRoomName(tvRoom.getText().toString());
                device1.updateAll("controldeviceid = ?", deviceId);

                //发送更新通知
                MessageEvent event = new MessageEvent();
                event.setSend("6");
                EventBus.getDefault().post(event);
            } else if ("1".equals(type)) {
                TableControlDevice device = new TableControlDevice();
                device.setDeviceName(etName.getText().toString());
                device.setRoomId(roomAreaId);
                device.setRoomName(tvRoom.getText().toString());
                device.updateAll("controldeviceid = ?", mItem.getDeviceid());
                //发送更新通知
                MessageEvent event = new MessageEvent();
                event.setSend("6");
                EventBus.getDefault().post(event);
            }
        }
        // Reached after each branch, so any successful 2482 reply closes the dialog and finishes
        // the screen.
        mLoadingDialog.dismiss();
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on each resume, so rooms added while this screen was in the background appear
        // the next time the sheet is built.
        mRoomAreas = LitePal.findAll(TableRoomArea.class);
        mList.clear();
        if (mRoomAreas.size() > 0) {
            for (int i = 0; i < mRoomAreas.size(); i++) {
                mList.add(mRoomAreas.get(i).getRoomName());
            }
        }
        // Appended last so its index is always mList.size() - 1, the index the sheet listener
        // checks.
        mList.add(getString(R.string.new_add_area));
    }

    @SingleClick
    @OnClick({R.id.tv_config, R.id.re_done, R.id.re_add_area, R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_config:
                AppUtils.hideKeyBoard(DeviceDetailConfigActivity.this, etName);
                // Types "7", "8" and "9" open ManualConfigurationActivity, "1" offers a choice of
                // key or properties configuration, "2" opens CurtainPropertiesConfigActivity and
                // "3" opens PropertiesConfigActivity; any other type does nothing.
                switch (mItem.getDevicetypeid()) {
                    case "7":
                    case "8":
                    case "9":
                        Bundle bundle = new Bundle();
                        bundle.putString("title", "修改");
                        bundle.putString("deviceId", mItem.getDeviceid());
                        startActivity(ManualConfigurationActivity.class, bundle);
                        break;
                    case "1":
                        mConfigView = new AlertView(null, null, getString(R.string.cancel),
                                null, new String[]{getString(R.string.key_configuration), getString(R.string.properties_config)}, DeviceDetailConfigActivity.this, AlertView.Style.ActionSheet, mConfigViewListener);
                        mConfigView.show();
                        break;
                    case "2":
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("deviceId", mItem.getDeviceid());
                        bundle1.putString("deviceType", mItem.getDevicetypeid());
                        bundle1.putString("deviceSubType", mItem.getDevicesubtype());
                        startActivity(CurtainPropertiesConfigActivity.class, bundle1);
                        break;
                    case "3":
                        Bundle bundle2 = new Bundle();
                        bundle2.putString("deviceId", mItem.getDeviceid());
                        bundle2.putString("deviceType", mItem.getDevicetypeid());
                        bundle2.putString("deviceSubType", mItem.getDevicesubtype());
                        startActivity(PropertiesConfigActivity.class, bundle2);
                        break;
                }
                break;
            case R.id.re_done:
                downModify();
                break;
            case R.id.re_add_area:
                AppUtils.hideKeyBoard(DeviceDetailConfigActivity.this, etName);
                // The sheet is rebuilt on each tap from the current mList, so it shows the rooms
                // loaded by the last onResume.
                mAlertView = new AlertView(null, null, getString(R.string.cancel),
                        null, mList.toArray(new String[0]), DeviceDetailConfigActivity.this, AlertView.Style.ActionSheet, listener);
                mAlertView.show();
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @CheckLogin
    private void downModify() {
        // An empty name, or one equal to the input prompt text, stops the save before any request
        // is sent or the dialog is shown.
        if (TextUtils.isEmpty(etName.getText().toString()) || getString(R.string.input_device_name).equals(etName.getText().toString())) {
            ToastUtils.showLong(R.string.not_yet_input_device_name);
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("type", type);
        map.put("ID", mItem.getDeviceid());
        map.put("deviceName", etName.getText().toString());
        // A room name is resolved to its id by exact name match over the rooms loaded in onResume;
        // the first match wins, and when none matches the request carries no roomAreaId key.
        if (!getString(R.string.add_area).equals(tvRoom.getText().toString()) && !TextUtils.isEmpty(tvRoom.getText().toString())) {
            for (TableRoomArea area : mRoomAreas) {
                if (area.getRoomName().equals(tvRoom.getText().toString())) {
                    roomAreaId = area.getRoomId();
                    map.put("roomAreaId", roomAreaId);
                    break;
                }
            }
        } else {
            // Id "0" is sent and the label is cleared, so setArea later stores an empty room name.
            map.put("roomAreaId", "0");
            tvRoom.setText("");
        }

        // The dialog stays up until requestSendResponse receives a 2482 reply; nothing here
        // dismisses it on its own.
        mLoadingDialog.show();
        // The map becomes the JSON payload of a RequestSend framed with the client session and id;
        // its reply is expected as the RequestSendEvent handled above.
        mApp.sendRequest(new RequestSend(Const.CLIENT_SESSION, Const.CLIENT_ID
                , "2482", "0", new JSONObject(map).toString()).getByte());
    }

    OnItemClickListener listener = new OnItemClickListener() {
        @Override
        public void onItemClick(Object o, int position) {
            // Position -1 only dismiss the sheet. The last position opens area management, and any
            // other position copies that room name into the label for downModify to resolve later.
            if (o == mAlertView && position == -1) {
                mAlertView.dismiss();
            } else if (o == mAlertView && position != -1) {
                if (position == mList.size() - 1) {
                    startActivity(AreaDivideActivity.class);
                } else {
                    tvRoom.setText(mList.get(position));
                }
            }
        }
    };

    OnItemClickListener mConfigViewListener = new OnItemClickListener() {
        @Override
        public void onItemClick(Object o, int position) {
            if (o == mConfigView && position == -1) {
                mConfigView.dismiss();
            } else if (o == mConfigView && position != -1) {
                // Positions follow the order of the two sheet items: 0 opens key configuration and
                // 1 opens properties configuration.
                switch (position) {
                    case 0:
                        Bundle bundle = new Bundle();
                        bundle.putString("deviceId", mItem.getDeviceid());
                        startActivity(KeyConfigurationActivity.class, bundle);
                        break;
                    case 1:
                        Bundle bundle2 = new Bundle();
                        bundle2.putString("deviceId", mItem.getDeviceid());
                        bundle2.putString("deviceType", mItem.getDevicetypeid());
                        bundle2.putString("deviceSubType", mItem.getDevicesubtype());
                        startActivity(PropertiesConfigActivity.class, bundle2);
                        break;
                }
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_detial_config;
    }
}
