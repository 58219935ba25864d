/*
 * Shows the devices stored in the local LitePal database as an expandable list: one header per
 * device type, with that type's devices listed under it. Two drop-down menus filter the list by
 * area and by device type. Each action the user takes (pairing, manual setup, adding an area,
 * deleting a device) sends a request through App.sendRequest. The replies come back as EventBus
 * events on the main thread, and the handlers show dialogs, rewrite the stored area table or
 * reload the list. selectLeft and selectRight hold the current filter titles, and every reload
 * passes them to selectDevice. selectDevice needs mAdapter, which initView creates.
 */
package com.norlario.smarthome.ui.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.norlario.smarthome.R
import com.norlario.smarthome.adapter.DeviceManageAdapter
import com.norlario.smarthome.adapter.DropMenuAdapter
import com.norlario.smarthome.aop.CheckLogin
import com.norlario.smarthome.app.App
import com.norlario.smarthome.baselibs.base.BaseActivity
import com.norlario.smarthome.baselibs.utils.AppUtils
import com.norlario.smarthome.baselibs.utils.Const.CLIENT_ID
import com.norlario.smarthome.baselibs.utils.Const.CLIENT_SESSION
import com.norlario.smarthome.baselibs.utils.Const.getRightInfo
import com.norlario.smarthome.baselibs.utils.DialogUtils
import com.norlario.smarthome.baselibs.utils.ToastUtils
import com.norlario.smarthome.data.model.DeviceManage
import com.norlario.smarthome.data.model.DeviceManageFirstItem
import com.norlario.smarthome.data.model.DeviceManageSecondItem
import com.norlario.smarthome.data.model.GateManage
import com.norlario.smarthome.data.model.MessageEvent
import com.norlario.smarthome.data.model.RequestSendEvent
import com.norlario.smarthome.data.model.RequestTableEvent
import com.norlario.smarthome.data.model.TableDevice
import com.norlario.smarthome.data.model.TableRoomArea
import com.norlario.smarthome.data.sql.Sql
import com.norlario.smarthome.view.LoadingDialog
import com.norlario.smarthome.view.alertview.AlertView
import com.norlario.smarthome.view.alertview.OnItemClickListener
import com.norlario.smarthome.view.filterview.entity.FilterUrl
import com.norlario.smarthome.view.filterview.interfaces.OnFilterDoneListener
import com.norlario.smarthome.zigbeegate.RequestConfig
import com.norlario.smarthome.zigbeegate.RequestSend
import com.norlario.smarthome.zigbeegate.RequestTable
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_device_manage.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.litepal.LitePal

/**
 * The class is its own OnFilterDoneListener: it passes itself to each DropMenuAdapter it builds,
 * so menu choices come back through onFilterDone.
 */
class DeviceManageActivity : BaseActivity(), OnFilterDoneListener {

    /**
     * Set from the 2487 reply. When true, the screen asks for the gateway list (2488) before
     * pairing; otherwise it sends the 2432 pairing request directly.
     */
    private var isCascade = false
    /**
     * Filled from the 561 reply. It is the key for the LitePal lookup and, together with
     * mGatewayName, forms the dialog title.
     */
    private var mDeviceId: String? = null
    private var mGatewayName: String? = null
    /**
     * The dialogs are kept in fields so that their click callbacks can check that the source view
     * `o` is the dialog they belong to.
     */
    private var mView: AlertView? = null
    private var mCascadeView: AlertView? = null
    private var mAlertDeleteView: AlertView? = null
    /**
     * Holds the raw value array of the latest 2488 reply.
     */
    private var mJsonArray: JSONArray? = null
    /**
     * Current area and device-type titles. They start as the two default menu titles and are
     * reused on every reload, so a reload keeps the user's filter.
     */
    private var selectLeft: String? = null
    private var selectRight: String? = null
    /**
     * The backing list handed to the adapter. selectDevice clears and refills this same instance,
     * so the adapter never needs a new list.
     */
    private val mList: ArrayList<MultiItemEntity> = ArrayList()
    /**
     * Areas parsed from the roomAreaInfo reply. refresh writes them over the whole TableRoomArea
     * table.
     */
    private val mRoomList: ArrayList<TableRoomArea> = ArrayList()
    private var mMenuAdapter: DropMenuAdapter? = null
    /**
     * Index 0 is the area menu and index 1 is the device menu. These indexes match the position
     * checked in onFilterDone.
     */
    private var titleList = arrayOf("全部区域", "全部设备")
    /**
     * Flat rows read from the cursor, held before they are grouped into mList.
     */
    private val mDeviceManageList = ArrayList<DeviceManage>()
    private lateinit var mAdapter: DeviceManageAdapter
    private lateinit var loadingDialog: LoadingDialog
    private lateinit var app: App

    /**
     * A tap opens the detail page with request code 555. onActivityResult reloads the list when
     * that code returns, so edits made there show up here.
     */
    private var adapterItemListener: BaseQuickAdapter.OnItemClickListener =
        BaseQuickAdapter.OnItemClickListener { adapter, view, i ->

            val item = adapter.getItem(i) as DeviceManageSecondItem
            val bundle = Bundle()
            bundle.putSerializable("item", item)
            startActivityForResult(DeviceDetailConfigActivity::class.java, bundle, 555)
        }

    override fun getLayoutId(): Int {
        return R.layout.activity_device_manage
    }

    override fun initView() {

        initListener()
        selectLeft = titleList[0]
        selectRight = titleList[1]
        loadingDialog = LoadingDialog(this)
        app = application as App

        sw.setColorSchemeResources(
            android.R.color.holo_green_dark, android.R.color.holo_green_light,
            android.R.color.holo_orange_light, android.R.color.holo_red_light
        )

        // The adapter wraps mList itself, so notifyDataSetChanged after refilling mList is enough
        // to redraw.
        mAdapter = DeviceManageAdapter(mList)
        mAdapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_BOTTOM)

        mAdapter.emptyView = AppUtils.getEmptyView(this, recycleView)

        // A single-column grid in which every position spans 1, so each header row and each device
        // row fills a full line.
        val gridLayoutManager = GridLayoutManager(this, 1)
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return 1
            }
        }

        recycleView.layoutManager = gridLayoutManager
        recycleView.adapter = mAdapter
        // This first menu adapter is replaced later by updateLeftListView whenever the area list
        // changes.
        mMenuAdapter = DropMenuAdapter(this, titleList, this)
        dropDownMenu.setMenuAdapter(mMenuAdapter)
        mAdapter.setOnItemClickListener(adapterItemListener)
        mAdapter.setOnItemLongClickListener(onItemLongClickListener)
    }

    fun initListener() {
        iv_back.setOnClickListener{ finish() }

        // The refresh sends a RequestConfig. The spinner is stopped either by a MessageEvent "8"
        // or, if none arrives, by this 6-second timer, whichever comes first.
        sw.setOnRefreshListener {
            Observable.timer(6000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    // The reset is skipped when the view lookup returns null at the moment the
                    // timer fires.
                    if (sw != null) {
                        sw.isRefreshing = false
                    }
                })

            app.sendRequest(RequestConfig(CLIENT_SESSION, CLIENT_ID).getByte())

        }

        // The action sheet positions 0, 1 and 2 follow the order of the three items in the array.
        iv_edit.setOnClickListener {
            AlertView(
                null,
                null,
                getString(R.string.cancel),
                null,
                arrayOf(getString(R.string.auto_net),
                    getString(R.string.hand_config),
                    getString(R.string.add_area)),
                this@DeviceManageActivity,
                AlertView.Style.ActionSheet,
                OnItemClickListener { o, position ->
                    when (position) {
                        0 -> {
                            // Sends 2487 with an empty JSON body. The reply's isCascade flag then
                            // picks the pairing path in requestSendResponse.
                            app.sendRequest(RequestSend(CLIENT_SESSION, CLIENT_ID, "2487", "0", JSONObject().toString()).byte)
                        }

                        1 -> {
                            startActivity(ManualConfigurationActivity::class.java)
                        }

                        2 -> {
                            showAlertView()
                        }
                    }
                }).show()
        }
    }

    @CheckLogin
    fun showAlertView(){
        DialogUtils.showEditTextDialog(
            this@DeviceManageActivity, getString(
                    R.string.add_area
                ), getString(R.string.input_area_name), getString(R.string.sure),
            object : DialogUtils.DialogSureClickListener {
                override fun onSureClick(input: String) {
                    // Empty input only shows a toast; nothing is sent.
                    if (input.isEmpty()) {
                        ToastUtils.showLong(R.string.not_yet_add_area_name)
                    } else {
                        // Only the name comes from the user; roomAreaId, floorId and desc are
                        // fixed. For input "Kitchen" the body holds roomAreaId "0", floorId "1",
                        // roomName "Kitchen" and desc "1", with keys in HashMap order. A 2305
                        // reply then fetches the area table, and result "302" shows the
                        // name-exists toast.
                        val roomId = "0"
                        val floorId = "1"
                        val roomName = input
                        val desc = "1"
                        val map = HashMap<String, String>()
                        map["roomAreaId"] = roomId
                        map["floorId"] = floorId
                        map["roomName"] = roomName
                        map["desc"] = desc
                        app.sendRequest(
                            RequestSend(
                                CLIENT_SESSION,
                                CLIENT_ID,
                                "2305",
                                "0",
                                JSONObject(map).toString()
                            ).byte
                        )
                    }
                }
            })
    }

    @CheckLogin
    private fun deviceDelete(item: DeviceManageSecondItem){
        // Position -1 is the cancel button, and any other position confirms. Confirming sends 2373
        // with only the deviceId and leaves the loading dialog showing until a later event closes
        // it.
        mAlertDeleteView = AlertView(
            item.devicename, getString(R.string.delete_device),
            getString(R.string.cancel), null,
            arrayOf(getString(R.string.sure)), this,
            AlertView.Style.Alert,
            OnItemClickListener { o, position ->
                if (o== mAlertDeleteView && position == -1) {
                    mAlertDeleteView!!.dismiss()
                } else if (o== mAlertDeleteView && position != -1) {
                    //确定删除设备
                    val map = HashMap<String, String>()
                    map["deviceId"] = item.deviceid
                    loadingDialog.setTipText("加载中...")
                    loadingDialog.show()
                    app.sendRequest(
                        RequestSend(
                            CLIENT_SESSION,
                            CLIENT_ID,
                            "2373",
                            "0",
                            JSONObject(map).toString()
                        ).byte
                    )
                }
            })
        mAlertDeleteView!!.show()
    }

    /**
     * Returning true marks the long press as consumed, so a long press asks for deletion and does
     * not also open the detail page.
     */
    private var onItemLongClickListener: BaseQuickAdapter.OnItemLongClickListener =
        BaseQuickAdapter.OnItemLongClickListener { adapter, view, i ->

            val item = adapter.getItem(i) as DeviceManageSecondItem
            deviceDelete(item)
            true
        }

    /**
     * The position and title are read from the FilterUrl singleton, not from the parameters.
     * Either branch reloads with both filters, so changing one keeps the other. For example,
     * picking area "Kitchen" while the device menu is untouched calls selectDevice("Kitchen",
     * "全部设备").
     */
    override fun onFilterDone(position: Int, positionTitle: String, urlValue: String) {

        dropDownMenu.setPositionIndicatorText(
            FilterUrl.instance().position,
            FilterUrl.instance().positionTitle
        )
        when (FilterUrl.instance().position) {
            0 -> {
                selectLeft = FilterUrl.instance().positionTitle
                selectDevice(selectLeft, selectRight)
            }

            1 -> {
                selectRight = FilterUrl.instance().positionTitle
                selectDevice(selectLeft, selectRight)
            }

            else -> {

            }
        }
        // The menu is closed after every choice, including positions other than 0 and 1.
        dropDownMenu.close()
    }

    /**
     * The first load uses both default titles, which means no area or type filter chosen yet.
     */
    override fun initData() {
        selectDevice(titleList[0], titleList[1])
    }

    override fun getIntent(intent: Intent) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(messageEvent: MessageEvent) {

        // "2" rebuilds the area menu, "7" closes the loading dialog left open by a delete and
        // reloads, and "8" stops the pull-to-refresh spinner and reloads.
        when (messageEvent.send) {
            "2" -> {
                updateLeftListView()
            }

            "7" -> {
                loadingDialog.dismiss()
                selectDevice(selectLeft, selectRight)
            }

            "8" -> {
                sw.isRefreshing = false
                selectDevice(selectLeft, selectRight)
            }
    }
}

    /**
     * Result "0" is handled by the cmd field of the reply data. Result "302" only shows the
     * area-name-exists toast. Any other result is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun requestSendResponse(event: RequestSendEvent) {

        if ("0" == event.result) {

            when (event.data.optString("cmd")) {
                "561" -> {

                    // The 561 value carries deviceId and gatewayName. The device is looked up in
                    // the local table, and only the five columns needed to build a
                    // DeviceManageSecondItem are selected.
                    val itemObject = event.data.optJSONObject("value")
                    mDeviceId = itemObject.optString("deviceId")
                    mGatewayName = itemObject.optString("gatewayName")
                    val deviceList = LitePal
                        .select(
                            "deviceid",
                            "devicename",
                            "roomname",
                            "devicetypeid",
                            "devicesubtype"
                        )
                        .where("deviceid = ?", mDeviceId)
                        .find(TableDevice::class.java)
                    // A device not stored here yet has nothing to show.
                    if (deviceList.isEmpty()) return

                    // The title has the form deviceName(gatewayName), for example "Lamp(Hall)".
                    val title = deviceList[0].deviceName + "(" + mGatewayName + ")"
                    val destructive = getString(R.string.position_success)
                    val cancel = getString(R.string.cancel)
                    val items = arrayOf(getString(R.string.sure))

                    // Confirming opens the detail page without request code 555, so unlike a tap
                    // on a row, returning from it does not reload the list.
                    mView = AlertView(
                        title,
                        destructive, cancel, null,
                        items, this@DeviceManageActivity,
                        AlertView.Style.Alert
                    ){ o, position ->
                        // 判断点击的是取消/确定
                        if (o == mView && position == -1) {
                            //点击取消
                            mView?.dismiss()
                        } else if (o == mView) {
                            //点击确定跳转到详情页面
                            val item = DeviceManageSecondItem()
                            item.deviceid = deviceList[0].deviceId
                            item.devicename = deviceList[0].deviceName
                            item.roomname = deviceList[0].roomName
                            item.devicetypeid = deviceList[0].deviceTypeId
                            item.devicesubtype = deviceList[0].deviceSubType
                            val bundle = Bundle()
                            bundle.putSerializable("item", item)
                            startActivity(DeviceDetailConfigActivity::class.java, bundle)
                        }
                    }

                    mView?.show()
                }

                "2305" -> {
                    // After an area is added, the full roomAreaInfo table is requested. Its reply
                    // goes to requestTableResponse, which rewrites the stored areas.
                    app.sendRequest(RequestTable(CLIENT_SESSION, CLIENT_ID, "roomAreaInfo", JSONObject().toString()).byte)

                }

                "2487" -> {
                    // Only the exact string "1" selects cascade; any other value, including an
                    // empty one, takes the direct pairing path.
                    isCascade = "1" == event.data.optJSONObject("value").optString("isCascade")
                    if(isCascade){
                        requestCascadeGateways()
                    }else{
                        // Direct pairing sends 2432 with functionCode "1" and no gateway, showing
                        // a loading dialog with a 30-second timeout.
                        loadingDialog.setTimeout(30)
                        loadingDialog.setTipText(getString(R.string.connect_net_ing))
                        loadingDialog.show()
                        val params = HashMap<String, String>()
                        params["functionCode"] = "1"
                        app.sendRequest(
                            RequestSend(
                                CLIENT_SESSION,
                                CLIENT_ID,
                                "2432",
                                "0",
                                JSONObject(
                                    params
                                ).toString()
                            ).byte
                        )
                    }
                }

                "2488" -> {
                    // The 2488 value is parsed by Gson into GateManage objects, and their names
                    // fill the action sheet.
                    mJsonArray = event.data.optJSONArray("value")
                    mJsonArray?.let {
                        val list = Gson().fromJson<List<GateManage>>(
                            it.toString(),
                            object : TypeToken<List<GateManage>>() {
                            }.type
                        )
                        // Names are copied in list order, so a position chosen in the sheet
                        // indexes the same entry in list.
                        val strings = arrayOfNulls<String>(list.size)
                        var i = 0
                        while (i < list.size) {
                            strings[i] =
                                list[i].gatewayName
                            i++
                        }
                        val cancel = getString(R.string.cancel)
                        mCascadeView = AlertView(
                            null, null, cancel, null,
                            strings, this@DeviceManageActivity,
                            AlertView.Style.ActionSheet)
                        { o, position ->
                            // 判断点击的是取消
                            if (o == mCascadeView && position == -1) {
                                //点击取消
                                mCascadeView?.dismiss()
                            } else if (o == mCascadeView) {
                            //点击确定
                                //执行配网操作
                                loadingDialog.setTimeout(30)
                                loadingDialog.setTipText(getString(R.string.connect_net_ing))
                                loadingDialog.show()
                                //级联配网
                                val params =
                                    hashMapOf(
                                        "functionCode" to "1",
                                        "gateWayId" to list[position].gatewayId!!
                                    )
                                app.sendRequest(
                                    RequestSend(
                                        CLIENT_SESSION,
                                        CLIENT_ID,
                                        "2432",
                                        "0",
                                        JSONObject(
                                            params
                                        ).toString()
                                    ).byte
                                )
                            }
                        }
                        mCascadeView?.show()
                    }
                }
            }

        } else if ("302" == event.result) {
            ToastUtils.showLong(R.string.area_name_exist)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun requestTableResponse(event: RequestTableEvent) {
        if ("0" == event.result) {
            // Only roomAreaInfo replies are handled. Replies to other queries and non-"0" results
            // are ignored.
            when (event.data.optString("queryInfo")) {
                "roomAreaInfo" -> {
                    val jsonArray = event.data.optJSONArray("value")
                    // A missing value array is treated as having no areas: the list is emptied and
                    // the stored table is cleared through refresh.
                    if (jsonArray == null) {
                        mRoomList.clear()
                        refresh()
                    } else {
                        mRoomList.clear()
                        var i = 0
                        val count = jsonArray.length()
                        while (i < count) {
                            // An entry that is not a JSON object is logged and skipped, and the
                            // remaining entries are still read.
                            try {
                                val item = jsonArray.getJSONObject(i)
                                val roomId = item.optString("roomAreaId")
                                val roomName = item.optString("roomName")
                                val roomData = TableRoomArea()
                                roomData.roomId = roomId
                                roomData.roomName = roomName
                                mRoomList.add(roomData)
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }

                            i++
                        }
                        refresh()
                    }
                }

                else -> {

                }
            }
        }

    }

    /**
     * The stored areas are replaced, the area menu is rebuilt, and MessageEvent "2" is broadcast
     * so that other subscribers rebuild their area menus too. This screen's own onEvent "2" branch
     * rebuilds its menu again on receipt.
     */
    fun refresh() {

        // The table is deleted before saving, so areas missing from the reply do not linger in it.
        LitePal.deleteAll(TableRoomArea::class.java)
        LitePal.saveAll(mRoomList)
        mAdapter.notifyDataSetChanged()

        updateLeftListView()
        val messageEvent = MessageEvent()
        messageEvent.send = "2"
        EventBus.getDefault().post(messageEvent)
    }

    /**
     * A fresh DropMenuAdapter is built and the content view is reset, so the menus are re-created
     * from current data instead of reusing the previous adapter.
     */
    private fun updateLeftListView() {
        mMenuAdapter = null
        dropDownMenu.contentView =
            dropDownMenu.findViewById<View>(R.id.mFilterContentView)
        mMenuAdapter = DropMenuAdapter(this, titleList, this)
        dropDownMenu.setMenuAdapter(mMenuAdapter)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The singleton's selection is cleared so that a later instance of this screen does not
        // read this screen's last choice in onFilterDone.
        FilterUrl.instance().clear()
    }

    private fun requestCascadeGateways() {
        app.sendRequest(RequestSend(CLIENT_SESSION, CLIENT_ID, "2488", "0", JSONObject().toString()).byte)
}

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results from the detail page opened by a tap (code 555) trigger a reload.
        if (requestCode == 555) {
            selectDevice(selectLeft, selectRight)
        }
    }

    /**
     * The SQL text comes from Sql.deviceManageActivity, built from the area title and getRightInfo
     * of the device title. Each row supplies six string columns. The rows are then sorted and
     * grouped by devicetypeid, and each group becomes a header holding its count and one child per
     * device.
     */
    private fun selectDevice(selectLeft: String?, selectRight: String?) {

        // Both lists are cleared first, so the result replaces the previous one instead of adding
        // to it; a query that returns no rows leaves an empty list and the empty view.
        mList.clear()
        mDeviceManageList.clear()
        val sql = Sql()
        var cursor = LitePal.findBySQL(
            //根据当前下拉框的选择条件查询数据
            sql.deviceManageActivity(selectLeft!!, getRightInfo(selectRight))
        )
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    val deviceid =
                        cursor.getString(cursor.getColumnIndex("deviceid"))
                    val devicename =
                        cursor.getString(cursor.getColumnIndex("devicename"))
                    val devicetypeid =
                        cursor.getString(cursor.getColumnIndex("devicetypeid"))
                    val devicesubtype =
                        cursor.getString(cursor.getColumnIndex("devicesubtype"))
                    val roomname =
                        cursor.getString(cursor.getColumnIndex("roomname"))
                    val online = cursor.getString(cursor.getColumnIndex("online"))
                    val deviceManage = DeviceManage()
                    deviceManage.deviceid = deviceid
                    deviceManage.devicename = devicename
                    deviceManage.devicesubtype = devicesubtype
                    deviceManage.devicetypeid = devicetypeid
                    deviceManage.roomname = roomname
                    deviceManage.online = online
                    mDeviceManageList.add(deviceManage)
                } while (cursor.moveToNext())
                cursor.close()
            }
        }

        // The sort compares strings, and groupBy keeps first-seen order, so headers appear in
        // string order. For example, type ids "9", "10" and "9" give header "10" with 1 child,
        // then header "9" with 2 children.
        mDeviceManageList.sortedBy {

            it.devicetypeid
        }.groupBy {
            it.devicetypeid
        }.forEach { (t, u) ->

            val item = DeviceManageFirstItem(t, u.size)

            for (i in u.indices) {
                val itemSec = DeviceManageSecondItem()
                itemSec.deviceid = u[i].deviceid
                itemSec.devicename = u[i].devicename
                itemSec.devicesubtype = u[i].devicesubtype
                itemSec.roomname = u[i].roomname
                itemSec.devicetypeid = u[i].devicetypeid
                itemSec.online = u[i].online
                item.addSubItem(itemSec)
            }

            mList.add(item)
        }

        // expandAll runs after the notify, so every header opens with its devices visible.
        mAdapter.notifyDataSetChanged()
        mAdapter.expandAll()
    }
}
