/*
 * Sets up a four-column grid of quick actions over an empty list and opens a house-type action
 * sheet as soon as the view is built. Neither the grid tap nor the sheet choice does anything yet.
 * sendAreaName sends one 2305 request per room name. requestSendResponse gets the replies: success
 * on 2305 or 2369 does nothing, and result 302 shows an "area name exists" toast.
 */
package com.norlario.smarthome.ui.activity

import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import com.norlario.smarthome.R
import com.norlario.smarthome.adapter.QuickDoAdapter
import com.norlario.smarthome.app.App
import com.norlario.smarthome.baselibs.base.BaseActivity
import com.norlario.smarthome.baselibs.utils.Const
import com.norlario.smarthome.baselibs.utils.ToastUtils
import com.norlario.smarthome.data.model.RequestSendEvent
import com.norlario.smarthome.view.alertview.AlertView
import com.norlario.smarthome.view.alertview.OnItemClickListener
import com.norlario.smarthome.zigbeegate.RequestSend
import kotlinx.android.synthetic.main.activity_quick_do.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class QuickDoActivity : BaseActivity() {

    lateinit var app: App
    /**
     * The adapter is built over this same list, so it shows whatever the list holds.
     */
    private val list = ArrayList<String>()
    lateinit var adapter: QuickDoAdapter

    override fun getIntent(intent: Intent) {

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_quick_do
    }

    override fun initData() {
    }

    override fun initView() {
        app = application as App
        iv_back.setOnClickListener {
            finish()
        }

        recycleView.layoutManager = GridLayoutManager(this, 4)

        adapter = QuickDoAdapter(R.layout.item_quick_do, list)
        recycleView.adapter = adapter

        adapter.setOnItemClickListener { _, _, _ -> }

        AlertView("选择户型", null, "取消", null,
                arrayOf("98户型", "122户型", "140户型", "170户型"),
                this, AlertView.Style.ActionSheet, OnItemClickListener { _, _ -> }).show()
    }

    /**
     * Sends one request per name, in array order, each with roomAreaId "0" and floorId "1"; an
     * empty array sends nothing.
     */
    private fun sendAreaName(roomArr: Array<String>){
        for(n in roomArr){
            val map = hashMapOf("roomAreaId" to "0",
                    "floorId" to "1",
                    "roomName" to n,
                    "desc" to "1")
            app.sendRequest(RequestSend(Const.CLIENT_SESSION, Const.CLIENT_ID, "2305","0", JSONObject(map).toString()).byte)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun requestSendResponse(event: RequestSendEvent) {
        if("0" == event.result){
            val cmd = event.data.optString("cmd")
            when(cmd){
                "2305" -> {

                }
                "2369" -> {

                }
            }
        }else if ("302" == event.result){
            // Result 302 is matched without checking cmd, so it shows the toast for any command
            // that returns it.
            ToastUtils.showLong(R.string.area_name_exist)
        }
    }
}
