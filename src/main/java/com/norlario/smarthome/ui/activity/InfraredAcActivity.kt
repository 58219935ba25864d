/*
 * Shows and controls an infrared air conditioner identified by controlDeviceId, exchanging JSON
 * requests through App.sendRequest and receiving replies as RequestSendEvent. initData wires the
 * buttons and calls initState, which sends a "2506" request; its reply sets the temperature, mode
 * label, background and enabled buttons. Each button sends a "2051" command through sendDone, and
 * a successful "2051" reply triggers initState again, so the screen always shows the state read
 * back rather than the value just sent. initView must run before initData, because initState and
 * sendDone use the lateinit app and loadingDialog.
 */
package com.norlario.smarthome.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.norlario.smarthome.R
import com.norlario.smarthome.app.App
import com.norlario.smarthome.baselibs.app.AppManager
import com.norlario.smarthome.baselibs.base.BaseActivity
import com.norlario.smarthome.baselibs.utils.Const
import com.norlario.smarthome.data.model.RequestSendEvent
import com.norlario.smarthome.view.LoadingDialog
import com.norlario.smarthome.zigbeegate.RequestSend

import kotlinx.android.synthetic.main.activity_infrared_ac.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

/**
 *    desc   :红外空调
 */
class InfraredAcActivity : BaseActivity() {

    /**
     * Indexed by the numeric "mode" of a state reply, so position i is the label for mode i.
     */
    private var mode = arrayOf("自动", "制冷", "制热", "送风", "除湿")
    /**
     * modeNum[i] is just i as a string and is sent as fv with fc "112".
     */
    private var modeNum = arrayOf("0", "1", "2", "3", "4")

    /**
     * Set from each state reply and advanced by the mode button; always kept in 0..4.
     */
    private var modeIndex: Int = 0
    private var controlDeviceId: String = ""
    private var switchValue: String = ""
    /**
     * This field and the next three are only passed on to the settings screen and stay empty when
     * their extra is absent.
     */
    private var deviceId: String = ""
    private var deviceType: String = ""
    private var deviceSubType: String = ""
    private var extDeviceType: String = ""
    private lateinit var app: App
    private lateinit var loadingDialog: LoadingDialog

    override fun getLayoutId() = R.layout.activity_infrared_ac

    override fun getIntent(intent: Intent) {
        controlDeviceId = intent.getStringExtra("controlDeviceId")
        // "show" defaults to true, so the settings icon is hidden only when a caller passes false.
        if (intent.getBooleanExtra("show", true)) {
            iv_setting.visibility = View.VISIBLE
        } else {
            iv_setting.visibility = View.GONE
        }
        if (intent.getStringExtra("deviceId") != null) {
            deviceId = intent.getStringExtra("deviceId")
        }
        if (intent.getStringExtra("deviceType") != null) {
            deviceType = intent.getStringExtra("deviceType")
        }
        if (intent.getStringExtra("deviceSubType") != null) {
            deviceSubType = intent.getStringExtra("deviceSubType")
        }
        if (intent.getStringExtra("extDeviceType") != null) {
            extDeviceType = intent.getStringExtra("extDeviceType")
        }
    }

    override fun initView() {
        app = application as App
        loadingDialog = LoadingDialog(this)
        AppManager.getInstance().addActivity(this)
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        iv_back.setOnClickListener { finish() }
        iv_setting.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("deviceId", deviceId)
            bundle.putString("deviceType", deviceType)
            bundle.putString("deviceSubType", deviceSubType)
            bundle.putString("extDeviceType", extDeviceType)
            startActivity(InfraredAcDetailActivity::class.java, bundle)
        }
        tv_switch.setOnClickListener {
            sendDone("111", switchValue)
        }
        tv_set_mode.setOnClickListener {
            // Cycles through 0..4, for example 4 becomes 5 and wraps to 0, which sends "0".
            // tv_mode is not changed here but by the state reply that follows.
            modeIndex += 1
            if (modeIndex == 5) {
                modeIndex = 0
            }
            sendDone("112", modeNum[modeIndex])
        }
        tv_reduce.setOnClickListener {
            // The new value must stay above 15, so 16 is the lowest reachable temperature; tv_temp
            // must hold an integer or toInt throws.
            if (tv_temp.text.toString().toInt() - 1 > 15) {
                tv_temp.text = ((tv_temp.text.toString().toInt() - 1).toString())
                sendDone("114", tv_temp.text.toString())
            }
        }
        tv_add.setOnClickListener {
            // The new value must stay below 31, so 30 is the highest.
            if (tv_temp.text.toString().toInt() + 1 < 31) {
                tv_temp.text = ((tv_temp.text.toString().toInt() + 1).toString())
                sendDone("114", tv_temp.text.toString())
            }
        }

        initState()
    }

    private fun initState() {
        // The state request carries only controlDeviceId; its reply is handled in
        // requestSendResponse.
        val body = hashMapOf("controlDeviceId" to controlDeviceId)
        loadingDialog.show()
        app.sendRequest(RequestSend(Const.CLIENT_SESSION, Const.CLIENT_ID, "2506", "0", JSONObject(body).toString()).byte)
    }

    private fun sendDone(fc: String, fv: String) {
        // Builds {"controlDeviceId":…, "featureType":"19", "featureValue":{"fc":fc, "fv":fv}}; for
        // example, pressing the minus button at 20 sends fc "114" and fv "19".
        val obj = JSONObject()
        try {
            obj.put("controlDeviceId", controlDeviceId)
            obj.put("featureType", "19")
            val fvObj = JSONObject()
            fvObj.put("fc", fc)
            fvObj.put("fv", fv)
            obj.put("featureValue", fvObj)
            // The dialog is shown only once the JSON is built; after a JSONException nothing is
            // sent and no dialog appears.
            loadingDialog.show()
            app.sendRequest(RequestSend(Const.CLIENT_SESSION, Const.CLIENT_ID, "2051", "0", obj.toString()).byte)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Delivered on the main thread, so views are updated directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun requestSendResponse(event: RequestSendEvent) {
        if ("0" == event.result) {
            val cmd = event.data.optString("cmd")
            if ("2051" == cmd) {
                initState()
            } else if ("2506" == cmd) {
                val valueObj = event.data.optJSONObject("value")
                // An empty value object is treated like power "0": plain background, controls
                // disabled, and the switch will send "1".
                if ("{}" == valueObj.toString()) {
                    re_back.setBackgroundResource(R.drawable.shape_corner)
                    tv_set_mode.isEnabled = false
                    tv_reduce.isEnabled = false
                    tv_add.isEnabled = false
                    switchValue = "1"
                } else {
                    tv_temp.text = valueObj.optString("temp")
                    // The reported mode is parsed and used as an index, so it must be "0" to "4",
                    // or toInt or the array lookup throws.
                    tv_mode.text = mode[valueObj.optString("mode").toInt()]
                    modeIndex = valueObj.optString("mode").toInt()
                    val power = valueObj.optString("power")
                    // A power value other than "1" or "0" leaves the background, buttons and
                    // switchValue as they were.
                    if ("1" == power) {
                        re_back.setBackgroundResource(R.drawable.shape_corner_infrared_ac)
                        // switchValue holds the value the switch button sends next, the opposite of
                        // the reported power. Before the first state reply it is still empty and
                        // is sent as is.
                        switchValue = "0"
                        tv_set_mode.isEnabled = true
                        tv_reduce.isEnabled = true
                        tv_add.isEnabled = true
                    } else if ("0" == power) {
                        re_back.setBackgroundResource(R.drawable.shape_corner)
                        switchValue = "1"
                        tv_set_mode.isEnabled = false
                        tv_reduce.isEnabled = false
                        tv_add.isEnabled = false
                    }
                }
            }
            // Any reply with result "0" dismisses the dialog; a failed one only for "2051" or "2506".
            loadingDialog.dismiss()
        } else if ("2051" == event.data.optString("cmd") || "2506" == event.data.optString("cmd")) {
            loadingDialog.dismiss()
        }
    }
}
