/*
 * Runs the air conditioner control screen. Each button or wind-sheet choice goes through sendDone,
 * which wraps a feature code and value in JSON, shows the loading dialog and sends a "2050"
 * RequestSend through App. The codes are 111 for power, 112 for mode, 113 for wind and 114 for the
 * setpoint. initData sends a "thirdDevStatus" RequestTable query, and the EventBus subscribers on
 * the main thread take the replies, closing the dialog or redrawing the mode icon, wind icon and
 * setpoint. Both kinds of request read the ids that getIntent copies from the launching Intent.
 */
package com.norlario.smarthome.ui.activity

import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.View

import com.norlario.smarthome.R
import com.norlario.smarthome.app.App
import com.norlario.smarthome.baselibs.base.BaseActivity
import com.norlario.smarthome.baselibs.utils.Const
import com.norlario.smarthome.baselibs.utils.ToastUtils
import com.norlario.smarthome.data.model.RequestSendEvent
import com.norlario.smarthome.data.model.RequestTableEvent
import com.norlario.smarthome.view.LoadingDialog
import com.norlario.smarthome.view.alertview.AlertView
import com.norlario.smarthome.view.alertview.OnItemClickListener
import com.norlario.smarthome.zigbeegate.RequestSend
import com.norlario.smarthome.zigbeegate.RequestTable

import kotlinx.android.synthetic.main.activity_air_conditioner.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

class AirConditionerActivity : BaseActivity(), View.OnClickListener {
    /**
     * Sent as "thirdDeviceId" in every command, so it stays empty until getIntent runs.
     */
    private var mThirdDeviceId: String = ""
    /**
     * Assigned in initView, and both initData and sendDone use it, so calling either before
     * initView throws UninitializedPropertyAccessException.
     */
    lateinit var mApp: App
    private var deviceName: String = ""
    private var roomName: String = ""
    /**
     * Used as "ctrlDevId" in the status query and handed to the detail screen.
     */
    private var controlDeviceId: String = ""
    /**
     * Kept so the listener can check by identity that a callback came from this sheet.
     */
    private var mAlertView: AlertView? = null
    private var mLoadingDialog: LoadingDialog? = null
    override fun getLayoutId(): Int = R.layout.activity_air_conditioner
    override fun onClick(v: View?) {
        when (v?.id) {

            // Passes the current labels rather than the launch values, so earlier edits carry
            // over. Request code 200 is the one onActivityResult checks.
            R.id.re_setting -> {
                var bundle = Bundle()
                bundle.putString("controlDeviceId", controlDeviceId)
                bundle.putString("deviceName", tv_name.text.toString())
                bundle.putString("roomName", tv_room.text.toString())
                startActivityForResult(DeviceDetailActivity::class.java, bundle,
                    200)
            }

            //开电
            R.id.tv_open -> {
                // The power buttons change no icon; only the mode and wind choices redraw their
                // icon right away.
                sendDone("111", "1")
            }

            //关电
            R.id.tv_close -> {
                sendDone("111", "0")
            }

            //自动模式
            R.id.iv_auto -> {
                sendDone("112", "0")
                // The icon changes before any reply comes, and a failed reply does not change it
                // back.
                iv_small_mode.setImageResource(R.mipmap.icon_air_small_auto)
            }

            //制冷模式
            R.id.iv_cold -> {
                sendDone("112", "1")
                iv_small_mode.setImageResource(R.mipmap.icon_air_small_zhileng)
            }

            //制热模式
            R.id.iv_hot -> {
                sendDone("112", "2")
                iv_small_mode.setImageResource(R.mipmap.icon_air_small_zhire)
            }

            //通风模式
            R.id.iv_air -> {
                sendDone("112", "3")
                iv_small_mode.setImageResource(R.mipmap.icon_air_small_tongfeng)
            }

            //除湿模式
            R.id.iv_dry -> {
                sendDone("112", "4")
                iv_small_mode.setImageResource(R.mipmap.icon_air_small_chushi)
            }

            //风速
            R.id.iv_wind -> {
                // The listener maps sheet positions 0 to 3 onto the values sent under 113 and
                // treats position -1 as cancel.
                mAlertView =
                        AlertView(
                                null, null, getString(R.string.cancel), null,
                                arrayOf("自动", "低",
                                        "中", "高"),
                                this@AirConditionerActivity, AlertView.Style.ActionSheet,
                                listener
                        )
                mAlertView?.show()
            }

            //减温度
            R.id.iv_reduce -> {
                // This keeps the setpoint within 16..30. With the label at "16", 16 - 1 = 15 is
                // below 16, so the method returns and sends nothing. The label must hold an
                // integer, or toInt throws NumberFormatException.
                if (tv_setting_temp.text.toString().toInt() - 1 < 16) return;
                tv_setting_temp.text = (tv_setting_temp.text.toString().toInt() - 1).toString()
                sendDone("114", tv_setting_temp.text.toString())
            }
            //加温度
            R.id.iv_add -> {
                // With the label at "30", 30 + 1 = 31 is above 30, so nothing changes or is sent.
                if (tv_setting_temp.text.toString().toInt() + 1 > 30) return;
                tv_setting_temp.text = (tv_setting_temp.text.toString().toInt() + 1).toString()
                sendDone("114", tv_setting_temp.text.toString())
            }
            R.id.iv_back -> finish()


        }
    }

    /**
     * Only request 200 with a returned Intent updates the labels. resultCode is not checked, and a
     * missing extra gives null, which leaves the label empty.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 200 && data != null) {
            var name = data.getStringExtra("deviceName");
            var room = data.getStringExtra("roomName");
            tv_name.text = name;
            tv_room.text = room;
        }
    }


    /**
     * All four extras must be present, since each !! throws NullPointerException on a missing one.
     */
    override fun getIntent(intent: Intent) {
        mThirdDeviceId = intent.getStringExtra("thirdDeviceId")!!
        controlDeviceId = intent.getStringExtra("controlDeviceId")!!
        deviceName = intent.getStringExtra("deviceName")!!
        roomName = intent.getStringExtra("roomName")!!
        tv_name.text = deviceName
        tv_room.text = roomName
    }

    /**
     * Creates the dialog and takes App before any send can happen. Every tappable view shares the
     * single onClick handler.
     */
    override fun initView() {
        mLoadingDialog = LoadingDialog(this)
        mApp = application as App
        iv_back.setOnClickListener(this)
        iv_reduce.setOnClickListener(this)
        iv_add.setOnClickListener(this)
        tv_open.setOnClickListener(this)
        tv_close.setOnClickListener(this)
        iv_cold.setOnClickListener(this)
        iv_hot.setOnClickListener(this)
        iv_air.setOnClickListener(this)
        iv_dry.setOnClickListener(this)
        iv_wind.setOnClickListener(this)
        iv_auto.setOnClickListener(this)
        re_setting.setOnClickListener(this)
    }

    /**
     * Sends {"ctrlDevId": controlDeviceId}. The reply is recognised in requestTableResponse by the
     * same "thirdDevStatus" name.
     */
    override fun initData() {
        val map = HashMap<String, Any?>()
        map["ctrlDevId"] = controlDeviceId
        val jsonObj = JSONObject(map)
        val jsonStr = jsonObj.toString()
        val requestTable = RequestTable(Const.CLIENT_SESSION, Const.CLIENT_ID,
                "thirdDevStatus",
                jsonStr)
        mApp.sendRequest(requestTable.byte)

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun requestSendResponse(requestSendEvent: RequestSendEvent) {
        // Replies for command "2050" close the dialog; only a success ("0") shows a toast. Every
        // action shares this reply, so any one reply closes the dialog whichever action it answers.
        if ("0" == requestSendEvent.result) {
            if ("2050" == requestSendEvent.data.optString("cmd")) {
                mLoadingDialog?.dismiss()
                ToastUtils.showLong("执行成功")
            }
        } else if ("2050" == requestSendEvent.data.optString("cmd")) {
            mLoadingDialog?.dismiss()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun requestTableResponse(event: RequestTableEvent) {
        if ("0" == event.result) {
            // Replies with a result other than "0", or with another queryInfo, are ignored.
            if ("thirdDevStatus" == event.data.optString("queryInfo")) {
                // A reply without a value or feaValue object (e.g. an offline device) leaves the
                // screen as it is.
                var data = event.data.optJSONObject("value")?.optJSONObject("feaValue") ?: return
                // A missing key gives "" from optString, and it matches no branch. So a missing or
                // unknown mode leaves the icon as it is.
                when (data.optString("112")) {
                    "0" -> {
                        iv_small_mode.setImageResource(R.mipmap.icon_air_small_auto)
                    }
                    "1" -> {
                        iv_small_mode.setImageResource(R.mipmap.icon_air_small_zhileng)
                    }
                    "2" -> {
                        iv_small_mode.setImageResource(R.mipmap.icon_air_small_zhire)
                    }
                    "3" -> {
                        iv_small_mode.setImageResource(R.mipmap.icon_air_small_tongfeng)
                    }
                    "4" -> {
                        iv_small_mode.setImageResource(R.mipmap.icon_air_small_chushi)
                    }
                }

                when (data.optString("113")) {
                    "0" -> {
                        // The cast and start only work because anim_wind loads as an
                        // AnimationDrawable. Only "0" gets the animated icon.
                        iv_small_wind.setImageResource(R.drawable.anim_wind)
                        var windDrawable = iv_small_wind.drawable as AnimationDrawable
                        windDrawable.start()

                    }
                    "1" -> {
                        iv_small_wind.setImageResource(R.drawable.icon_air_small_wind_low)

                    }
                    "2" -> {
                        iv_small_wind.setImageResource(R.drawable.icon_air_small_wind_mid)

                    }
                    "3" -> {
                        iv_small_wind.setImageResource(R.drawable.icon_air_small_wind_high)

                    }
                }

                // No 16..30 check is applied here, so the label takes the device's value as
                // received; a reply without a setpoint keeps the label as it is.
                var temper = data.optString("114", tv_setting_temp.text.toString())
                tv_setting_temp.text = temper

            }
        }
    }


    /**
     * Handles the wind sheet created in onClick. Its positions follow the order of the items given
     * there.
     */
    internal var listener: OnItemClickListener = object : OnItemClickListener {

        override fun onItemClick(o: Any?, position: Int) {

            // A callback from any other AlertView matches neither branch and is ignored.
            if (o === mAlertView && position == -1) {
                mAlertView!!.dismiss()
            } else if (o === mAlertView && position != -1) {
                when (position) {
                    0 -> {
                        // Like the mode buttons, the icon is set at once, before the device
                        // answers.
                        sendDone("113", "0")
                        iv_small_wind.setImageResource(R.drawable.anim_wind)
                        var windDrawable = iv_small_wind.drawable as AnimationDrawable
                        windDrawable.start()
                    }
                    1 -> {
                        sendDone("113", "1")
                        iv_small_wind.setImageResource(R.drawable.icon_air_small_wind_low)
                    }
                    2 -> {
                        sendDone("113", "2")
                        iv_small_wind.setImageResource(R.drawable.icon_air_small_wind_mid)
                    }
                    3 -> {
                        sendDone("113", "3")
                        iv_small_wind.setImageResource(R.drawable.icon_air_small_wind_high)

                    }
                }
            }
        }
    }

    /**
     * 执行动作
     */
    private fun sendDone(fc: String, fv: String) {
        // For example, sendDone("114", "25") sends {"thirdDeviceId": mThirdDeviceId,
        // "featureType": "19", "featureValue": {"fc": "114", "fv": "25"}}.
        var jsonObj = JSONObject()
        try {
            jsonObj.put("thirdDeviceId", mThirdDeviceId)
            jsonObj.put("featureType", "19")
            var jsonObject = JSONObject()
            jsonObject.put("fc", fc)
            jsonObject.put("fv", fv)
            jsonObj.put("featureValue", jsonObject)
            // The dialog is shown before sending and closed by a reply for command "2050" in
            // requestSendResponse, whatever its result.
            mLoadingDialog?.show()
            // Only the "2050" command sent here closes the dialog in requestSendResponse. Sending
            // again before a reply reuses the same dialog.
            var byte = RequestSend(Const.CLIENT_SESSION, Const.CLIENT_ID,
                    "2050", "0",
                    jsonObj.toString()).byte
            mApp.sendRequest(byte)
        } catch (e: JSONException) {
            // Every put comes before show, so a JSONException here means the dialog is never shown
            // and nothing is sent.
            e.printStackTrace()
        }
    }

}
