/*
 * Lets the user manage a remote control's custom keys through the gateway: it loads the keys, lets
 * each one be learned, renamed or deleted, and saves all changes in one request. On opening,
 * command 2511 is sent, and its reply fills `list` with the keys plus a trailing placeholder item
 * used to add new slots. Taps start a learn flow (2509, then 2510 tests for each scheme) driven by
 * dialogs and by `requestSendResponse`, which receives gateway replies on the main thread. Each
 * change sets an entry's `type` and queues it in `modifyList`, which the footer's save button
 * sends as command 2513; the reply to that closes the screen.
 */
package com.norlario.smarthome.ui.activity

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.norlario.smarthome.R
import com.norlario.smarthome.adapter.RcSelectCustomTypeEditAdapter
import com.norlario.smarthome.app.App
import com.norlario.smarthome.baselibs.app.AppManager
import com.norlario.smarthome.baselibs.base.BaseActivity
import com.norlario.smarthome.baselibs.utils.Const
import com.norlario.smarthome.baselibs.utils.DialogUtils
import com.norlario.smarthome.data.model.AcCustom
import com.norlario.smarthome.data.model.RequestSendEvent
import com.norlario.smarthome.view.LoadingDialog
import com.norlario.smarthome.zigbeegate.RequestSend
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.android.synthetic.main.activity_remote_control_select_custom_type.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray
import org.json.JSONObject

/**
 * 遥控器自定义按键编辑：学习、重命名、删除按键
 */
class RcSelectCustomTypeEditActivity : BaseActivity() {
    /**
     * Tapping the last item, the placeholder, inserts a blank new key just before it, so the
     * placeholder stays last; any other tap starts learning for that slot. `index` records the
     * tapped slot so that a later learn result is written to it.
     */
    @SuppressLint("SetTextI18n")
    private val onItemClickListener =
        BaseQuickAdapter.OnItemClickListener { adapter, view, i ->
            val item = adapter.getItem(i) as AcCustom
            index = i
            if (i == list.size - 1) {
                val acAddCustom = AcCustom()
                acAddCustom.isAddNew = true
                list.add(list.size - 1, acAddCustom)
                adapter.notifyDataSetChanged()
            } else {
                // Slots are numbered from one, so slot 0 learns as "key1".
                pos = i + 1
                showAcStart(pos)
            }
        }
    /**
     * Handles each key's delete icon and its name area.
     */
    private val onItemChildClickListener =
        BaseQuickAdapter.OnItemChildClickListener { adapter, view, i ->
            val item = adapter.getItem(i) as AcCustom
            when (view.id) {
                // A key added in this session is only dropped from the list and the queue, while a
                // loaded key is queued with type "2" so the save request asks the gateway to
                // delete it.
                R.id.iv_delete -> if (item.isAddNew) {
                    // Unqueues every entry sharing this key's keyId, so a key learned and then
                    // deleted before saving is not sent.
                    modifyList = modifyList.filter { it -> it.keyId != list[i].keyId } as MutableList<AcCustom>
                    list.removeAt(i)
                    adapter.notifyDataSetChanged()
                } else {
                    list[i].type = "2"
                    // The membership check stops an entry that was already learned or renamed from
                    // being queued twice.
                    if (list[i] !in modifyList) modifyList.add(list[i])
                    list.removeAt(i)
                    adapter.notifyDataSetChanged()
                }
                R.id.action -> {
                    DialogUtils.showAcEditTextDialog(
                        this,
                        object : DialogUtils.DialogSureClickListener {
                            override fun onSureClick(name: String) {
                                list[i].name = name
                                // An entry already queued (e.g. learned) keeps its type and is
                                // sent once, with the new name.
                                if (list[i] !in modifyList) {
                                    list[i].type = "3"
                                    modifyList.add(list[i])
                                }
                                adapter.notifyDataSetChanged()
                            }
                        })
                }
            }
        }

    lateinit var editAdapter: RcSelectCustomTypeEditAdapter
    /**
     * Backing list for the adapter; after loading, its last element is the placeholder, and the
     * click handler's comparison with list.size - 1 depends on that order.
     */
    var list: MutableList<AcCustom> = mutableListOf()
    /**
     * Entries sent on save; each one carries the type set by the action that queued it: "1" after
     * learning, "2" for deletion, "3" for renaming.
     */
    var modifyList: MutableList<AcCustom> = mutableListOf()
    private var deviceId = ""
    private var deviceType = ""
    private var deviceSubType = ""
    private var extDeviceType = ""
    private var controlDeviceId = ""
    /**
     * keyId from the latest 2509 reply, given to the slot at `index` when the user names it.
     */
    var keyId = ""
    /**
     * state from the latest 2510 reply; "1" lets the user confirm the test and name the key.
     */
    var state = ""
    private lateinit var app: App
    private lateinit var loadingDialog: LoadingDialog
    var index = 0
    /**
     * Scheme number, 1 to 4, sent as "modesn" with each 2510 test.
     */
    private var schemeNo = 1
    /**
     * Built once when the activity is created, while schemeNo is 1; the text for later schemes is
     * rebuilt in noReactClick.
     */
    private var content = "学习到新功能，测试一下是否可用吧\n第$schemeNo/4套方案"
    /**
     * Study dialog shown while the 2509 reply is awaited; it is assigned in showAcStudy and
     * dismissed when that reply arrives.
     */
    private lateinit var dialog: Dialog
    /**
     * Slot number reused when a failed learn is retried.
     */
    private var pos = 0

    /**
     * Reads the identifiers that the requests carry.
     */
    override fun getIntent(intent: Intent) {
        deviceId = intent.getStringExtra("deviceId")
        deviceType = intent.getStringExtra("deviceType")
        deviceSubType = intent.getStringExtra("deviceSubType")
        extDeviceType = intent.getStringExtra("extDeviceType")
        controlDeviceId = intent.getStringExtra("controlDeviceId")
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        app = application as App
        AppManager.getInstance().addActivity(this)
        loadingDialog = LoadingDialog(this)
        iv_back.setOnClickListener { finish() }
        recycleView.layoutManager = GridLayoutManager(this, 3)
        editAdapter = RcSelectCustomTypeEditAdapter(R.layout.item_remote_control_select_custom, list)
        recycleView.adapter = editAdapter
        editAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN)
        editAdapter.onItemClickListener = onItemClickListener
        editAdapter.onItemChildClickListener = onItemChildClickListener
        // Adds the save button as the adapter's footer, so it sits below all the keys.
        addFootView()
    }

    private fun addFootView() {
        val footView = layoutInflater.inflate(R.layout.rc_custom_foot_view, recycleView, false)
        val tvAcSave = footView.findViewById<TextView>(R.id.tv_ac_save)
        tvAcSave.setOnClickListener(View.OnClickListener() {
            for (item in modifyList){
                Log.d("gz1",item.toString())
            }
            for (item in list){
                Log.d("gz2",item.toString())
            }
            val array = JSONArray()
            for (custom in modifyList) {
                // Entries without a keyId are left out of the request.
                if (custom.keyId != null) {
                    val obj = JSONObject()
                    obj.put("keyId", custom.keyId)
                    obj.put("name", custom.name)
                    obj.put("type", custom.type)
                    array.put(obj)
                }
            }
            // Nothing is sent when no entry qualifies, and then the screen stays open, since only
            // the 2513 reply finishes it.
            if (array.toString() != "[]") {
                val map = hashMapOf(
                    "deviceId" to deviceId,
                    "controlDeviceId" to controlDeviceId,
                    "keys" to array
                )
                app.sendRequest(
                    RequestSend(
                        Const.CLIENT_SESSION, Const.CLIENT_ID, "2513", "0", JSONObject(map).toString()
                    ).byte
                )
            }
        })
        editAdapter.addFooterView(footView)
    }

    /**
     * Asks the gateway for the existing keys of controlDeviceId; the reply arrives as a 2511
     * event.
     */
    override fun initData() {
        val map = hashMapOf(
            "controlDeviceId" to controlDeviceId
        )
        app.sendRequest(
            RequestSend(
                Const.CLIENT_SESSION, Const.CLIENT_ID, "2511", "0", JSONObject(map).toString()
            ).byte
        )
    }

    /**
     * Routes gateway replies by cmd; replies whose result is not "0" are ignored, and
     * loadingDialog is dismissed after every accepted reply.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("SetTextI18n")
    fun requestSendResponse(event: RequestSendEvent) {
        // 网关是否回应
        if ("0" == event.result) {
            val cmd = event.data.optString("cmd")
            if ("2511" == cmd) {
                val value = event.data.optJSONObject("value")
                val array = value.optJSONArray("keys")
                // Without a keys array, the list holds only the placeholder.
                if (array != null) {
                    list.addAll(
                        Gson().fromJson(array.toString(), object : TypeToken<List<AcCustom>>() {}.type)
                    )
                }
                // Appends the placeholder as the last item; tapping it inserts a new key.
                list.add(AcCustom())
                editAdapter.notifyDataSetChanged()
            }  else if ("2509" == cmd) {
                // 判断学习状态是否成功
                val data = event.data
                val value = data.optJSONObject("value")
                keyId = value.optString("keyId")
                // Only state "1" opens the test dialog; any other state just closes the study
                // dialog below.
                val code = value.optString("state")
                if ("1" == code) {
                    // Each learned key is tested from scheme 1, as content shows.
                    schemeNo = 1
                    // Send tests the learned code with the current scheme, "no reaction" moves to
                    // the next scheme, and "reacted" leads to naming the key.
                    DialogUtils.showAcCaseDialog(this, content, object : DialogUtils.SendClickListener {
                        override fun sendClick(confirmView: Button, cancelView: Button) {
                            val map = hashMapOf(
                                "deviceId" to deviceId,
                                "deviceType" to deviceType,
                                "deviceSubType" to deviceSubType,
                                "extDeviceType" to extDeviceType,
                                "keyId" to keyId,
                                "modesn" to schemeNo.toString()
                            )
                            // Buttons are enabled after each send and disabled in noReactClick, so
                            // the user must send again before answering for the next scheme.
                            confirmView.isEnabled = true
                            confirmView.background = resources.getDrawable(R.drawable.bg_alertbutton_left)
                            cancelView.isEnabled = true
                            cancelView.background = resources.getDrawable(R.drawable.bg_alertbutton_right)
                            app.sendRequest(
                                RequestSend(
                                    Const.CLIENT_SESSION, Const.CLIENT_ID, "2510", "0", JSONObject(map).toString()
                                ).byte
                            )
                        }
                    }, object : DialogUtils.NoReactClickListener {
                        override fun noReactClick(tvTip: TextView, confirmView: Button, cancelView: Button, dialog: Dialog) {
                            // Moves to the next scheme; from 4 the count reaches 5, the dialog
                            // closes and the count returns to 1 for the next learned key.
                            schemeNo += 1
                            tvTip.text = "学习到新功能，测试一下是否可用吧\n第$schemeNo/4套方案"
                            if (schemeNo == 5) {
                                dialog.dismiss()
                                schemeNo = 1
                            }
                            confirmView.isEnabled = false
                            confirmView.background = resources.getDrawable(R.drawable.bg_alertbutton_select_left)
                            cancelView.isEnabled = false
                            cancelView.background = resources.getDrawable(R.drawable.bg_alertbutton_select_right)
                        }
                    }, object : DialogUtils.ReactClickListener {
                        override fun reactClick(dialog: Dialog) {
                            // Only a 2510 reply with state "1" allows naming; otherwise the tap
                            // does nothing.
                            if ("1" == state) {
                                dialog.dismiss()
                                DialogUtils.showAcEditTextDialog(
                                    this@RcSelectCustomTypeEditActivity,
                                    object : DialogUtils.DialogSureClickListener {
                                        override fun onSureClick(name: String) {
                                                // The learned code goes to the slot tapped last,
                                                // which is marked type "1" and queued once.
                                                list[index].keyId = keyId
                                                list[index].type = "1"
                                                if (list[index] !in modifyList) modifyList.add(list[index])
                                                list[index].name = name
                                                editAdapter.notifyDataSetChanged()
                                        }
                                    })
                            }
                        }
                    })
                }
                // Closes the study dialog whatever the learn state was.
                dialog.dismiss()
            } else if ("2510" == cmd) {
                val value = event.data.optJSONObject("value")
                // Kept for reactClick to check.
                state = value.optString("state")
            } else if ("2513" == cmd){
                // Reports result code 200 to the caller once the gateway answers the save, then
                // closes the screen.
                setResult(200)
                finish()
            }
            loadingDialog.dismiss()
        }
    }

    // 点击”开始学习“
    private fun showAcStart(pos: Int) {
        // Confirming this first dialog sends the learn request.
        DialogUtils.showAcStartDialog(
            this,
            "点击”开始学习“，\n将遥控器对准超级碗",
            object : DialogUtils.DialogSureClickListener {
                override fun onSureClick(keyName: String) {
                    showAcStudy(pos)
                }
            })
    }

    // 学习
    private fun showAcStudy(pos: Int) {
        // Sends the learn request for slot "key$pos" and shows a waiting dialog; cancelling that
        // dialog shows a failure alert that offers a retry.
        val map = hashMapOf(
            "deviceId" to deviceId,
            "controlDeviceId" to controlDeviceId,
            "key" to "key$pos"
        )
        app.sendRequest(
            RequestSend(
                Const.CLIENT_SESSION, Const.CLIENT_ID, "2509", "0", JSONObject(map).toString()
            ).byte
        )
        dialog = DialogUtils.showAcStudyDialog(this, object : DialogUtils.DialogCancelClickListener {
            override fun onCancelClick() {
                showAlertDialog()
            }
        })
    }

    /**
     * Retrying reopens the start dialog for the same slot `pos`.
     */
    private fun showAlertDialog(){
        DialogUtils.showAlertDialog(
            this, "学习失败，请重新尝试", "重新配置", "取消",
            object : DialogUtils.DialogSureClickListener {
                override fun onSureClick(name: String) {
                    showAcStart(pos)
                }
            })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_remote_control_select_custom_type
    }

}
