/*
 * Controls one curtain. The buttons and the seek bar each build a cmd 2049 request, and the screen
 * changes only when an event for a successful 2049 answer arrives. send() stores the requested
 * feature in two fields first, because the answer handler reads them to work out what to show.
 */
package com.norlario.smarthome.ui.activity

import android.content.Intent
import android.os.Bundle
import android.widget.SeekBar
import com.norlario.smarthome.R
import com.norlario.smarthome.app.App
import com.norlario.smarthome.baselibs.base.BaseActivity
import com.norlario.smarthome.baselibs.utils.Const
import com.norlario.smarthome.data.model.RequestSendEvent
import com.norlario.smarthome.view.LoadingDialog
import com.norlario.smarthome.zigbeegate.RequestSend
import kotlinx.android.synthetic.main.activity_curtain_control.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * 窗帘: open and close (featureType 8, values 2/3) and position in percent (featureType 34)
 * through cmd 2049; the state is shown once the gateway confirms.
 */
class CurtainControlActivity : BaseActivity() {

    lateinit var app: App
    lateinit var loadingDialog: LoadingDialog
    private var deviceId = ""
    private var controlDeviceId = ""
    private var deviceSubType = ""
    private var featureType = ""
    private var featureValue = ""

    override fun getLayoutId(): Int = R.layout.activity_curtain_control

    override fun getIntent(intent: Intent) {
        // All three id extras must be present: each field is a non-null String, so a missing extra
        // throws when it is assigned.
        deviceId = intent.getStringExtra("deviceId")
        controlDeviceId = intent.getStringExtra("controlDeviceId")
        deviceSubType = intent.getStringExtra("deviceSubType")
        tv_name.text = intent.getStringExtra("deviceName")
        tv_room.text = intent.getStringExtra("roomName")
    }

    override fun initView() {
        app = application as App
        loadingDialog = LoadingDialog(this)
        iv_back.setOnClickListener { finish() }
        tv_open.setOnClickListener { send("8", "2") }
        tv_close.setOnClickListener { send("8", "3") }
        seekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {}
            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            // Only lifting the thumb sends a request, so a drag produces one request with the
            // final position rather than one per step.
            override fun onStopTrackingTouch(seekBar: SeekBar) = send("34", seekBar.progress.toString())
        })
        re_setting.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("controlDeviceId", controlDeviceId)
            bundle.putString("deviceName", tv_name.text.toString())
            bundle.putString("roomName", tv_room.text.toString())
            // Request code 200 is matched in onActivityResult to take back a renamed device or a
            // changed room.
            startActivityForResult(DeviceDetailActivity::class.java, bundle, 200)
        }
    }

    override fun initData() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 200 && data != null) {
            tv_name.text = data.getStringExtra("deviceName")
            tv_room.text = data.getStringExtra("roomName")
        }
    }

    private fun send(type: String, value: String) {
        // These keep their values until the next send; the answer handler reads them, not the
        // answer body, to decide what to show.
        featureType = type
        featureValue = value
        loadingDialog.show()
        val map = hashMapOf("deviceId" to deviceId,
                "controldeviceId" to controlDeviceId,
                "deviceOrigin" to "2",
                "featureType" to type,
                "featureValue" to value,
                "deviceType" to "2",
                "deviceSubType" to deviceSubType)
        // The JSON map becomes the body of a cmd 2049 request, sent with the current client
        // session and id.
        app.sendRequest(RequestSend(Const.CLIENT_SESSION, Const.CLIENT_ID, "2049", "0", JSONObject(map).toString()).byte)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun requestSendResponse(event: RequestSendEvent) {
        // Only an event with result "0" and cmd "2049" is handled; any other event changes
        // nothing, the loading dialog included.
        if ("0" == event.result && "2049" == event.data.optString("cmd")) {
            loadingDialog.dismiss()
            // Open is 100%, closed 0%
            val percent = if ("8" == featureType) (if ("2" == featureValue) 100 else 0) else featureValue.toInt()
            seekbar.progress = percent
            // 0 and 100 show words, and anything between shows the number with a percent sign,
            // such as "45%".
            tv_state.text = if (percent == 0) "已关闭" else if (percent == 100) "已打开" else "$percent%"
            // deviceSubType "1" picks the up-down curtain pictures and any other subtype the side
            // ones. Only 0 counts as closed, so 45% shows the open picture.
            iv_curtain.setImageResource(if ("1" == deviceSubType) {
                if (percent == 0) R.mipmap.icon_home_up_curtain_close else R.mipmap.icon_home_up_curtain_open
            } else {
                if (percent == 0) R.mipmap.icon_home_left_curtain_close else R.mipmap.icon_home_left_curtain_open
            })
        }
    }
}
