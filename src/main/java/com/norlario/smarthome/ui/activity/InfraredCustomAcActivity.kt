/*
 * Shows a custom air conditioner's keys in a three-column grid and sends key presses as requests
 * through App.sendRequest. initData sends command "2511" with the control box id, and the reply
 * arrives as a RequestSendEvent on the main thread; requestSendResponse replaces the list with the
 * parsed "keys" array and refreshes the grid. Tapping a key sends "2051" with featureType "42" and
 * that key's keyId, and a successful "2051" reply shows a toast. From the settings sheet, the edit
 * screen is started for result 200, and returning from it reloads the keys; the add screen is
 * started without a result.
 */
package com.norlario.smarthome.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.norlario.smarthome.R
import com.norlario.smarthome.adapter.InfraredCustomAdapter
import com.norlario.smarthome.app.App
import com.norlario.smarthome.baselibs.base.BaseActivity
import com.norlario.smarthome.baselibs.utils.AppUtils
import com.norlario.smarthome.baselibs.utils.Const
import com.norlario.smarthome.baselibs.utils.ToastUtils
import com.norlario.smarthome.data.model.AcCustom
import com.norlario.smarthome.data.model.RequestSendEvent
import com.norlario.smarthome.view.LoadingDialog
import com.norlario.smarthome.view.alertview.AlertView
import com.norlario.smarthome.view.alertview.OnItemClickListener
import com.norlario.smarthome.zigbeegate.RequestSend
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.android.synthetic.main.activity_infrared_custom_ac.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * 自定义空调 列表显示
 */
class InfraredCustomAcActivity : BaseActivity() {

    private val list: MutableList<AcCustom> = mutableListOf()
    private lateinit var keyAdapter: InfraredCustomAdapter

    private lateinit var app: App
    private var deviceId = ""
    private var deviceType = ""
    private var deviceSubType = ""
    private var extDeviceType = ""
    private var controlDeviceId = ""

    private lateinit var loadingDialog: LoadingDialog

    private val onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, i ->
        val item = adapter.getItem(i) as AcCustom

        // The JSON body carries the control box id from the intent plus the tapped key's keyId
        // under featureValue.
        val map = hashMapOf("controlDeviceId" to controlDeviceId,
                "featureType" to "42", "featureValue" to item.keyId)
        // The "2051" command code is the one requestSendResponse answers with a success toast.
        app.sendRequest(RequestSend(Const.CLIENT_SESSION, Const.CLIENT_ID, "2051", "0", JSONObject(map).toString()).byte)
    }


    override fun getIntent(intent: Intent) {
        deviceId = intent.getStringExtra("deviceId")
        deviceType = intent.getStringExtra("deviceType")
        deviceSubType = intent.getStringExtra("deviceSubType")
        extDeviceType = intent.getStringExtra("extDeviceType")
        controlDeviceId = intent.getStringExtra("controlDeviceId")
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_infrared_custom_ac
    }

    override fun initView() {
        app = application as App
        loadingDialog = LoadingDialog(this)
        // Three columns, so for example seven keys fill two full rows and one key on a third row.
        recycleView.layoutManager = GridLayoutManager(this, 3)
        keyAdapter = InfraredCustomAdapter(R.layout.item_rc_infrared_custom, list)
        recycleView.adapter = keyAdapter
        keyAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN)
        keyAdapter.onItemClickListener = onItemClickListener
        // The empty view shows while the list is empty, including after a reply with no "keys"
        // array.
        keyAdapter.emptyView = AppUtils.getEmptyView(this, recycleView)
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        // initData also runs again after the edit screen returns; setOnClickListener replaces the
        // earlier listener, so listeners do not stack up.
        iv_back.setOnClickListener {
            finish()
        }
        //请求数据---控制盒ID
        val map = hashMapOf("controlDeviceId" to controlDeviceId)

        // The reply is handled in requestSendResponse under cmd "2511".
        app.sendRequest(RequestSend(Const.CLIENT_SESSION, Const.CLIENT_ID, "2511", "0", JSONObject(map).toString()).byte)


        iv_setting.setOnClickListener {
            // The two option positions follow the order of this array: 0 is edit, 1 is add.
            val alertView = AlertView(null, null, getString(R.string.cancel), null,
                    arrayOf<String>("编辑自定义遥控器", "添加自定义遥控器"), this,
                    AlertView.Style.ActionSheet, object : OnItemClickListener {
                override fun onItemClick(o: Any?, position: Int) {
                    when (position) {
                        0 -> {
                            val bundle = Bundle()
                            bundle.putString("deviceId", deviceId)
                            bundle.putString("deviceType", deviceType)
                            bundle.putString("deviceSubType", deviceSubType)
                            bundle.putString("extDeviceType", extDeviceType)
                            bundle.putString("controlDeviceId", controlDeviceId)
                            // Request code 200 is the one onActivityResult checks before it
                            // reloads.
                            startActivityForResult(RcSelectCustomTypeEditActivity::class.java, bundle, 200)

                        }
                        1 -> {
                            val bundle = Bundle()
                            bundle.putString("deviceId", deviceId)
                            bundle.putString("deviceType", deviceType)
                            bundle.putString("deviceSubType", deviceSubType)
                            bundle.putString("extDeviceType", extDeviceType)

                            // controlDeviceId is not passed here, and no result is requested, so
                            // returning from this screen does not reload the keys.
                            startActivity(RemoteControlSelectActivity::class.java, bundle)
                        }
                        else -> {
                        }
                    }
                }
            })
            alertView.show()

        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result code, including a cancel, triggers the reload and the listener rebinding.
        if (requestCode == 200) initData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun requestSendResponse(event: RequestSendEvent) {
        // Replies whose result is not "0" are ignored, and the loading dialog is left as it is.
        if ("0" == event.result) {
            val cmd = event.data.optString("cmd")
            if ("2511" == cmd) {
                // The list is cleared before parsing, so a reply without "keys" leaves it empty.
                list.clear()
                val value = event.data.optJSONObject("value")
                val keys = value.optJSONArray("keys")
                keys?.let {
                    // The anonymous TypeToken subclass keeps the element type List<AcCustom> at
                    // runtime, so Gson builds AcCustom objects instead of generic maps.
                    val data = Gson().fromJson<List<AcCustom>>(keys.toString(), object : TypeToken<List<AcCustom>>() {

                    }.type)
                    list.addAll(data)
                }
                keyAdapter.notifyDataSetChanged()
            } else if ("2051" == cmd) {
                ToastUtils.showLong("执行成功")
            }
            // Dismissed for every successful reply, whatever its cmd.
            loadingDialog.dismiss()
        }
    }
}
