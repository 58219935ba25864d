/*
 * Lets the user configure a third-party device by hand, either as a new device or by editing one
 * named by the launching intent. On start it asks the gateway for the catalogue of third-party
 * device types (thirdDeviceType) and, when a title and deviceId were passed in, for that device's
 * stored info (thirdDeviceInfo); both replies arrive on the main thread through
 * requestTableResponse. Three chained action sheets narrow the catalogue: the device type filters
 * mList into subList, the sub-type filters subList into controlDeviceList, and the factory pick
 * sets controlDeviceType. doneWork validates the form and sends command 2501 for type "11" or 2311
 * for any other type, and requestSendResponse then either closes the screen or moves on to
 * RemoteControlSelectActivity.
 */
package com.norlario.smarthome.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.OnClick;

import com.norlario.smarthome.R;
import com.norlario.smarthome.aop.CheckLogin;
import com.norlario.smarthome.aop.SingleClick;
import com.norlario.smarthome.app.App;
import com.norlario.smarthome.baselibs.app.AppManager;
import com.norlario.smarthome.baselibs.base.BaseActivity;
import com.norlario.smarthome.baselibs.utils.AppUtils;
import com.norlario.smarthome.baselibs.utils.Const;
import com.norlario.smarthome.baselibs.utils.ToastUtils;
import com.norlario.smarthome.data.model.RequestSendEvent;
import com.norlario.smarthome.data.model.RequestTableEvent;
import com.norlario.smarthome.data.model.TableRoomArea;
import com.norlario.smarthome.data.model.ThirdDevice;
import com.norlario.smarthome.view.LoadingDialog;
import com.norlario.smarthome.view.alertview.AlertView;
import com.norlario.smarthome.view.alertview.OnItemClickListener;
import com.norlario.smarthome.zigbeegate.RequestSend;
import com.norlario.smarthome.zigbeegate.RequestTable;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.LitePal;

/**
 *  第三方设备手动配置
 */
public class ManualConfigurationActivity extends BaseActivity {

    /**
     * View fields are injected by ButterKnife from the layout; several labels double as state,
     * since doneWorkBody compares their text with the prompt strings to tell whether a pick was
     * made.
     */
    @BindView(R.id.re_device_type)
    RelativeLayout reDeviceType;
    @BindView(R.id.tv_device_type)
    TextView tvDeviceType;
    @BindView(R.id.re_sub_device_type)
    RelativeLayout reSubDeviceType;
    @BindView(R.id.tv_sub_device_type)
    TextView tvSubDeviceType;
    @BindView(R.id.re_device_name)
    RelativeLayout reDeviceName;
    @BindView(R.id.tv_name)
    EditText etName;
    @BindView(R.id.re_factory)
    RelativeLayout reFactory;
    @BindView(R.id.tv_factory)
    TextView tvFactory;
    @BindView(R.id.tv_gateway)
    EditText etGateway;
    @BindView(R.id.tv_port)
    EditText etPort;
    @BindView(R.id.tv_identify)
    EditText etIdentify;
    /**
     * Device type names shown in the first sheet; deviceTypeListener turns a position in this
     * array into a numeric type code.
     */
    @BindArray(R.array.addDeviceTypeArray)
    String[] deviceTypeArray;
    @BindView(R.id.tv_done)
    TextView tvDone;
    @BindView(R.id.tv_room)
    TextView tvRoom;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.re_gateway)
    RelativeLayout reGateway;
    @BindView(R.id.re_port)
    RelativeLayout rePort;
    @BindView(R.id.re_identify)
    RelativeLayout reIdentify;
    @BindView(R.id.re_room)
    RelativeLayout reRoom;

    /**
     * Each listener compares its source object with the matching field, so a sheet must be stored
     * here before show() for its clicks to be handled.
     */
    private AlertView mDeviceTypeView;
    private AlertView mDeviceSubTypeView;
    private AlertView mControlDeviceView;
    private AlertView mAlertView;

    private App mApp;
    /**
     * Shown before each send and dismissed only when a 2311 or 2501 reply with result "0" arrives;
     * touching outside does not close it.
     */
    private LoadingDialog mLoadingDialog;
    /**
     * Full catalogue from the thirdDeviceType reply; only requestTableResponse changes it, and the
     * pickers just read and filter it.
     */
    private List<ThirdDevice> mList = new ArrayList<>();
    /**
     * Catalogue entries whose device type equals the chosen deviceType; emptied and refilled on
     * each device-type pick.
     */
    private List<ThirdDevice> subList = new ArrayList<>();
    /**
     * Entries of subList whose sub-type name matches the chosen one; factoryName is built from it
     * in the same order, so one sheet position indexes both.
     */
    private List<ThirdDevice> controlDeviceList = new ArrayList<>();
    /**
     * Distinct sub-type names rebuilt from subList on each sub-type click; as a HashSet its order
     * comes from hashing, and deviceSubTypeListener relies on that order being unchanged between
     * building the sheet and handling the click.
     */
    private Set<String> deviceSubTypeName = new HashSet<>();
    private List<String> factoryName = new ArrayList<>();
    private String deviceType;
    private String deviceSubType;
    /**
     * Sent as "0" for a new device; replaced by the stored id from thirdDeviceInfo or by the id
     * the gateway returns for command 2501.
     */
    private String deviceId = "0";
    private String controlDeviceType;
    private List<String> mRoomList = new ArrayList<>();
    /**
     * Stays "0" until a room is picked or loaded from thirdDeviceInfo.
     */
    private String roomId = "0";
    /**
     * Non-empty only in edit mode; also one of the conditions for hiding the done button in
     * requestTableResponse.
     */
    private String title;
    private JSONArray mJsonArray;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_manual_configuration;
    }

    @Override
    protected void getIntent(Intent intent) {
        // Edit mode needs both extras; otherwise the form starts blank and only the catalogue
        // request from initData goes out. mApp must already be set by initView when this runs.
        title = intent.getStringExtra("title");
        String deviceid = intent.getStringExtra("deviceId");
        if(!TextUtils.isEmpty(title) && !TextUtils.isEmpty(deviceid)){
            tvTitle.setText(title);
            Map<String,String> map = new HashMap<>();
            map.put("deviceId",deviceid);
            // The body holds only the device id, e.g. {"deviceId":"42"}; the reply returns as a
            // RequestTableEvent whose queryInfo is thirdDeviceInfo.
            String str = new JSONObject(map).toString();
            RequestTable requestTable = new RequestTable(Const.CLIENT_SESSION,Const.CLIENT_ID, "thirdDeviceInfo",str);
            mApp.sendRequest(requestTable.getByte());
        }
    }

    @Override
    protected void initView() {
        mApp = (App) getApplication();
        mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rooms are reloaded on every resume, so areas added in AreaDivideActivity show up on
        // return; the new-area entry is always appended last, and listener treats that last
        // position as the way into AreaDivideActivity.
        List<TableRoomArea> list = LitePal.findAll(TableRoomArea.class);
        mRoomList.clear();
        if(list.size()>0){
            for(int i =0;i<list.size();i++){
                mRoomList.add(list.get(i).getRoomName());
            }
        }
        mRoomList.add(getString(R.string.new_add_area));
    }

    @Override
    protected void initData() {
        // Asks for the catalogue with an empty JSON body; mList stays empty until the reply, so
        // opening the sub-type sheet earlier only shows a toast.
        RequestTable requestTable = new RequestTable(Const.CLIENT_SESSION,Const.CLIENT_ID,"thirdDeviceType",new JSONObject().toString());
        mApp.sendRequest(requestTable.getByte());
    }

    // Goes through the single-click check before onViewClickedBody
    @SingleClick
    @OnClick({R.id.back, R.id.tv_done, R.id.re_device_type, R.id.re_factory,R.id.re_room,
            R.id.re_sub_device_type,R.id.re_gateway,R.id.re_port,R.id.re_identify,R.id.re_device_name})
    public void onViewClicked(View view) {
        onViewClickedBody(view);
    }

    private void onViewClickedBody(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.re_device_type:
                hideKb();
                mDeviceTypeView = new AlertView(null, null, getString(R.string.cancel), null, deviceTypeArray,this,AlertView.Style.ActionSheet, deviceTypeListener);
                mDeviceTypeView.show();
                break;
            case R.id.re_sub_device_type:
                hideKb();
                // Names are rebuilt from subList on every open so they follow the latest
                // device-type pick; an empty set means no type was chosen or the catalogue has
                // none for it, and the sheet is not shown.
                deviceSubTypeName.clear();
                for(ThirdDevice thirdDevice:subList){
                    deviceSubTypeName.add(thirdDevice.getDeviceSubTypeName());
                }
                if(deviceSubTypeName.size()==0){
                    ToastUtils.showLong("无可用子类型");
                    return;
                }
                mDeviceSubTypeView = new AlertView(null, null, getString(R.string.cancel), null,deviceSubTypeName.toArray(new String[deviceSubTypeName.size()]),this,AlertView.Style.ActionSheet, deviceSubTypeListener);
                mDeviceSubTypeView.show();
                break;
            case R.id.re_factory:
                hideKb();
                // Built in controlDeviceList order so that a sheet position indexes both lists the
                // same way; empty until a sub-type has been picked.
                factoryName.clear();
                for(ThirdDevice thirdDevice:controlDeviceList){
                    factoryName.add(thirdDevice.getControlDeviceTypeName());
                }
                if(factoryName.size() ==0){
                    ToastUtils.showLong("请选择子类型");
                    return;
                }
                mControlDeviceView  = new AlertView(null, null, getString(R.string.cancel), null, factoryName.toArray(new String[factoryName.size()]),this,AlertView.Style.ActionSheet, controlDeviceListener);
                mControlDeviceView.show();
                break;
            case R.id.re_room:
                hideKb();
                mAlertView = new AlertView(null, null, getString(R.string.cancel), null, mRoomList.toArray(new String[mRoomList.size()]),this,AlertView.Style.ActionSheet, listener);
                mAlertView.show();
                break;
            case R.id.tv_done:
                doneWork();
                break;

        }
    }

    /**
     * Hides the soft keyboard for each of the four text fields before a sheet opens, because any
     * one of them may hold focus.
     */
    private void hideKb() {
        AppUtils.hideKeyBoard(this,etName);
        AppUtils.hideKeyBoard(this,etGateway);
        AppUtils.hideKeyBoard(this,etPort);
        AppUtils.hideKeyBoard(this,etIdentify);
    }

    OnItemClickListener deviceTypeListener = new OnItemClickListener() {
        @Override
        public void onItemClick(Object o, int position) {
            if (o == mDeviceTypeView) {
                // In every listener here, position -1 only dismisses the sheet and changes no
                // state.
                if (position == -1) {
                    mDeviceTypeView.dismiss();
                } else {
                    tvDeviceType.setText(deviceTypeArray[position]);
                    // A new type invalidates earlier picks, so the sub-type and factory labels go
                    // back to their prompts and the cached names and subList are emptied.
                    tvSubDeviceType.setText(R.string.select_sub_device_type);
                    tvFactory.setText(R.string.select_factory_type);
                    deviceSubTypeName.clear();
                    factoryName.clear();
                    subList.clear();
                    //设备类型
                    if(position == 0){
                        // Position 0 gives code "5" and any other position p gives p+6, so
                        // position 1 gives "7" and position 5 gives "11"; code "6" cannot come
                        // from this sheet.
                        deviceType = (position+5)+"";
                    }else{
                        deviceType = (position+6)+"";
                    }
                    // Type "11" takes the 2501 path in doneWorkBody, which reads no IP, port or
                    // identifier, so those rows are hidden; any other type shows them again.
                    if(deviceType.equals("11")){
                        reGateway.setVisibility(View.GONE);
                        rePort.setVisibility(View.GONE);
                        reIdentify.setVisibility(View.GONE);
                    }else{
                        reGateway.setVisibility(View.VISIBLE);
                        rePort.setVisibility(View.VISIBLE);
                        reIdentify.setVisibility(View.VISIBLE);
                    }

                    // Matches on the numeric code string, so only catalogue entries whose
                    // deviceType equals, for example, "7" go into subList.
                    for(ThirdDevice thirdDevice:mList){
                        if(thirdDevice.getDeviceType().equals(deviceType)){
                            subList.add(thirdDevice);
                        }
                    }
                }
            }
        }
    };
    OnItemClickListener deviceSubTypeListener = new OnItemClickListener() {
        @Override
        public void onItemClick(Object o, int position) {
            if (o == mDeviceSubTypeView) {
                if (position == -1) {
                    mDeviceSubTypeView.dismiss();
                } else {
                    // The set is copied into a list to turn the position into a name; an
                    // unmodified HashSet iterates in the same order the sheet was built from.
                    tvSubDeviceType.setText(new ArrayList<>(deviceSubTypeName).get(position));
                    tvFactory.setText(R.string.select_factory_type);
                    factoryName.clear();
                    controlDeviceList.clear();
                    // deviceSubType ends up as the sub-type code of the last matching entry; every
                    // match carries the chosen name.
                    for(ThirdDevice thirdDevice:subList){
                        if(thirdDevice.getDeviceSubTypeName().equals(new ArrayList<>(deviceSubTypeName).get(position))){
                            controlDeviceList.add(thirdDevice);
                            deviceSubType = thirdDevice.getDeviceSubType();
                        }
                    }
                }
            }
        }
    };
    OnItemClickListener controlDeviceListener = new OnItemClickListener() {
        @Override
        public void onItemClick(Object o, int position) {
            if (o == mControlDeviceView) {
                if (position == -1) {
                    mControlDeviceView.dismiss();
                } else {
                    tvFactory.setText(factoryName.get(position));
                    // One position serves both lists because factoryName was filled from
                    // controlDeviceList in order.
                    controlDeviceType = controlDeviceList.get(position).getControlDeviceType();

                }
            }
        }
    };

    OnItemClickListener listener = new OnItemClickListener() {
        @Override
        public void onItemClick(Object o, int position) {
            if(o == mAlertView){
                if(position == -1){
                    mAlertView.dismiss();
                }else if(position == mRoomList.size() - 1){
                    startActivity(AreaDivideActivity.class);
                } else{
                    tvRoom.setText(mRoomList.get(position));
                    // The room id is looked up by the chosen name and the first result is used, so
                    // rooms that share a name resolve to whichever row LitePal returns first.
                    List<TableRoomArea> list = LitePal.select("roomid").where("roomname = ?",mRoomList.get(position)).find(TableRoomArea.class);
                    roomId = list.get(0).getRoomId();
                }
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void requestTableResponse(RequestTableEvent event) {
        // Only replies with result "0" are handled; queryInfo tells the catalogue reply apart from
        // the single-device reply.
        if("0".equals(event.getResult())){
            String str = event.getData().optString("queryInfo");
            if("thirdDeviceType".equals(str)){
                JSONArray jsonArray = event.getData().optJSONArray("value");
                mList.clear();
                // Gson maps each catalogue element onto a ThirdDevice; mList is cleared first so a
                // repeated reply replaces the catalogue instead of appending to it.
                List<ThirdDevice> listTmp  = new Gson().fromJson(jsonArray.toString(), new TypeToken<List<ThirdDevice>>() {}.getType());
                mList.addAll(listTmp);
            }else if("thirdDeviceInfo".equals(str)){
                mJsonArray = event.getData().optJSONArray("value");
                try {
                    // Fills the form from the first element only; the type, sub-type and control
                    // type codes are loaded along with the labels so doneWork can send them back
                    // unchanged.
                    JSONObject jsonObject = mJsonArray.getJSONObject(0);
                    deviceId = jsonObject.optString("deviceId");
                    deviceType = jsonObject.getString("deviceType");
                    JSONObject jsonObject2 = jsonObject.optJSONObject("deviceInfo");
                    etName.setText(jsonObject2.getString("deviceName"));
                    roomId =  jsonObject2.getString("roomId");
                    tvRoom.setText(jsonObject2.getString("roomName"));
                    tvDeviceType.setText(Const.deviceTypeName(jsonObject.getString("deviceType")));
                    deviceSubType = jsonObject2.getString("deviceSubType");
                    tvSubDeviceType.setText(jsonObject2.getString("deviceSubTypeName"));
                    controlDeviceType = jsonObject2.getString("controlDeviceType");
                    tvFactory.setText(jsonObject2.getString("controlDeviceTypeName"));
                    etGateway.setText(jsonObject2.getString("IP"));
                    etPort.setText(jsonObject2.getString("port"));
                    etIdentify.setText(jsonObject2.getString("param"));
                    // In edit mode the type, sub-type and factory rows are made non-clickable,
                    // leaving name, room and connection fields editable.
                    reDeviceType.setClickable(false);
                    reSubDeviceType.setClickable(false);
                    reFactory.setClickable(false);
                    // The done button is hidden only when the screen was opened with a title and
                    // the loaded device has type "7" and control type "101".
                    if(!TextUtils.isEmpty(title) && "7".equals(deviceType) && "101".equals(controlDeviceType)){
                        tvDone.setVisibility(View.GONE);
                    }

                } catch (JSONException e) {
                    // A JSONException from any getString stops the fill at that field, so later
                    // fields keep their earlier values.
                    e.printStackTrace();
                }

            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void requestSendResponse(RequestSendEvent event) {
        // Only result "0" replies with command 2311 or 2501 are acted on; any other reply leaves
        // the screen as it is.
        if ("0".equals(event.getResult())) {
            String cmd = event.getData().optString("cmd");
            // 2311 answers the save sent for every type except "11"; on success the dialog closes
            // and so does the screen.
            if ("2311".equals(cmd)) {
                mLoadingDialog.dismiss();
                ToastUtils.showLong("配置成功");
                finish();
            }else if("2501".equals(cmd)){
                // 2501 returns the new deviceId, which is forwarded with the type, sub-type and
                // control type codes to RemoteControlSelectActivity; this activity is registered
                // with AppManager and is not finished here.
                deviceId = event.getData().optJSONObject("value").optString("deviceId");
                mLoadingDialog.dismiss();
                Bundle bundle = new Bundle();
                bundle.putString("deviceId",deviceId);
                bundle.putString("deviceType",deviceType);
                bundle.putString("deviceSubType",deviceSubType);
                bundle.putString("extDeviceType",controlDeviceType);
                AppManager.getInstance().addActivity(this);
                startActivity(RemoteControlSelectActivity.class,bundle);
            }
        }
    }

    // Goes through the login check before doneWorkBody
    @CheckLogin
    private void doneWork() {
        doneWorkBody();
    }

    /**
     * The checks run in order and stop at the first failure with a toast; a picker label that
     * still shows its prompt string means nothing was picked.
     */
    private void doneWorkBody() {
        if(getString(R.string.select_device_type).equals(tvDeviceType.getText().toString())){
            ToastUtils.showLong(R.string.not_yet_select_device_type);
            return;
        }
        if(getString(R.string.select_sub_device_type).equals(tvSubDeviceType.getText().toString())){
            ToastUtils.showLong(R.string.not_yet_select_sub_device_type);
            return;
        }

        // The name counts as missing when it is empty or still equals the nickname prompt text.
        if(TextUtils.isEmpty(etName.getText().toString()) || getString(R.string.input_device_nickname).equals(etName.getText().toString())){
            ToastUtils.showLong(R.string.not_yet_input_device_nickname);
            return;
        }

        if(getString(R.string.select_factory_type).equals(tvFactory.getText().toString())){
            ToastUtils.showLong(R.string.not_yet_select_factory_type);
            return;
        }if(deviceType.equals("11")){
            Map<String,String> map = new HashMap<>();
            map.put("mac","DC4F22438FBB");
            map.put("deviceId","0");
            map.put("deviceType",deviceType);
            map.put("deviceSubType",deviceSubType);
            map.put("extDeviceType",controlDeviceType);
            map.put("roomId",roomId);
            map.put("deviceName",etName.getText().toString());
            mLoadingDialog.show();
            RequestSend requestSend = new RequestSend(Const.CLIENT_SESSION,Const.CLIENT_ID,"2501","0",new JSONObject(map).toString());
            mApp.sendRequest(requestSend.getByte());
        }else {
            if(TextUtils.isEmpty(etGateway.getText().toString()) || getString(R.string.input_ip_address).equals(etGateway.getText().toString())){
                ToastUtils.showLong(R.string.not_yet_input_ip_address);
                return;
            }
            // The emptiness check comes first, so AppUtils.isIP only sees text the user actually
            // entered.
            if(!AppUtils.isIP(etGateway.getText().toString())){
                ToastUtils.showLong(R.string.ip_address_error);
                return;
            }

            if(TextUtils.isEmpty(etPort.getText().toString()) || getString(R.string.input_device_port).equals(etPort.getText().toString())){
                ToastUtils.showLong(R.string.not_yet_input_device_port);
                return;
            }
            // The port is parsed as an int and must be no greater than 65535; for example "70000"
            // is rejected with a toast while "8080" passes.
            if(Integer.parseInt(etPort.getText().toString())>65535){
                ToastUtils.showLong(R.string.over_most_port);
                return;
            }
            if(TextUtils.isEmpty(etIdentify.getText().toString()) || getString(R.string.input_device_identify).equals(etIdentify.getText().toString())){
                ToastUtils.showLong(R.string.not_yet_input_device_identify);
                return;
            }

            // Builds a nested body with deviceId, deviceType and isThirdDevice "1" at the top and
            // the per-device fields under deviceInfo, the same layout that requestTableResponse
            // reads back from a thirdDeviceInfo reply.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("deviceId",deviceId);
                jsonObject.put("deviceType",deviceType);
                jsonObject.put("isThirdDevice","1");
                JSONObject jsonObject2 = new JSONObject();
                jsonObject2.put("deviceSubType",deviceSubType);
                jsonObject2.put("deviceName",etName.getText().toString());
                jsonObject2.put("controlDeviceType",controlDeviceType);
                jsonObject2.put("roomId",roomId);
                jsonObject2.put("IP",etGateway.getText().toString());
                jsonObject2.put("port",etPort.getText().toString());
                jsonObject2.put("param",etIdentify.getText().toString());

                jsonObject.put("deviceInfo",jsonObject2);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // deviceId here is "0" unless edit mode or an earlier 2501 reply set it; the result
            // comes back through requestSendResponse as command 2311.
            mLoadingDialog.show();
            RequestSend requestSend = new RequestSend(Const.CLIENT_SESSION,Const.CLIENT_ID,"2311","0",jsonObject.toString());
            mApp.sendRequest(requestSend.getByte());
        }
    }


}
