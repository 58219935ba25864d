/*
 * Builds the device-action list for one scene, lets the user edit each device's action, and sends
 * the finished list to the gateway. getIntent stores the selected devices and scene data, initView
 * wires the adapter to mList, and initData groups the devices by type into expandable header rows
 * with one child row per device. Clicking a child stores it in mOption and sends a
 * "requestFeaOrAttr" query; the reply arrives through EventBus in requestTableResponse, which
 * opens DeviceSettingOneActivity, and onActivityResult writes the edited values back into mOption.
 * The done button turns every child with isSetting true into an action and sends command "2338",
 * and every exit path returns the ids of long-press-deleted devices as result 200.
 */
package com.norlario.smarthome.ui.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.norlario.smarthome.R
import com.norlario.smarthome.adapter.DeviceConfigAdapter
import com.norlario.smarthome.app.App
import com.norlario.smarthome.baselibs.base.BaseActivity
import com.norlario.smarthome.baselibs.utils.AppUtils
import com.norlario.smarthome.baselibs.utils.Const
import com.norlario.smarthome.baselibs.utils.Const.CLIENT_ID
import com.norlario.smarthome.baselibs.utils.Const.CLIENT_SESSION
import com.norlario.smarthome.baselibs.utils.DialogUtils
import com.norlario.smarthome.baselibs.utils.ToastUtils
import com.norlario.smarthome.data.model.Action
import com.norlario.smarthome.data.model.DeviceConfig
import com.norlario.smarthome.data.model.DeviceConfigFirstItem
import com.norlario.smarthome.data.model.DeviceConfigSecondItem
import com.norlario.smarthome.data.model.DeviceScene
import com.norlario.smarthome.data.model.RequestSendEvent
import com.norlario.smarthome.data.model.RequestTableEvent
import com.norlario.smarthome.ui.activity.main.MainActivity
import com.norlario.smarthome.view.LoadingDialog
import com.norlario.smarthome.zigbeegate.RequestSend
import com.norlario.smarthome.zigbeegate.RequestTable
import kotlinx.android.synthetic.main.activity_device_config.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class DeviceConfigActivity : BaseActivity() {
    override fun getIntent(intent: Intent) {
        // The "selectDevice" extra must hold an ArrayList of DeviceScene; a missing extra makes
        // this cast throw, and the element type is not checked here.
        mSelectDeviceList = intent.getSerializableExtra("selectDevice") as ArrayList<DeviceScene>
        mSceneId = intent.getStringExtra("sceneId")
        mSceneName = intent.getStringExtra("sceneName")
        // mImageId is a non-null String, so an absent "imageId" extra throws here rather than
        // leaving null.
        mImageId = intent.getStringExtra("imageId")
    }

    /**
     * Holds DeviceConfigFirstItem headers, each carrying its DeviceConfigSecondItem children, and
     * is the list the adapter displays.
     */
    private val mList = ArrayList<MultiItemEntity>()
    private var mSelectDeviceList = ArrayList<DeviceScene>()
    private var mSceneId: String? = null
    private var mSceneName: String? = null
    private var mImageId = ""
    private lateinit var mAdapter: DeviceConfigAdapter
    /**
     * The child row last clicked, shared by onItemClickListener, requestTableResponse and
     * onActivityResult; because it is lateinit, a table reply or activity result arriving before
     * any click throws.
     */
    private lateinit var mOption: DeviceConfigSecondItem
    private lateinit var mApp: App
    private lateinit var mLoadingDialog: LoadingDialog

    override fun initView() {
        mAdapter = DeviceConfigAdapter(mList)
                .apply {
                    openLoadAnimation()
                    emptyView = AppUtils.getEmptyView(this@DeviceConfigActivity, recycleView)
                }
        mApp = application as App
        mLoadingDialog = LoadingDialog(this@DeviceConfigActivity)

        // A span count of 1 with every item taking 1 span gives a single-column list.
        val manager = GridLayoutManager(this@DeviceConfigActivity, 1)
        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return 1
            }
        }

        recycleView.layoutManager = manager
        recycleView.adapter = mAdapter
        mAdapter.setOnItemClickListener(onItemClickListener)
        mAdapter.setOnItemLongClickListener(onItemLongClickListener)
        mAdapter.setOnItemChildClickListener(onItemChildClickListener)
        // This second call replaces the default animation chosen in the apply block with the
        // scale-in one.
        mAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN)
    }

    override fun initData() {
        tv_name.text = mSceneName
        // mImageId must be a decimal integer string, or toInt throws NumberFormatException.
        image.setImageResource(Const.getSceneSmallImage(mImageId.toInt()))
        // groupBy keeps first-seen key order, so headers come out in sorted string order of
        // devicetypeid; for ids "2", "11", "2" the groups are "11" then "2".
        val map = mSelectDeviceList.sortedBy { it.devicetypeid }.groupBy { it.devicetypeid }
        for ((key, value) in map) {
            val expandableItem = DeviceConfigFirstItem(key)
            for (i in value.indices) {
                val item = DeviceConfigSecondItem()
                item.controldeviceid = value[i].controldeviceid
                item.deviceid = value[i].deviceid
                item.devicetypeid = value[i].devicetypeid
                // Type "11" is always flagged as a third-party device, which makes
                // requestTableResponse keep the gateway's featureValue for it.
                item.isthirddevice = if (value[i].devicetypeid == "11") "1" else value[i].isthirddevice
                item.originaltypeid = value[i].originaltypeid
                item.devicename = value[i].devicename
                item.roomname = value[i].roomname
                item.isSetting = false
                item.deviceOrigin = value[i].deviceOrigin
                item.featureType = value[i].featureType
                item.featureValue = value[i].featureValue
                item.delayTime = value[i].delayTime
                item.isSetting = value[i].isSetting
                expandableItem.addSubItem(item)
            }
            mList.add(expandableItem)
        }
        // Expanding after the refresh puts each child directly below its header, so adapter
        // positions count header and child rows together.
        mAdapter.notifyDataSetChanged()
        mAdapter.expandAll()
        initListener()
    }

    override fun onBackPressed() {
        setDelList()
        super.onBackPressed()
    }

    /**
     * Returns the ids removed by long press under "del" with result code 200, then closes the
     * screen.
     */
    private fun setDelList() {
        val intent = Intent()
        intent.putExtra("del", delList)
        setResult(200, intent)
        finish()
    }

    /**
     * Remembers the clicked child in mOption and queries the gateway with type "2" for its
     * controldeviceid; the loading dialog stays up until requestTableResponse dismisses it.
     */
    private var onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
        override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
            mOption = adapter.getItem(position) as DeviceConfigSecondItem
            val map = HashMap<String, String>()
            map["controlDeviceId"] = mOption.controldeviceid
            map["type"] = "2"
            mLoadingDialog.show()
            mApp.sendRequest(RequestTable(CLIENT_SESSION, CLIENT_ID, "requestFeaOrAttr", JSONObject(map).toString()).byte)
        }
    }

    /**
     * Collects controldeviceid of each row the user confirmed deleting, returned to the caller by
     * setDelList.
     */
    val delList = ArrayList<String>()
    private var onItemLongClickListener = object : BaseQuickAdapter.OnItemLongClickListener {
        override fun onItemLongClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int): Boolean {
            // A group header row takes no long press.
            val data = adapter.getItem(position) as? DeviceConfigSecondItem ?: return false
            DialogUtils.showAlertDialog(this@DeviceConfigActivity, "确认删除？", DialogUtils.DialogSureClickListener {
                // The id is recorded and the row removed only after the user confirms the dialog.
                delList.add(data.controldeviceid)
                adapter.remove(position)
            })
            return true
        }
    }

    private var onItemChildClickListener = object : BaseQuickAdapter.OnItemChildClickListener {
        override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
            // The direction of the toggle is read from the header's current button label, not from
            // the children's values.
            val tv = adapter.getViewByPosition(recycleView, position, R.id.open) as TextView
            val data = adapter.getItem(position) as DeviceConfigFirstItem
            if (view.id == R.id.open) {
                // A label of "设备全开" sets every child to featureType "5" with value "0" and
                // switches the label to "设备全关"; any other label sets value "1" and switches it
                // back.
                if ("设备全开" == tv.text) {
                    data.config = "设备全关"
                    data.subItems.forEach {
                        it.featureType = "5"
                        it.featureValue = "0"
                        // isSetting true is what makes the done button include these children as
                        // actions.
                        it.isSetting = true
                    }
                } else {
                    data.config = "设备全开"
                    data.subItems.forEach {
                        it.featureType = "5"
                        it.featureValue = "1"
                        it.isSetting = true
                    }
                }
            }
            // Full refresh so both the header label and every child row redraw.
            adapter.notifyDataSetChanged()
        }
    }

    private fun initListener() {
        // The back icon and the add-device button both end the screen through setDelList, so the
        // caller always receives the deleted ids.
        iv_back.setOnClickListener {
            setDelList()
        }

        tv_add_device.setOnClickListener {
            setDelList()
        }

        tv_done.setOnClickListener {
            // Only children marked isSetting become actions; headers are recognised by
            // TYPE_LEVEL_0 and only their sub-items are visited.
            val actionList = ArrayList<Action>()
            mList.forEach {
                if (it.itemType == DeviceConfigAdapter.TYPE_LEVEL_0) {
                    val dev = it as DeviceConfigFirstItem
                    dev.subItems.forEach { option ->
                        if (option.isSetting) {
                            val action = Action()
                            action.controlDeviceId = option.controldeviceid
                            action.deviceOrigin = option.deviceOrigin
                            action.featureType = option.featureType
                            action.delayTime = option.delayTime
                            action.featureValue = option.featureValue
                            actionList.add(action)
                        }
                    }
                }
            }

            // Payload shape is {"actionId": sceneId, "actionType": "2", "actionList": [...]}; a
            // JSONException is only logged, so whatever was put before it is still sent.
            val actionObject = JSONObject()
            try {
                actionObject.put("actionId", mSceneId)
                actionObject.put("actionType", "2")
                val jsonArray = JSONArray()
                for (i in actionList.indices) {
                    val jsonObject = JSONObject()
                    jsonObject.put("controlDeviceId", actionList[i].controlDeviceId)
                    jsonObject.put("deviceOrigin", actionList[i].deviceOrigin)
                    jsonObject.put("featureType", actionList[i].featureType)
                    jsonObject.put("delayTime", actionList[i].delayTime)
                    jsonObject.put("featureValue", actionList[i].featureValue)
                    jsonArray.put(jsonObject)
                }
                actionObject.put("actionList", jsonArray)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            // The dialog stays up until a reply with cmd "2338" reaches requestSendResponse.
            mLoadingDialog.show()
            // Strip escaping so that nested JSON values are sent as objects rather than quoted strings
            mApp.sendRequest(RequestSend(CLIENT_SESSION, CLIENT_ID, "2338", "0",
                    actionObject.toString()
                            .replace("\\", "")
                            .replace("\"{\"", "{\"")
                            .replace("\"}\"", "\"}")).byte)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun requestSendResponse(event: RequestSendEvent) {
        // A reply to command "2338" dismisses the loading dialog. A result other than "0" shows
        // a failure toast.
        if ("0" == event.result) when (event.data.optString("cmd")) {
            "2338" -> {
                mLoadingDialog.dismiss()
                ToastUtils.showLong(R.string.add_success)
                // CLEAR_TOP with SINGLE_TOP removes every activity above MainActivity and hands
                // the intent to the existing instance.
                val intent = Intent(this@DeviceConfigActivity, MainActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                startActivity(intent)
            }
        } else if ("2338" == event.data.optString("cmd")) {
            mLoadingDialog.dismiss()
            ToastUtils.showLong("保存失败")
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun requestTableResponse(event: RequestTableEvent) {
        // Replies with another result or queryInfo are ignored and leave the loading dialog
        // showing, as does an empty value array.
        if (event.result == "0") {
            if ("requestFeaOrAttr" == event.data.optString("queryInfo")) {
                val valueArray = event.data.optJSONArray("value")
                val size = valueArray.length()
                // Only the first element of the response starts DeviceSettingOneActivity, whose
                // result is written back into mOption.
                for (i in 0 until size) {
                    try {
                        val jsonObject = valueArray.getJSONObject(i)
                        val featureType = jsonObject.optString("featureType")
                        // isthirddevice must parse as an integer; for "1" the gateway's
                        // featureValue is kept, for "0" it becomes "0".
                        val featureValue = if (mOption.isthirddevice.toInt() > 0) jsonObject.optString("featureValue") else "0"
                        val config = DeviceConfig()
                        config.controlDeviceId = mOption.controldeviceid
                        config.featureType = featureType
                        config.featureValue = featureValue
                        // featureValue carries the gateway's value and featureRealValue carries
                        // the value currently chosen for this child; onActivityResult reads
                        // featureRealValue back.
                        config.featureRealValue = mOption.featureValue
                        config.delayTime = mOption.delayTime
                        config.isSelect = mOption.isSetting

                        val bundle = Bundle()
                        bundle.putString("deviceName", mOption.devicename)
                        bundle.putString("deviceOrigin", mOption.originaltypeid)
                        bundle.putString("isThirdDevice", mOption.isthirddevice)
                        bundle.putSerializable("deviceConfigList", config)
                        mLoadingDialog.dismiss()
                        startActivityForResult(DeviceSettingOneActivity::class.java, bundle, 100)
                        // If reading an element throws JSONException the loop moves on to the next
                        // element instead of stopping.
                        break
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // resultCode is not checked, so any returned intent for request 100 updates mOption; the
        // "deviceConfig" extra must be a DeviceConfig or the cast throws.
        if (requestCode == 100 && data != null) {
            val config = data.getSerializableExtra("deviceConfig") as DeviceConfig
            mOption.isSetting = config.isSelect
            mOption.featureType = config.featureType
            // The edited value comes back in featureRealValue and becomes the child's
            // featureValue, the field the done button sends.
            mOption.featureValue = config.featureRealValue
            mOption.delayTime = config.delayTime
            mAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Supplies the layout holding recycleView, tv_name, image and the buttons referenced through
     * synthetic properties.
     */
    override fun getLayoutId(): Int = R.layout.activity_device_config

}
