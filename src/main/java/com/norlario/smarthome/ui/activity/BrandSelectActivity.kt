/*
 * Loads the brand list for a device category and sends the user on to the next setup screen. The
 * category and device fields come from the launching intent. initView builds the list, adapter and
 * side-bar jump, and initData then sends a "2503" request through the app. The reply arrives as a
 * RequestSendEvent on the main thread; it fills the shared list, sorts it, puts a custom-remote
 * entry first and refreshes the adapter. Tapping an entry opens either the custom-type screen or
 * the remote-type screen and passes the device fields on.
 */
package com.norlario.smarthome.ui.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norlario.smarthome.R
import com.norlario.smarthome.adapter.BrandSelectAdapter
import com.norlario.smarthome.app.App
import com.norlario.smarthome.baselibs.app.AppManager
import com.norlario.smarthome.baselibs.base.BaseActivity
import com.norlario.smarthome.baselibs.utils.AppUtils
import com.norlario.smarthome.baselibs.utils.Const
import com.norlario.smarthome.data.model.Brand
import com.norlario.smarthome.data.model.RequestSendEvent
import com.norlario.smarthome.view.LoadingDialog
import com.norlario.smarthome.view.SideBar
import com.norlario.smarthome.zigbeegate.RequestSend
import java.util.ArrayList
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

class BrandSelectActivity : BaseActivity() {

    /**
     * The adapter, the side-bar lookup and the response handler all share this list, so changes
     * made here appear once notifyDataSetChanged is called.
     */
    private var list: MutableList<Brand> = ArrayList()
    lateinit var app: App
    private lateinit var loadDialog: LoadingDialog
    lateinit var adapter: BrandSelectAdapter
    private var category: String = ""
    private var deviceId: String = ""
    private var deviceType: String = ""
    private var deviceSubType: String = ""
    private var extDeviceType: String = ""
    private var deviceName: String = ""

    /**
     * Copies the six extras into the fields that initData and the click handler forward.
     */
    override fun getIntent(intent: Intent) {
        category = intent.getStringExtra("category")
        deviceId = intent.getStringExtra("deviceId")
        deviceType = intent.getStringExtra("deviceType")
        deviceSubType = intent.getStringExtra("deviceSubType")
        extDeviceType = intent.getStringExtra("extDeviceType")
        deviceName = intent.getStringExtra("deviceName")
    }

    override fun getLayoutId(): Int = R.layout.activity_brand_select

    /**
     * Sets app and loadDialog, which initData uses, so this must run before it.
     */
    override fun initView() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        app = application as App
        AppManager.getInstance().addActivity(this)
        loadDialog = LoadingDialog(this)
        loadDialog.setCanceledOnTouchOutside(false)
        findViewById<RecyclerView>(R.id.recycleView).layoutManager = LinearLayoutManager(this)
        adapter = BrandSelectAdapter(R.layout.item_brand_select, list)
        findViewById<RecyclerView>(R.id.recycleView).adapter = adapter
        adapter.setEmptyView(AppUtils.getEmptyView(this, findViewById<RecyclerView>(R.id.recycleView)))
        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN)
        adapter.setOnItemClickListener(onItemClickListener)

        findViewById<SideBar>(R.id.side_bar).setOnStrSelectCallBack(object : SideBar.ISideBarSelectCallBack {
            override fun onSelectStr(index: Int, selectStr: String) {
                for (i in list.indices) {
                    // The loop never breaks, so when several entries share a letter the list ends
                    // at the last match; with letters A, B, B at positions 0 to 2, choosing B
                    // scrolls to 2.
                    if (selectStr.equals(list[i].firstLetter, ignoreCase = true)) findViewById<RecyclerView>(R.id.recycleView).scrollToPosition(i)
                }
            }
        })
    }

    override fun initData() {
        loadDialog.show()
        // The request body is a single-key object such as {"category":"<category>"}.
        val data = hashMapOf("category" to category)
        val json = JSONObject(data).toString()
        val req = RequestSend(Const.CLIENT_SESSION, Const.CLIENT_ID, "2503", "0", json)
        app.sendRequest(req.byte)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Throws(JSONException::class)
    fun requestSendResponse(event: RequestSendEvent) {
        // Only successful results are handled. Any other result returns early; a failed "2503"
        // closes the loading dialog first.
        if ("0" != event.result) {
            if ("2503" == event.data.optString("cmd")) loadDialog.dismiss()
            return
        }
        if ("2503" == event.data.optString("cmd")) {
            val brands = event.data.getJSONObject("value").optJSONArray("brands")
            // An empty brands array adds nothing here, but the custom entry is still inserted
            // below.
            for (i in 0..brands.length() - 1) {
                list.add(Brand(brands[i].toString()))
            }
            // Sorting before the insert keeps the custom entry at index 0 whatever order the
            // brands take.
            list.sort()
            list.add(0, Brand("自定义遥控器"))
            adapter.notifyDataSetChanged()
        }
        // A successful reply with any other cmd also closes the dialog.
        loadDialog.dismiss()
    }

    private val onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
        override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int) {
            val brand = adapter.getItem(i) as Brand
            // Matching is by name, so only the entry whose name equals this label goes to the
            // custom screen; category and deviceName are not passed there.
            if ("自定义遥控器" == brand.name) {
                val bundle = Bundle()
                bundle.putString("deviceId", deviceId)
                bundle.putString("deviceType", deviceType)
                bundle.putString("deviceSubType", deviceSubType)
                bundle.putString("extDeviceType", extDeviceType)
                startActivity(RcSelectCustomTypeAddActivity::class.java, bundle)
            } else {
                val bundle = Bundle()
                bundle.putString("category", category)
                bundle.putString("brand", brand.name)
                bundle.putString("deviceId", deviceId)
                bundle.putString("deviceType", deviceType)
                bundle.putString("deviceSubType", deviceSubType)
                bundle.putString("extDeviceType", extDeviceType)
                // The brand name is put before the device name, so brand "X" and deviceName "TV"
                // give "XTV".
                bundle.putString("deviceName", "${brand.name}${deviceName}")
                startActivity(RemoteControlSelectTypeActivity::class.java, bundle)
            }
        }
    }
}
