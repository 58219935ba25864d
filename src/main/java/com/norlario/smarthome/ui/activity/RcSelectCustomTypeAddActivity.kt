/*
 * Lets the user learn custom infrared keys for a remote and save them as one custom control
 * device. Each step is a numbered gateway request, and its reply arrives as a RequestSendEvent on
 * the main thread. initData asks for a remote with 2508, and the reply stores remoteId and appends
 * the trailing add entry to the grid. Tapping a key entry sends 2509 to learn key$pos; a reply
 * with state "1" opens a dialog that tries up to four schemes through 2510, and a confirmed scheme
 * leads to naming the key. The footer sends the learned keyIds and names with 2512, and that reply
 * opens InfraredCustomAcActivity and closes all activities registered with AppManager.
 */
package com.norlario.smarthome.ui.activity

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norlario.smarthome.R
import com.norlario.smarthome.adapter.RcSelectCustomTypeAddAdapter
import com.norlario.smarthome.app.App
import com.norlario.smarthome.baselibs.app.AppManager
import com.norlario.smarthome.baselibs.base.BaseActivity
import com.norlario.smarthome.baselibs.utils.Const
import com.norlario.smarthome.baselibs.utils.DialogUtils
import com.norlario.smarthome.data.model.AcCustom
import com.norlario.smarthome.data.model.RequestSendEvent
import com.norlario.smarthome.view.LoadingDialog
import com.norlario.smarthome.zigbeegate.RequestSend

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray
import org.json.JSONObject

/**
 * 自定义学习添加
 */
class RcSelectCustomTypeAddActivity : BaseActivity() {
    lateinit var addAdapter: RcSelectCustomTypeAddAdapter
    /**
     * Backs the grid adapter directly, so every add or remove here is followed by
     * notifyDataSetChanged; the item click handler treats the last element as the add entry.
     */
    private var list: MutableList<AcCustom> = ArrayList<AcCustom>()
    private lateinit var app: App
    private lateinit var loadingDialog: LoadingDialog
    private var deviceId = ""
    private var deviceType = ""
    private var deviceSubType = ""
    private var extDeviceType = ""
    /**
     * Filled from the 2508 reply and sent with each 2509 learn request and the 2512 save; it stays
     * empty until that reply arrives.
     */
    private var remoteId = ""
    /**
     * keyId from the latest 2509 reply, read by the scheme dialog's send listener each time it
     * builds a 2510 request.
     */
    private var keyId = ""
    /**
     * One-based index of the entry being learned: tapping list index i sets it to i + 1, it
     * becomes the key name key$pos, and list[pos - 1] receives the learned keyId and name.
     */
    private var pos = 0
    /**
     * state from the latest 2510 reply; the scheme dialog's confirm listener moves on to naming
     * only when it is "1".
     */
    private var state = ""
    /**
     * Assigned in showAcStudy, the only place here that sends 2509, so it is initialised before
     * the 2509 branch dismisses it.
     */
    private lateinit var dialog: Dialog
    /**
     * Scheme number from 1 to 4, sent as modesn in 2510; it is reset to 1 for each learned key and
     * after the fourth scheme gets no reaction.
     */
    private var caseIndex = 1
    /**
     * Built once when the activity is created and never reassigned, so it holds the text for
     * scheme 1; later scheme numbers are written straight into the dialog's TextView.
     */
    private var content = "学习到新功能，测试一下是否可用吧\n" + "第" + caseIndex + "/4套方案"

    override fun getLayoutId(): Int {
        return R.layout.activity_remote_control_select_custom_type
    }

    /**
     * Copies the four device extras that are later sent in 2510 and forwarded to
     * InfraredCustomAcActivity.
     */
    override fun getIntent(intent: Intent) {
        deviceId = intent.getStringExtra("deviceId")
        deviceType = intent.getStringExtra("deviceType")
        deviceSubType = intent.getStringExtra("deviceSubType")
        extDeviceType = intent.getStringExtra("extDeviceType")
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        app = application as App
        // Registering here lets finishAllActivity after the 2512 reply close this screen along
        // with the others.
        AppManager.getInstance().addActivity(this)
        loadingDialog = LoadingDialog(this)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }

        val recyclerView = findViewById<RecyclerView>(R.id.recycleView)
        // Entries appear three per row.
        recyclerView.layoutManager = GridLayoutManager(this, 3)
        addAdapter = RcSelectCustomTypeAddAdapter(R.layout.item_remote_control_select_custom, list)
        recyclerView.adapter = addAdapter
        addAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN)
        // Both listeners are property initialisers, so they already exist when initView runs.
        addAdapter.onItemClickListener = onItemClickListener
        addAdapter.onItemChildClickListener = onItemChildClickListener
        // Runs after the adapter is assigned because addFootView calls addFooterView on it.
        addFootView()
    }

    private fun addFootView() {
        val footView = layoutInflater.inflate(R.layout.rc_custom_foot_view, findViewById<RecyclerView>(R.id.recycleView), false)
        val tvOver = footView.findViewById<TextView>(R.id.tv_over)
        tvOver.setOnClickListener {
            // Collects only entries that have a learned keyId; for example, three entries of which
            // two were learned give a two-element array.
            val keys = JSONArray()
            for (item in list) {
                if (item.keyId != null) {
                    val key = JSONObject()
                    key.put("keyId", item.keyId)
                    key.put("name", item.name)
                    keys.put(key)
                }
            }
            // Nothing is sent when no key has been learned, so the footer tap then has no effect.
            if (keys.toString() != "[]") {
                // controlDeviceId and extControlDeviceType go out as fixed strings; the
                // controlDeviceId from the reply is what gets forwarded.
                val params = hashMapOf<String, Any>(
                        "controlDeviceId" to "0",
                        "extControlDeviceType" to "8",
                        "keys" to keys)
                val requestSend = RequestSend(
                        Const.CLIENT_SESSION,
                        Const.CLIENT_ID,
                        "2512",
                        "0",
                        JSONObject(hashMapOf<String, Any>(
                                "deviceId" to deviceId,
                                "remoteId" to remoteId,
                                "param" to JSONObject(params))).toString()
                )
                app.sendRequest(requestSend.byte)
            }
        }
        addAdapter.addFooterView(footView)
    }

    private val onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
        override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int) {
            val item = adapter.getItem(i) as AcCustom
            // The last item acts as the "add new" entry
            if (i == list.size - 1) {
                val acAddCustom = AcCustom()
                acAddCustom.isAddNew = true
                // Inserts before the add entry so it stays last: with [add], tapping index 0 gives
                // [new, add].
                list.add(list.size - 1, acAddCustom)
                adapter.notifyDataSetChanged()
            } else {
                // Converts to one-based, so tapping index 0 learns key1.
                pos = i + 1
                showAcStart(pos)
            }
        }
    }

    private val onItemChildClickListener = object : BaseQuickAdapter.OnItemChildClickListener {
        override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
            val item = adapter!!.getItem(position) as AcCustom
            when (view!!.id) {
                R.id.iv_delete -> {
                    // Removes only entries whose isAddNew is set, which the add click sets on
                    // every entry it inserts.
                    if (item.isAddNew) {
                        list.removeAt(position)
                        adapter.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    /**
     * Starts the flow by sending remoteId as "0"; the real remoteId comes back in the 2508 reply.
     */
    override fun initData() {
        val params = hashMapOf<String, Any>(
                "deviceId" to deviceId,
                "remoteId" to "0")
        val requestSend = RequestSend(
                Const.CLIENT_SESSION,
                Const.CLIENT_ID,
                "2508",
                "0",
                JSONObject(params).toString()
        )
        app.sendRequest(requestSend.byte)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("SetTextI18n")
    fun requestSendResponse(event: RequestSendEvent) {
        // Replies with any other result are ignored, and the loading dialog is left as it is.
        if ("0" == event.result) {
            when (event.data.optString("cmd")) {
                "2508" -> {
                    remoteId = event.data.optJSONObject("value").optString("remoteId")
                    val item = AcCustom()
                    // The list starts empty, so the first element added here becomes the trailing
                    // add entry.
                    list.add(item)
                    addAdapter.notifyDataSetChanged()
                }
                "2509" -> {
                    val value = event.data.optJSONObject("value")
                    keyId = value.optString("keyId")
                    // Stores the learned keyId on the tapped entry so the footer will include it.
                    list[pos - 1].keyId = keyId
                    // Only state "1" opens the scheme test; otherwise the learning dialog is just
                    // closed below.
                    if ("1" == value.optString("state")) {
                        // Each learned key is tested from scheme 1, as content shows.
                        caseIndex = 1
                        DialogUtils.showAcCaseDialog(this, content, object : DialogUtils.SendClickListener {
                            override fun sendClick(btnLeft: Button, btnRight: Button) {
                                val params = hashMapOf<String, Any>(
                                        "deviceId" to deviceId,
                                        "deviceType" to deviceType,
                                        "deviceSubType" to deviceSubType,
                                        "extDeviceType" to extDeviceType,
                                        "keyId" to keyId,
                                        "modesn" to caseIndex.toString())
                                // Re-enables the buttons that noReactClick disables, so the user
                                // can answer for the scheme just sent.
                                btnLeft.isEnabled = true
                                btnLeft.background = resources.getDrawable(R.drawable.bg_alertbutton_left)
                                btnRight.isEnabled = true
                                btnRight.background = resources.getDrawable(R.drawable.bg_alertbutton_right)
                                val requestSend = RequestSend(
                                        Const.CLIENT_SESSION,
                                        Const.CLIENT_ID,
                                        "2510",
                                        "0",
                                        JSONObject(params).toString()
                                )
                                app.sendRequest(requestSend.byte)
                            }

                        }, object : DialogUtils.NoReactClickListener {
                            override fun noReactClick(tvContent: TextView, btnLeft: Button, btnRight: Button, dialog: Dialog) {
                                // Moves to the next scheme and disables the buttons until it is
                                // sent. After scheme 4 caseIndex reaches 5, so the dialog closes
                                // and the counter resets, which caps the test at four schemes.
                                caseIndex += 1
                                val content = "学习到新功能，测试一下是否可用吧\n" + "第" + caseIndex + "/4套方案"
                                tvContent.text = content
                                if (caseIndex == 5) {
                                    dialog.dismiss()
                                    caseIndex = 1
                                }
                                btnLeft.isEnabled = false
                                btnLeft.background = resources.getDrawable(R.drawable.bg_alertbutton_select_left)
                                btnRight.isEnabled = false
                                btnRight.background = resources.getDrawable(R.drawable.bg_alertbutton_select_right)
                            }
                        }, object : DialogUtils.ReactClickListener {
                            override fun reactClick(dialog: Dialog) {
                                // Confirmation counts only when the last 2510 reply reported state
                                // "1"; otherwise the dialog stays open.
                                if ("1" == state) {
                                    dialog.dismiss()
                                    DialogUtils.showAcEditTextDialog(this@RcSelectCustomTypeAddActivity, object : DialogUtils.DialogSureClickListener {
                                        override fun onSureClick(content: String) {
                                            // Names the same entry that received the keyId.
                                            list[pos - 1].name = content
                                            addAdapter.notifyDataSetChanged()
                                        }

                                    })
                                }
                            }

                        })
                    }
                    // Closes the learning dialog whether or not the key was learned.
                    dialog.dismiss()
                }
                "2510" -> {
                    // Saved for reactClick in the scheme dialog, which reads it when the user
                    // confirms a scheme.
                    state = event.data.optJSONObject("value").optString("state")
                }
                "2512" -> {
                    val controlDeviceId = event.data.optJSONObject("value").optString("controlDeviceId")
                    val bundle = Bundle()
                    bundle.putString("deviceId", deviceId)
                    bundle.putString("deviceType", deviceType)
                    bundle.putString("deviceSubType", deviceSubType)
                    bundle.putString("extDeviceType", extDeviceType)
                    bundle.putString("controlDeviceId", controlDeviceId)
                    startActivity(InfraredCustomAcActivity::class.java, bundle)
                    // Closes every activity registered with AppManager, this one included, once
                    // the new screen has been started.
                    AppManager.getInstance().finishAllActivity()
                }
            }
            loadingDialog.dismiss()
        }
    }

    private fun showAcStart(pos: Int) {
        // The confirm button leads to the learn request for the same pos.
        DialogUtils.showAcStartDialog(this, "点击”开始学习“，\n将遥控器对准超级碗", object : DialogUtils.DialogSureClickListener {
            override fun onSureClick(content: String) {
                showAcStudy(pos)
            }
        })
    }

    /**
     * Sends the learn request before showing the dialog, so the 2509 reply has a dialog to
     * dismiss.
     */
    private fun showAcStudy(pos: Int) {
        val params = hashMapOf<String, Any>(
                "deviceId" to deviceId,
                "remoteId" to remoteId,
                "key" to "key$pos")
        val requestSend = RequestSend(
                Const.CLIENT_SESSION,
                Const.CLIENT_ID,
                "2509",
                "0",
                JSONObject(params).toString()
        )
        app.sendRequest(requestSend.byte)
        // Cancelling the learning dialog offers a retry that starts again from the start dialog.
        dialog = DialogUtils.showAcStudyDialog(this, object : DialogUtils.DialogCancelClickListener {
            override fun onCancelClick() {
                showAlertDialog()
            }

        })
    }

    private fun showAlertDialog() {
        DialogUtils.showAlertDialog(this, "学习失败，请重新尝试", "重新配置", "取消", object : DialogUtils.DialogSureClickListener {
            override fun onSureClick(content: String) {
                // Retries with the pos field, which still holds the entry last tapped.
                showAcStart(pos)
            }

        })
    }
}
