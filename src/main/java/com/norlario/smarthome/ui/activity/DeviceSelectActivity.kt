/*
 * Lets the user pick devices for a scene. Devices are read from the local LitePal database with a
 * SQL query filtered by an area title and a device title, then grouped by room into expandable
 * header and child rows. Rows are shown as selected when the scene's incoming action list already
 * names them. Row taps, select-all, clear-all and the configuration screen's result all update
 * both the row flags and mActionShowList, and getSum recounts the checked rows after each change.
 * The done button passes the checked devices and their settings to DeviceConfigActivity, and the
 * filter state kept in the FilterUrl singleton is cleared when the screen is destroyed.
 */
package com.norlario.smarthome.ui.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.text.TextUtils
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.norlario.smarthome.R
import com.norlario.smarthome.adapter.DeviceSceneSelectAdapter
import com.norlario.smarthome.adapter.DropMenuAdapter
import com.norlario.smarthome.baselibs.base.BaseActivity
import com.norlario.smarthome.baselibs.utils.AppUtils
import com.norlario.smarthome.baselibs.utils.Const
import com.norlario.smarthome.data.model.Action
import com.norlario.smarthome.data.model.DeviceScene
import com.norlario.smarthome.data.model.DeviceSelectFirstItem
import com.norlario.smarthome.data.model.DeviceSelectSecondItem
import com.norlario.smarthome.data.sql.Sql
import com.norlario.smarthome.view.filterview.entity.FilterUrl
import com.norlario.smarthome.view.filterview.interfaces.OnFilterDoneListener
import kotlinx.android.synthetic.main.device_select.*
import org.litepal.LitePal

class DeviceSelectActivity : BaseActivity(), OnFilterDoneListener {
    private var mSceneName: String? = null
    private var mImageId: String? = null
    /**
     * Index 0 is the area menu title and index 1 the device menu title. They are also the starting
     * values of selectLeft and selectRight, so they become the arguments of the first query.
     */
    private var titleList = arrayOf("全部区域", "全部设备")
    /**
     * Grouped header rows handed to the adapter. selectDevice rebuilds it from scratch, so it only
     * ever holds devices that match the current filters.
     */
    private val mList = ArrayList<MultiItemEntity>()
    private var selectLeft = ""
    private var selectRight = ""
    private lateinit var mAdapter: DeviceSceneSelectAdapter
    private var mDropMenuAdapter: DropMenuAdapter? = null
    /**
     * Flat list of visible devices from the last query, kept before they are grouped by room.
     */
    private val mDeviceList = ArrayList<DeviceScene>()
    /**
     * Scene actions matched to devices by controlDeviceId. The list survives filter changes and is
     * used to restore each device's selection and settings whenever the rows are rebuilt.
     */
    private var mActionShowList = ArrayList<Action>()
    private var mSceneId: String? = null
    /**
     * 有多少个设备被选择
     */
    private var sum = 0

    override fun getLayoutId() = R.layout.device_select

    /**
     * The scene id, name and image id are only stored here so they can be forwarded when done is
     * tapped. The "size" extra fills the counter until the first getSum call replaces it.
     */
    override fun getIntent(intent: Intent) {
        mSceneId = intent.getStringExtra("sceneId")
        mSceneName = intent.getStringExtra("sceneName")
        mImageId = intent.getStringExtra("imageId")
        val size = intent.getStringExtra("size")
        mActionShowList = intent.getSerializableExtra("actionList") as ArrayList<Action>
        tv_num.text = size
    }

    override fun initView() {
        selectLeft = titleList[0]
        selectRight = titleList[1]
        mAdapter = DeviceSceneSelectAdapter(mList)
        mAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN)
        mAdapter.emptyView = AppUtils.getEmptyView(this, recycleView)
        // Every position spans 1 of 1 column, so the grid behaves like a single-column list.
        val gridLayoutManager = GridLayoutManager(this, 1)
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return 1
            }
        }
        recycleView.layoutManager = gridLayoutManager
        recycleView.adapter = mAdapter
        mDropMenuAdapter = DropMenuAdapter(this, titleList, this)
        dropDownMenu.setMenuAdapter(mDropMenuAdapter)
        mAdapter.setOnItemClickListener(onItemClickListener)
    }

    /**
     * The position and title are read from the FilterUrl singleton rather than from the
     * parameters. Position 0 changes the area filter and position 1 the device filter, and both
     * reload and recount the rows; any other position only updates the indicator text and closes
     * the menu.
     */
    override fun onFilterDone(position: Int, positionTitle: String, urlValue: String) {
        dropDownMenu.setPositionIndicatorText(FilterUrl.instance().position, FilterUrl.instance().positionTitle)
        when (FilterUrl.instance().position) {
            0 -> {
                selectLeft = FilterUrl.instance().positionTitle
                selectDevice(selectLeft, selectRight)
                getSum()
            }
            1 -> {
                selectRight = FilterUrl.instance().positionTitle
                selectDevice(selectLeft, selectRight)
                getSum()
            }
            else -> {
            }
        }
        dropDownMenu.close()
    }

    override fun initData() {
        selectDevice(titleList[0], titleList[1])
        initListener()
    }

    /**
     * iv_back finishes the screen without returning anything to its caller.
     */
    private fun initListener() {
        iv_back.setOnClickListener {
            finish()
        }
        // This only changes rows that match the current filter, but it empties the whole
        // mActionShowList, so actions for devices hidden by the filter are dropped too. It also
        // clears isSetting on the rows it touches.
        tv_un_select_all.setOnClickListener {
            iv_un_select_all.setImageResource(R.mipmap.icon_select)
            iv_select_all.setImageResource(R.mipmap.icon_un_select)
            for (i in mList.indices) {
                if (mList[i].itemType == DeviceSceneSelectAdapter.TYPE_LEVEL_0) {
                    for (j in (mList[i] as DeviceSelectFirstItem).subItems.indices) {
                        (mList[i] as DeviceSelectFirstItem).subItems[j].isSelect = false
                        (mList[i] as DeviceSelectFirstItem).subItems[j].isSetting = false
                    }
                }
            }
            mAdapter.notifyDataSetChanged()
            mActionShowList.clear()
            getSum()
        }
        // A new Action carrying only the device id is added for each listed device that has none
        // yet. Existing actions keep their configuration, and isSetting is not changed.
        tv_select_all.setOnClickListener {
            iv_un_select_all.setImageResource(R.mipmap.icon_un_select)
            iv_select_all.setImageResource(R.mipmap.icon_select)
            val tmpList = ArrayList<Action>()
            for (i in mList.indices) {
                if (mList[i].itemType == DeviceSceneSelectAdapter.TYPE_LEVEL_0) {
                    for (j in (mList[i] as DeviceSelectFirstItem).subItems.indices) {
                        // Only add an action for devices that do not have one yet
                        if (mActionShowList.none { it.controlDeviceId == (mList[i] as DeviceSelectFirstItem).subItems[j].controldeviceid }) {
                            val tmpAction = Action()
                            tmpAction.controlDeviceId = (mList[i] as DeviceSelectFirstItem).subItems[j].controldeviceid
                            tmpList.add(tmpAction)
                        }
                        (mList[i] as DeviceSelectFirstItem).subItems[j].isSelect = true
                    }
                }
            }
            mActionShowList.addAll(tmpList)
            mAdapter.notifyDataSetChanged()
            getSum()
        }
        // Copies every checked row, in room order and with its feature settings, into plain
        // DeviceScene objects. Request code 200 is the one that onActivityResult checks for.
        tv_done.setOnClickListener {
            val tmpList = ArrayList<DeviceScene>()
            for (i in mList.indices) {
                if (mList[i].itemType == DeviceSceneSelectAdapter.TYPE_LEVEL_0) {
                    for (j in (mList[i] as DeviceSelectFirstItem).subItems.indices) {
                        if ((mList[i] as DeviceSelectFirstItem).subItems[j].isSelect) {
                            val deviceScene = DeviceScene()
                            deviceScene.controldeviceid = (mList[i] as DeviceSelectFirstItem).subItems[j].controldeviceid
                            deviceScene.devicename = (mList[i] as DeviceSelectFirstItem).subItems[j].devicename
                            deviceScene.roomname = (mList[i] as DeviceSelectFirstItem).subItems[j].roomname
                            deviceScene.devicetypeid = (mList[i] as DeviceSelectFirstItem).subItems[j].devicetypeid
                            deviceScene.isthirddevice = (mList[i] as DeviceSelectFirstItem).subItems[j].isthirddevice
                            deviceScene.deviceOrigin = (mList[i] as DeviceSelectFirstItem).subItems[j].deviceOrigin
                            deviceScene.featureType = (mList[i] as DeviceSelectFirstItem).subItems[j].featureType
                            deviceScene.featureValue = (mList[i] as DeviceSelectFirstItem).subItems[j].featureValue
                            deviceScene.delayTime = (mList[i] as DeviceSelectFirstItem).subItems[j].delayTime
                            deviceScene.isSetting = (mList[i] as DeviceSelectFirstItem).subItems[j].isSetting
                            tmpList.add(deviceScene)
                        }
                    }
                }
            }
            val bundle = Bundle()
            bundle.putString("sceneId", mSceneId)
            bundle.putSerializable("selectDevice", tmpList)
            bundle.putString("sceneName", mSceneName)
            bundle.putString("imageId", mImageId)
            startActivityForResult(DeviceConfigActivity::class.java, bundle, 200)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result code is accepted as long as data is present, and devices whose ids are listed
        // under "del" are deselected and lose their actions.
        if (requestCode == 200 && data != null) {
            // Ids of devices that the configuration screen sends back for removal.
            val del = data.getStringArrayListExtra("del")
            // The actions are removed first so that a later selectDevice call does not mark these
            // devices as selected again.
            mActionShowList.removeAll { del.contains(it.controlDeviceId) }
            for (i in mList.indices) {
                if (mList[i].itemType == DeviceSceneSelectAdapter.TYPE_LEVEL_0) {
                    for (j in (mList[i] as DeviceSelectFirstItem).subItems.indices) {
                        for (s in del) {
                            if ((mList[i] as DeviceSelectFirstItem).subItems[j].controldeviceid == s) {
                                (mList[i] as DeviceSelectFirstItem).subItems[j].isSelect = false
                            }
                        }
                    }
                }
            }
            mAdapter.notifyDataSetChanged()
            getSum()
        }
    }

    /**
     * Tapping a device row toggles it. Deselecting removes every action with that id, while
     * selecting appends a blank action that carries only the id. The icon is set on the visible
     * view directly and the whole list is then refreshed.
     */
    private val onItemClickListener = BaseQuickAdapter.OnItemClickListener { baseQuickAdapter, view, i ->
        val selectItem = baseQuickAdapter.getItem(i) as DeviceSelectSecondItem
        val ivSelect = baseQuickAdapter.getViewByPosition(recycleView, i, R.id.iv_select) as ImageView
        if (selectItem.isSelect) {
            selectItem.isSelect = false
            val list = mActionShowList.filter {
                it.controlDeviceId != selectItem.controldeviceid
            }
            mActionShowList.clear()
            mActionShowList.addAll(list)
            ivSelect.setImageResource(R.mipmap.icon_un_select)
        } else {
            selectItem.isSelect = true
            val action = Action()
            action.controlDeviceId = selectItem.controldeviceid
            mActionShowList.add(action)
            ivSelect.setImageResource(R.mipmap.icon_select)
        }
        baseQuickAdapter.notifyDataSetChanged()
        getSum()
    }

    /**
     * Counts the checked child rows in the currently filtered list only. For example, if two rooms
     * have 3 and 1 devices checked, the counter shows 4, even when other checked devices are
     * hidden by a filter.
     */
    private fun getSum() {
        for (i in mList.indices) {
            if (mList[i].itemType == DeviceSceneSelectAdapter.TYPE_LEVEL_0) {
                for (j in (mList[i] as DeviceSelectFirstItem).subItems.indices) {
                    if ((mList[i] as DeviceSelectFirstItem).subItems[j].isSelect) {
                        sum++
                    }
                }
            }
        }
        tv_num.text = sum.toString()
        // sum is a field used as the running total, so it must go back to 0 or the next call would
        // add to the old count.
        sum = 0
    }

    /**
     * Rebuilds mDeviceList and mList for the given filter titles. It needs mAdapter, which is
     * lateinit, so initView must have run before it is called.
     */
    private fun selectDevice(left: String, right: String) {
        mList.clear()
        mDeviceList.clear()
        val sql = Sql()
        // Sql builds the query text from the area title and the value that Const.getRightInfo
        // returns for the device title.
        val cursor = LitePal.findBySQL(sql.smartfragmentscenerefer(left, Const.getRightInfo(right)))
        if (cursor != null && cursor.moveToFirst()) {
            do {
                val controlDeviceId = AppUtils.getRawName(cursor, "controldeviceid")
                val deviceId = AppUtils.getRawName(cursor, "deviceid")
                val deviceName = AppUtils.getRawName(cursor, "devicename")
                val deviceOrigin = AppUtils.getRawName(cursor, "originaltypeid")
                val deviceType = cursor.getString(cursor.getColumnIndex("devicetypeid"))
                val visible = cursor.getString(cursor.getColumnIndex("visible"))
                var roomName = AppUtils.getRawName(cursor, "roomname")
                if (TextUtils.isEmpty(roomName)) {
                    roomName = ""
                }
                val isThirdDevice = cursor.getString(cursor.getColumnIndex("isthirddevice"))

                val device = DeviceScene()
                device.controldeviceid = controlDeviceId
                device.deviceid = deviceId
                device.originaltypeid = deviceOrigin
                device.devicetypeid = deviceType
                device.devicename = deviceName
                device.roomname = roomName
                device.isthirddevice = isThirdDevice
                // Rows are built for every record, but only those whose visible column equals "1"
                // are kept.
                if (visible == "1") {
                    mDeviceList.add(device)
                }
            } while (cursor.moveToNext())
            cursor.close()
        }
        // Empty room names are given a single fixed label, so devices without a room end up
        // together under one header.
        for (i in mDeviceList.indices) {
            if (TextUtils.isEmpty(mDeviceList[i].roomname)) {
                mDeviceList[i].roomname = "其他"
            }
        }
        // Copies each matching action's settings onto its device and marks it selected and set. If
        // several actions share the same id, the last one in the list wins.
        for (device in mDeviceList) {
            for (action in mActionShowList) {
                if (device.controldeviceid == action.controlDeviceId) {
                    device.deviceOrigin = action.deviceOrigin
                    device.featureType = action.featureType
                    device.featureValue = action.featureValue
                    device.delayTime = action.delayTime
                    device.isSelect = true
                    device.isSetting = true
                }
            }
        }
        // groupBy keeps the order in which room names first appear, so the room headers follow the
        // order of the query results.
        val groupMap = mDeviceList.groupBy { it.roomname }
        groupMap.forEach{
            val firstItem = DeviceSelectFirstItem(it.key)
            for (m in 0 until it.value.size) {
                val secondItem = DeviceSelectSecondItem()
                secondItem.isthirddevice = it.value[m].isthirddevice
                secondItem.roomname = it.value[m].roomname
                secondItem.controldeviceid = it.value[m].controldeviceid
                secondItem.deviceid = it.value[m].deviceid
                secondItem.devicename = it.value[m].devicename
                secondItem.devicetypeid = it.value[m].devicetypeid
                // The row's deviceOrigin comes from originaltypeid, not from the action's
                // deviceOrigin copied onto the device above.
                secondItem.deviceOrigin = it.value[m].originaltypeid
                secondItem.featureType = it.value[m].featureType
                secondItem.featureValue = it.value[m].featureValue
                secondItem.delayTime = it.value[m].delayTime
                secondItem.isSelect = it.value[m].isSelect
                secondItem.isSetting = it.value[m].isSetting
                firstItem.addSubItem(secondItem)
            }
            mList.add(firstItem)
        }
        mAdapter.notifyDataSetChanged()
        // Expanding runs after the refresh so that every room's child rows are shown at once.
        mAdapter.expandAll()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the shared filter state so that the next screen using FilterUrl starts without
        // this screen's choice.
        FilterUrl.instance().clear()
    }
}
