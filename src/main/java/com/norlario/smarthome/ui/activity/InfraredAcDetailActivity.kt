/*
 * Loads infrared devices from the local LitePal database into a list with a fixed header and
 * footer, and opens a control screen when a row is tapped. The four strings read in getIntent are
 * used only by the footer's add button, which passes them unchanged to the remote-selection
 * screen. selectDevice refills the shared list and notifies the adapter, so it depends on initView
 * having created the adapter first; otherwise the lateinit access throws.
 */
package com.norlario.smarthome.ui.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.norlario.smarthome.R
import com.norlario.smarthome.adapter.InfraredAcDetailAdapter
import com.norlario.smarthome.baselibs.app.AppManager
import com.norlario.smarthome.baselibs.base.BaseActivity
import com.norlario.smarthome.baselibs.utils.Const
import com.norlario.smarthome.data.model.Device
import com.norlario.smarthome.data.sql.Sql
import kotlinx.android.synthetic.main.activity_infrared_ac_detail.*
import org.litepal.LitePal

/**
 * Describe:空调控制
 */
class InfraredAcDetailActivity : BaseActivity() {

    /**
     * Shared by reference with the adapter; selectDevice refills it in place and then notifies, so
     * it is never reassigned.
     */
    private val list: MutableList<Device> = mutableListOf()
    private var deviceId = ""
    private var deviceType = ""
    private var deviceSubType = ""
    private var extDeviceType = ""
    private lateinit var adapter: InfraredAcDetailAdapter

    /**
     * Rows flagged "8" open the custom-AC screen with the full device identity plus
     * controldeviceid; every other row opens the standard AC screen with only controlDeviceId and
     * "show" set to false.
     */
    private val onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, i ->
        val device = adapter.getItem(i) as Device
        if ("8" == device.extcontroldevicetype) {//用户添加的自定义空调
            val bundle = Bundle()
            bundle.putString("deviceId", device.deviceid)
            bundle.putString("deviceType", device.devicetypeid)
            bundle.putString("deviceSubType", device.devicesubtype)
            bundle.putString("extDeviceType", device.exttypeid)
            bundle.putString("controlDeviceId", device.controldeviceid)
            startActivity(InfraredCustomAcActivity::class.java, bundle)
        } else {
            val bundle = Bundle()
            bundle.putString("controlDeviceId", device.controldeviceid)
            bundle.putBoolean("show", false)
            startActivity(InfraredAcActivity::class.java, bundle)
        }
    }

    override fun getIntent(intent: Intent) {
        // The caller must supply all four extras, because assigning a missing (null) extra to
        // these non-null properties throws.
        deviceId = intent.getStringExtra("deviceId")
        deviceType = intent.getStringExtra("deviceType")
        deviceSubType = intent.getStringExtra("deviceSubType")
        extDeviceType = intent.getStringExtra("extDeviceType")
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_infrared_ac_detail
    }

    override fun initView() {


        iv_back.setOnClickListener {
            finish()
        }
        AppManager.getInstance().addActivity(this)

        val manager = LinearLayoutManager(this)
        recycleView.layoutManager = manager
        adapter = InfraredAcDetailAdapter(R.layout.item_infrared_ac_detial, list)
        recycleView.adapter = adapter
        // Header and footer are added once here; selectDevice only swaps the data rows between
        // them.
        addHeadView()
        addBottomView()
        adapter.onItemClickListener = onItemClickListener
    }

    private fun addHeadView() {
        // Inflating with the RecyclerView as parent but attachToRoot false gives the header proper
        // layout params while leaving the adding to the adapter.
        val headView = LayoutInflater.from(this).inflate(R.layout.infrared_ac_detail_head, recycleView, false)
        adapter.addHeaderView(headView)
    }

    private fun addBottomView() {
        val bottomView = LayoutInflater.from(this).inflate(R.layout.infrared_ac_detail_bottom, recycleView, false)
        // Forwards the identifiers this screen received, not those of any listed device.
        bottomView.findViewById<TextView>(R.id.add_remote).setOnClickListener {

            val bundle = Bundle()
            bundle.putString("deviceId", deviceId)
            bundle.putString("deviceType", deviceType)
            bundle.putString("deviceSubType", deviceSubType)
            bundle.putString("extDeviceType", extDeviceType)
            startActivity(RemoteControlSelectActivity::class.java, bundle)
        }
        adapter.addFooterView(bottomView)
    }

    override fun initData() {
        // The right-hand filter goes through Const.getRightInfo before it reaches the query
        // builder; the left-hand one is passed as is.
        selectDevice("全部", "红外")
    }

    private fun selectDevice(selectLeft: String, selectRight: String) {
        // Clearing first means an empty or null query result leaves an empty list rather than
        // stale rows.
        list.clear()
        val cursor = LitePal.findBySQL(Sql().smartfragment(selectLeft, Const.getRightInfo(selectRight)))

        // moveToFirst must succeed before any column can be read; a null cursor or zero rows skips
        // the loop.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                // Each column must be present in the query result, since getColumnIndex gives -1
                // for a missing name.
                val deviceid = cursor.getString(cursor.getColumnIndex("deviceid"))
                val controldeviceid = cursor.getString(cursor.getColumnIndex("controldeviceid"))
                val devicetypeid = cursor.getString(cursor.getColumnIndex("devicetypeid"))
                val devicesubtype = cursor.getString(cursor.getColumnIndex("devicesubtype"))
                val devicename = cursor.getString(cursor.getColumnIndex("devicename"))
                val exttypeid = cursor.getString(cursor.getColumnIndex("exttypeid"))
                val extcontroldevicetype = cursor.getString(cursor.getColumnIndex("extcontroldevicetype"))
                val device = Device()
                device.deviceid = deviceid
                device.controldeviceid = controldeviceid
                device.devicesubtype = devicesubtype
                device.devicetypeid = devicetypeid
                device.devicename = devicename
                device.exttypeid = exttypeid
                device.extcontroldevicetype = extcontroldevicetype
                list.add(device)
            } while (cursor.moveToNext())
        }
        // The safe call also covers a null cursor.
        cursor?.close()
        // Runs even when nothing was found, so the header and footer still show around zero rows.
        adapter.notifyDataSetChanged()
    }

}
