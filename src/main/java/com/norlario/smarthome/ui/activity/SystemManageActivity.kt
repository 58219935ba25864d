/*
 * Gateway system settings, sent as RequestSend packets through App.sendRequest, each carrying the
 * client session and id, a command code and a JSON body. Replies arrive in requestSendResponse,
 * which EventBus runs on the main thread with a RequestSendEvent. The time row uses its own label
 * as state: the reply to the query command shows the gateway time and switches the label, and the
 * reply to the calibration command switches it back. The speech and notify switches only write the
 * local "loginInfo" preferences. The log switch sends its state to the gateway and stores nothing
 * locally.
 */
package com.norlario.smarthome.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView

import com.norlario.smarthome.R
import com.norlario.smarthome.app.App
import com.norlario.smarthome.baselibs.base.BaseActivity
import com.norlario.smarthome.baselibs.utils.Const
import com.norlario.smarthome.baselibs.utils.ToastUtils
import com.norlario.smarthome.data.model.RequestSendEvent
import com.norlario.smarthome.zigbeegate.RequestSend

import java.text.SimpleDateFormat
import java.util.Date

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class SystemManageActivity : BaseActivity() {
    /**
     * Holds "1" or "0" to match the log switch. It starts at "0" and initData never restores it,
     * so the switch shows its layout default until it is toggled.
     */
    private var enable = "0"
    private lateinit var app : App

    /**
     * The delegate is lazy, so the preferences open on first use, after the activity has a
     * context. SelectServerActivity uses the same file name.
     */
    private val sp: SharedPreferences by lazy {
        getSharedPreferences("loginInfo", Context.MODE_PRIVATE)
    }

    override fun getLayoutId(): Int = R.layout.activity_system_manage

    @SuppressLint("SimpleDateFormat")
    override fun initView() {
        app = application as App
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        findViewById<TextView>(R.id.tv_query).text = "查询"
        // First press queries the gateway time, after that it calibrates it to the phone's time
        findViewById<TextView>(R.id.tv_query).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Which command is sent depends only on the current label. The label changes only
                // when a successful reply arrives, so repeated presses before a reply send the
                // same command again.
                if (findViewById<TextView>(R.id.tv_query).text == "查询"){
                    app.sendRequest(RequestSend(Const.CLIENT_SESSION, Const.CLIENT_ID, "2436", "0", JSONObject().toString()).byte)
                }else if (findViewById<TextView>(R.id.tv_query).text == "校准"){
                    // This is the phone's local time to the second, in the default time zone, sent
                    // as the "time" field of the calibration body.
                    val df = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    val date = Date(System.currentTimeMillis())
                    val data = hashMapOf("time" to df.format(date))
                    app.sendRequest(RequestSend(Const.CLIENT_SESSION, Const.CLIENT_ID, "2435", "0", JSONObject(data).toString()).byte)
                }
            }
        })

        findViewById<Switch>(R.id.sw_speech).setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener{
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                if (isChecked){
                    sp.edit().putBoolean("speech", true).apply()
                }else{
                    sp.edit().putBoolean("speech", false).apply()
                }
            }
        })

        findViewById<Switch>(R.id.sw_notify).setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener{
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                if (isChecked){
                    sp.edit().putBoolean("notify", true).apply()
                }else{
                    sp.edit().putBoolean("notify", false).apply()
                }
            }
        })

        findViewById<Switch>(R.id.sw_log).setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener{
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                if (isChecked){
                    enable = "1"
                }else{
                    enable = "0"
                }
                // Checking the switch sends the body {"enable":"1"}, and unchecking it sends
                // {"enable":"0"}.
                val data = hashMapOf("enable" to enable)
                app.sendRequest(RequestSend(Const.CLIENT_SESSION, Const.CLIENT_ID, "2438", "0", JSONObject(data).toString()).byte)
            }
        })
    }

    override fun initData() {
        // Values that were never stored fall back to notifications on and speech off. Setting
        // isChecked here can fire the listeners above, which then write back the same value.
        val notify = sp.getBoolean("notify", true)
        val speech = sp.getBoolean("speech", false)
        findViewById<Switch>(R.id.sw_notify).isChecked = notify
        findViewById<Switch>(R.id.sw_speech).isChecked = speech
    }

    override fun getIntent(intent: Intent) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun requestSendResponse(event : RequestSendEvent){
        // Replies with any result other than "0" are ignored. optString returns an empty string
        // when "cmd" is absent, so no branch runs.
        if ("0" == event.result){
            val cmd = event.data.optString("cmd")
            cmd?.run {
                when(this){
                    "2435" -> {
                        findViewById<TextView>(R.id.tv_query).text = "查询"
                    }
                    "2436" -> {
                        // The time string is shown exactly as the gateway sent it. Switching the
                        // label here makes the next press send the phone time.
                        val time = event.data.optJSONObject("value").optString("time")
                        findViewById<TextView>(R.id.tv_time).text = time
                        findViewById<TextView>(R.id.tv_query).text = "校准"
                    }
                    "2438" -> {
                        ToastUtils.showLong("设置成功")
                    }
                }
            }
        }
    }

}
