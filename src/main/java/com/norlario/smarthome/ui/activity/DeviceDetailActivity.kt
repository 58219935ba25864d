/*
 * Lets the user rename a device and pick its room, sends the change to the gateway as command
 * 2482, and writes it to the local LitePal tables once the gateway answers. getIntent fills the
 * name and room labels from the extras. initData loads every room and wires the name dialog, the
 * room picker and the done button. requestSendResponse takes the reply as an EventBus subscriber.
 * The reply handler reads the labels and roomAreaId again rather than the sent map, so the stored
 * values are what the labels show when the reply arrives.
 */
package com.norlario.smarthome.ui.activity

import android.content.Intent
import android.text.TextUtils

import com.norlario.smarthome.R
import com.norlario.smarthome.app.App
import com.norlario.smarthome.baselibs.base.BaseActivity
import com.norlario.smarthome.baselibs.utils.Const
import com.norlario.smarthome.baselibs.utils.DialogUtils
import com.norlario.smarthome.baselibs.utils.ToastUtils
import com.norlario.smarthome.data.model.MessageEvent
import com.norlario.smarthome.data.model.RequestSendEvent
import com.norlario.smarthome.data.model.TableControlDevice
import com.norlario.smarthome.data.model.TableDevice
import com.norlario.smarthome.data.model.TableRoomArea
import com.norlario.smarthome.view.LoadingDialog
import com.norlario.smarthome.view.alertview.AlertView
import com.norlario.smarthome.zigbeegate.RequestSend

import kotlinx.android.synthetic.main.activity_device_detail.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import org.litepal.LitePal

class DeviceDetailActivity : BaseActivity() {

    private lateinit var app: App
    private lateinit var loadDialog: LoadingDialog
    /**
     * Holds the room rows used to turn a picked room name back into its id.
     */
    private var roomAllList = ArrayList<TableRoomArea>()
    private var controlDeviceId = ""
    private var deviceName = ""
    private var roomName = ""
    /**
     * Set only when the room label matches a room. In the no-room branch the map gets "0" but this
     * field keeps its previous value.
     */
    private var roomAreaId = ""

    override fun getIntent(intent: Intent) {
        controlDeviceId = intent.getStringExtra("controlDeviceId")
        deviceName = intent.getStringExtra("deviceName")
        roomName = intent.getStringExtra("roomName")
        // Empty extras show placeholder strings, and the done button treats those placeholders as
        // "nothing entered".
        tv_name.text = if (TextUtils.isEmpty(deviceName)) getString(R.string.input_device_name) else deviceName
        tv_room.text = if (TextUtils.isEmpty(roomName)) getString(R.string.add_area) else roomName
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_device_detail
    }

    override fun initView() {
        iv_back.setOnClickListener { finish() }
        app = application as App
        loadDialog = LoadingDialog(this)
    }

    /**
     * Room names in the same order as roomAllList, so an action-sheet position indexes both lists
     * alike.
     */
    var list = ArrayList<String>()

    override fun initData() {
        val roomAll = LitePal.findAll(TableRoomArea::class.java)
        roomAllList.addAll(roomAll)
        if (roomAll.size > 0) {
            for (area in roomAll) {
                list.add(area.roomName)
            }
        }
        re_name.setOnClickListener {
            DialogUtils.showEditTextDialog(this, "设备名称", getString(R.string.input_device_name), "", DialogUtils.DialogSureClickListener { t ->
                tv_name.text = t
            })
        }
        re_room.setOnClickListener {
            val alertView = AlertView(null, null, getString(R.string.cancel), null, list.toTypedArray(),
                    this, AlertView.Style.ActionSheet,
                    { _, position ->
                        if (position != -1) tv_room.text = list[position]
                    })
            alertView.show()
        }
        tv_done.setOnClickListener {
            // Rejects a name that is empty or still equals the placeholder, for example when the
            // extra was empty and the user never edited it.
            if (TextUtils.isEmpty(tv_name.text.toString()) || getString(R.string.input_device_name) == tv_name.text.toString()) {
                ToastUtils.showLong(R.string.not_yet_input_device_name)
                return@setOnClickListener
            }
            val map = HashMap<String, String>()
            map["type"] = "1"
            map["ID"] = controlDeviceId
            map["deviceName"] = tv_name.text.toString()
            when {
                // With no room chosen, the gateway gets "0" and the label is cleared, so the reply
                // handler stores an empty room name.
                getString(R.string.add_area) == tv_room.text.toString() || TextUtils.isEmpty(tv_room.text.toString()) -> {
                    map["roomAreaId"] = "0"
                    tv_room.text = ""
                }
                // Resolve the selected room name to its id
                else -> for (area in roomAllList) {
                    // Matches by name, so with duplicate room names the first row wins. If nothing
                    // matches, the map has no roomAreaId key.
                    if (area.roomName == tv_room.text.toString()) {
                        roomAreaId = area.roomId
                        map["roomAreaId"] = area.roomId
                        break
                    }
                }
            }
            loadDialog.show()
            // The map becomes the JSON payload, for example
            // {"type":"1","ID":...,"deviceName":...,"roomAreaId":"0"}, sent as raw bytes through
            // the application object.
            val requestSend = RequestSend(Const.CLIENT_SESSION, Const.CLIENT_ID, "2482", "0", JSONObject(map).toString())
            app.sendRequest(requestSend.byte)
        }
    }

    /**
     * Runs off the main thread, yet reads the label texts and calls finish from here.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun requestSendResponse(event: RequestSendEvent) {
        // Only a result of "0" is acted on. The loading dialog is dismissed on this path alone.
        if ("0" == event.result) {
            loadDialog.dismiss()
            if ("2482" == event.data.optString("cmd")) {
                val id = event.data.optJSONObject("value").optString("ID")
                // A reply ID of "0" updates only the control-device rows. Any other ID also
                // updates the TableDevice row whose deviceid equals that ID.
                if ("0" == id) {
                    val tableControlDevice = TableControlDevice()
                    tableControlDevice.deviceName = tv_name.text.toString()
                    tableControlDevice.roomId = roomAreaId
                    tableControlDevice.roomName = tv_room.text.toString()
                    // updateAll writes the set fields to every row matching the condition.
                    tableControlDevice.updateAll("controldeviceid = ?", controlDeviceId)
                    val msg = MessageEvent()
                    msg.send = "6"
                    EventBus.getDefault().post(msg)
                } else {
                    val tableDeviceU = TableDevice()
                    tableDeviceU.deviceName = tv_name.text.toString()
                    tableDeviceU.roomId = roomAreaId
                    tableDeviceU.roomName = tv_room.text.toString()
                    tableDeviceU.updateAll("deviceid = ?", id)

                    val tableControlDeviceU = TableControlDevice()
                    tableControlDeviceU.deviceName = tv_name.text.toString()
                    tableControlDeviceU.roomId = roomAreaId
                    tableControlDeviceU.roomName = tv_room.text.toString()
                    tableControlDeviceU.updateAll("controldeviceid = ?", controlDeviceId)

                    val msg = MessageEvent()
                    msg.send = "6"
                    EventBus.getDefault().post(msg)
                }
                val intent = Intent()
                intent.putExtra("deviceName", tv_name.text.toString())
                intent.putExtra("roomName", tv_room.text.toString())
                // Hands the new name and room back to the caller under result code 200.
                setResult(200, intent)
                finish()
            }
        }
    }
}
