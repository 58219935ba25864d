/*
 * Shows the remote-control categories returned by the gateway and opens brand selection for the
 * one tapped. initData shows a loading dialog and sends command "2502". The reply comes back on
 * the main thread as an EventBus RequestSendEvent, which fills the list and refreshes the adapter.
 * A tap forwards the category, with the device fields taken from the launch intent, to
 * BrandSelectActivity. initData uses the app reference and dialog created in initView, so initView
 * has to run first.
 */
package com.norlario.smarthome.ui.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.norlario.smarthome.R
import com.norlario.smarthome.adapter.RemoteControlSelectAdapter
import com.norlario.smarthome.app.App
import com.norlario.smarthome.baselibs.app.AppManager
import com.norlario.smarthome.baselibs.base.BaseActivity
import com.norlario.smarthome.baselibs.utils.AppUtils
import com.norlario.smarthome.baselibs.utils.Const
import com.norlario.smarthome.data.model.RequestSendEvent
import com.norlario.smarthome.view.LoadingDialog
import com.norlario.smarthome.zigbeegate.RequestSend
import kotlinx.android.synthetic.main.activity_remote_control_select.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * 遥控类别列表
 */
class RemoteControlSelectActivity : BaseActivity() {

    private lateinit var app: App
    private lateinit var adapter: RemoteControlSelectAdapter
    /**
     * The adapter is built on this same list instance, so items added by the response handler
     * appear once notifyDataSetChanged runs.
     */
    private val list: MutableList<String> = mutableListOf()
    private var deviceId: String = ""
    private var deviceType: String = ""
    private var deviceSubType: String = ""
    private var extDeviceType: String = ""
    private lateinit var loadDialog: LoadingDialog

    /**
     * Copies the four device fields from the launch intent; they are only passed on unchanged when
     * an item is clicked.
     */
    override fun getIntent(intent: Intent) {
        deviceId = intent.getStringExtra("deviceId")
        deviceType = intent.getStringExtra("deviceType")
        deviceSubType = intent.getStringExtra("deviceSubType")
        extDeviceType = intent.getStringExtra("extDeviceType")
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_remote_control_select
    }

    override fun initView() {
        iv_back.setOnClickListener {
            finish()
        }
        app = application as App
        AppManager.getInstance().addActivity(this)
        loadDialog = LoadingDialog(this)
        loadDialog.setCanceledOnTouchOutside(false)
        recycleView.layoutManager = LinearLayoutManager(this)
        adapter = RemoteControlSelectAdapter(R.layout.item_remote_control_select, list)
        recycleView.adapter = adapter
        // Shown while the list is empty, including when the gateway returns no categories.
        adapter.emptyView = AppUtils.getEmptyView(this, recycleView)
        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN)
        adapter.onItemClickListener = onItemClickListener
    }

    override fun initData() {
        loadDialog.show()
        val data = JSONObject().toString()
        // The body is an empty JSON object; "2502" must match the cmd the response handler checks.
        app.sendRequest(RequestSend(Const.CLIENT_SESSION, Const.CLIENT_ID, "2502", "0", data).byte)
    }

    private val onItemClickListener: BaseQuickAdapter.OnItemClickListener = BaseQuickAdapter.OnItemClickListener {
        adapter, _, position ->
        val category = adapter.getItem(position) as String
        val bundle: Bundle = Bundle()
        bundle.putString("category", category)
        bundle.putString("deviceId", deviceId)
        bundle.putString("deviceType", deviceType)
        bundle.putString("deviceSubType", deviceSubType)
        bundle.putString("extDeviceType", extDeviceType)
        // The category text serves as both the category and the device name.
        bundle.putString("deviceName", category)
        startActivity(BrandSelectActivity::class.java, bundle)

    }

    /**
     * Receives every RequestSendEvent, so replies are filtered by cmd before touching the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun requestSendResponse(response: RequestSendEvent) {
        // Only a result of "0" gets past this check; any other result returns, closing the dialog
        // first when it answers "2502".
        if ("0" != response.result) {
            if ("2502" == response.data.optString("cmd")) loadDialog.dismiss()
            return
        }
        if ("2502" == response.data.optString("cmd")) {
            val category = response.data.getJSONObject("value").optJSONArray("category")
            (0..(category.length() - 1)).forEach {
                list.add(category[it].toString())
            }
            adapter.notifyDataSetChanged()
        }
        // Runs after any successful reply, including ones for other commands.
        loadDialog.dismiss()
    }
}
