/*
 * Shows the gateways returned by request code 2488 in a list. Tapping a row opens its detail
 * screen, tapping a row's child view renames it with request 2489, and a long press shows its
 * hardware details. Requests go out as RequestSend bytes through App.sendRequest, and replies
 * arrive later as a RequestSendEvent on requestSendResponse, which refills the shared list and
 * notifies the adapter. After a successful rename the whole list is fetched again with 2488 rather
 * than one row being patched. initView must run before initData, because initData shows the
 * loading dialog that initView creates.
 */
package com.norlario.smarthome.ui.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.inputmethod.InputMethodManager
import android.content.Context
import com.afollestad.materialdialogs.MaterialDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.norlario.smarthome.R
import com.norlario.smarthome.adapter.GateManageAdapter
import com.norlario.smarthome.app.App
import com.norlario.smarthome.baselibs.base.BaseActivity
import com.norlario.smarthome.baselibs.utils.AppUtils
import com.norlario.smarthome.baselibs.utils.Const
import com.norlario.smarthome.baselibs.utils.DialogUtils
import com.norlario.smarthome.data.model.GateManage
import com.norlario.smarthome.data.model.RequestSendEvent
import com.norlario.smarthome.view.LoadingDialog
import com.norlario.smarthome.zigbeegate.RequestSend
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.android.synthetic.main.activity_gate_manage.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class GateManageActivity : BaseActivity() {
    private lateinit var adapter: GateManageAdapter
    private lateinit var loadingDialog: LoadingDialog
    /**
     * Backing list handed to the adapter in initView; reply handling clears and refills this same
     * instance in place before notifying, so it must not be reassigned.
     */
    private val list: MutableList<GateManage> = ArrayList()
    private lateinit var app: App
    private lateinit var inputMethodManager: InputMethodManager

    override fun getLayoutId(): Int {
        return R.layout.activity_gate_manage
    }

    override fun getIntent(intent: Intent) {

    }

    override fun initView() {
        loadingDialog = LoadingDialog(this)
        inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        recycleView.layoutManager = LinearLayoutManager(this)
        adapter = GateManageAdapter(R.layout.item_gate_manage, list)
        recycleView.adapter = adapter
        // Shown by the adapter while list is empty, for example before the first 2488 reply
        // arrives or when the server returns no gateways.
        adapter.setEmptyView(AppUtils.getEmptyView(this, recycleView))
        adapter.setOnItemClickListener { baseAdapter, _, position ->
            val gateManage = baseAdapter.getItem(position) as GateManage
            val bundle = Bundle()
            // These extra keys must match the ones GateManageDetailActivity reads in its
            // getIntent.
            bundle.putString("id", gateManage.gatewayId)
            bundle.putString("name", gateManage.gatewayName)
            bundle.putString("count", gateManage.deviceCount)
            startActivity(GateManageDetailActivity::class.java, bundle)
        }
        adapter.setOnItemChildClickListener { baseAdapter, view, position ->
            val gateManage = baseAdapter.getItem(position) as GateManage
            // A tap on a row's child view opens the rename dialog for that row's gateway.
            itemChildClick(gateManage.gatewayId.toString())
        }
        adapter.setOnItemLongClickListener(onItemLongClickListener)
    }

    override fun initData() {
        iv_back.setOnClickListener { finish() }
        app = application as App
        // The spinner stays up until a successful 2488 reply dismisses it in requestSendResponse.
        loadingDialog.show()
        app.sendRequest(
            RequestSend(
                Const.CLIENT_SESSION,
                Const.CLIENT_ID,
                "2488",
                "0",
                JSONObject().toString()
            ).byte
        )
    }

    private fun itemChildClick(gatewayId: String) {
        DialogUtils.showEditTextDialog(
            this,
            getString(R.string.modify_name),
            "请输入名称",
            getString(R.string.sure),
            object : DialogUtils.DialogSureClickListener {
                override fun onSureClick(editTextString: String) {
                    // Blank input is ignored: no request is sent and the list keeps its current
                    // names.
                    if (editTextString.isNotEmpty()) {
                        app.sendRequest(
                            RequestSend(
                                Const.CLIENT_SESSION,
                                Const.CLIENT_ID,
                                "2489",
                                "0",
                                JSONObject(
                                    hashMapOf(
                                        "gatewayId" to gatewayId,
                                        "gatewayName" to editTextString
                                    )
                                ).toString()
                            ).byte
                        )
                    }
                }
            })
    }

    private val onItemLongClickListener : BaseQuickAdapter.OnItemLongClickListener = BaseQuickAdapter.OnItemLongClickListener{
        baseAdapter, _, position ->
        val gateManage = baseAdapter.getItem(position) as GateManage
        // Read-only details of the pressed row, listed as plain dialog items.
        var items = arrayOf(
            "mac = ${gateManage.mac}", "zigbeeId = ${gateManage.zigbeeId}",
            "gatewayVersion = ${gateManage.gatewayVersion}"
        )
        MaterialDialog.Builder(this).title("网关信息").items(*items)

            .show()
        // The long press is consumed, so the row's click does not also open the detail screen.
        return@OnItemLongClickListener true
    }

    /**
     * Delivered on the main thread, which lets this handler touch the adapter and dialogs
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun requestSendResponse(event: RequestSendEvent) {
        // Replies with any result other than "0" are dropped without touching the list or the
        // loading dialog.
        if ("0" == event.result) {
            when (event.data.optString("cmd")) {
                "2488" -> {
                    list.clear()
                    event.data.optJSONArray("value")?.let {
                        val gateList: MutableList<GateManage> = Gson().fromJson(
                            it.toString(),
                            object : TypeToken<MutableList<GateManage>>() {}.type
                        )
                        // Highest isMain first; Kotlin's sort is stable, so gateways with equal
                        // isMain keep the order the server sent.
                        list.addAll(gateList.sortedByDescending { it.isMain })
                        adapter.notifyDataSetChanged()
                    }
                    loadingDialog.dismiss()
                }
                "2489" -> {
                    // Rename succeeded: empty the list and show the spinner, then reload with 2488
                    // so the new name comes from the server's reply.
                    list.clear()
                    adapter.notifyDataSetChanged()
                    loadingDialog.show()
                    app.sendRequest(
                        RequestSend(
                            Const.CLIENT_SESSION,
                            Const.CLIENT_ID,
                            "2488",
                            "0",
                            JSONObject().toString()
                        ).byte
                    )
                }
            }

        }
    }
}
