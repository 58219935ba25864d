/*
 * Shows one light device's name, room and on/off state, and switches it through the gateway.
 * getIntent fills the device fields and the first icon from the launching intent. A tap on the
 * switch flips featureValue at once, then sends a 2049 command carrying the new value.
 * requestSendResponse then either redraws the icon from featureValue or flips it back. The
 * settings row opens DeviceDetailActivity with request code 200, and onActivityResult shows any
 * edited name and room it returns.
 */
package com.norlario.smarthome.ui.activity

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.norlario.smarthome.R
import com.norlario.smarthome.app.App
import com.norlario.smarthome.baselibs.base.BaseActivity
import com.norlario.smarthome.baselibs.utils.Const
import com.norlario.smarthome.data.model.RequestSendEvent
import com.norlario.smarthome.view.LoadingDialog
import com.norlario.smarthome.zigbeegate.RequestSend
import kotlinx.android.synthetic.main.activity_panel.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class PanelActivity : BaseActivity() {

    lateinit var app: App
    lateinit var loadingDialog: LoadingDialog
    private var deviceId = ""
    private var controlDeviceId = ""
    private var deviceType = ""
    private var deviceName = ""
    private var roomName = ""
    /**
     * Holds "0" for off and "1" for on; any other value leaves the icon as it is and makes the
     * switch tap send the value unchanged.
     */
    private var featureValue = "0"

    /**
     * Reads all device fields from the intent and writes them straight into the views, so the
     * layout must already be in place when this runs.
     */
    override fun getIntent(intent: Intent) {
        //设备基本信息赋值
        deviceId = intent.getStringExtra("deviceId")
        controlDeviceId = intent.getStringExtra("controlDeviceId")
        deviceType = intent.getStringExtra("deviceType")
        deviceName = intent.getStringExtra("deviceName")
        roomName = intent.getStringExtra("roomName")
        featureValue = intent.getStringExtra("featureValue")

        tv_name.text = deviceName
        tv_room.text = roomName

        //初始化UI
        if ("0" == featureValue) {
            iv_light.setImageResource(R.mipmap.icon_light_detail_off)
        } else if ("1" == featureValue) {
            iv_light.setImageResource(R.mipmap.icon_light_detail_on)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_panel
    }

    override fun initView() {
        iv_back.setOnClickListener {
            finish()
        }

        app = application as App

        loadingDialog = LoadingDialog(this)

        // Passes the name and room as currently shown, so earlier edits carry over; code 200 is
        // the one onActivityResult checks.
        re_setting.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("controlDeviceId", controlDeviceId)
            bundle.putString("deviceName", tv_name.text.toString())
            bundle.putString("roomName", tv_room.text.toString())
            startActivityForResult(DeviceDetailActivity::class.java, bundle, 200)
        }

        // Flip before sending, for example "0" to "1", so the request carries the target state;
        // the icon only changes once a response arrives.
        iv_switch.setOnClickListener {
            loadingDialog.show()
            if ("0" == featureValue) {
                featureValue = "1"
            } else if ("1" == featureValue) {
                featureValue = "0"
            }
            val map = hashMapOf("deviceId" to deviceId,
                    "controldeviceId" to controlDeviceId,
                    "deviceOrigin" to "2",
                    "featureType" to "5",
                    "featureValue" to featureValue,
                    "deviceType" to deviceType)
            // Command code 2049 is the same one both branches of requestSendResponse match
            // against.
            app.sendRequest(RequestSend(Const.CLIENT_SESSION, Const.CLIENT_ID, "2049", "0", JSONObject(map).toString()).byte)
        }
    }

    override fun initData() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result code is not checked, so any returned data from request 200 replaces the name
        // and room.
        if (requestCode == 200 && data != null) {
            val editName = data.getStringExtra("deviceName")
            val editRoom = data.getStringExtra("roomName")
            findViewById<TextView>(R.id.tv_name).setText(editName)
            findViewById<TextView>(R.id.tv_room).setText(editRoom)
        }
    }

    /**
     * Runs on the main thread, so it can change views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun requestSendResponse(event: RequestSendEvent) {
        if ("0" == event.result) {
            val cmd = event.data.optString("cmd")
            // The dialog is dismissed for any successful command; a failed one is handled below
            // for "2049" only.
            loadingDialog.dismiss()
            when (cmd) {
                "2049" -> {
                    // featureValue was already flipped on the tap, so this shows the state that
                    // was just confirmed.
                    if ("0" == featureValue) {
                        iv_light.setImageResource(R.mipmap.icon_light_detail_off)
                    } else if ("1" == featureValue) {
                        iv_light.setImageResource(R.mipmap.icon_light_detail_on)
                    }
                }
            }
        } else if ("2049" == event.data.optString("cmd")) {
            // A failed switch command closes the dialog and flips featureValue back, so it
            // matches the icon again and the next tap sends the new state.
            loadingDialog.dismiss()
            if ("0" == featureValue) {
                featureValue = "1"
            } else if ("1" == featureValue) {
                featureValue = "0"
            }
        }
    }
}
