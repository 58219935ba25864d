/*
 * Shows one device's keys in a grid and lets the user bind each key to a scene or a device, or
 * delete its binding. On every resume, getData sends a "keyAll" table request through the App. The
 * reply comes back as an EventBus event to requestTableResponse, which refills the shared list,
 * sets the column count and closes the loading dialog. Tapping a key opens an action sheet; the
 * tap stores keyId and position, which the picker results in onActivityResult and the delete
 * callback later read. A successful "2326" reply reloads the list.
 */
package com.norlario.smarthome.ui.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norlario.smarthome.R
import com.norlario.smarthome.adapter.KeyConfigurationAdpater
import com.norlario.smarthome.app.App
import com.norlario.smarthome.baselibs.base.BaseActivity
import com.norlario.smarthome.baselibs.utils.AppUtils
import com.norlario.smarthome.baselibs.utils.Const
import com.norlario.smarthome.baselibs.utils.ToastUtils
import com.norlario.smarthome.data.model.Key
import com.norlario.smarthome.data.model.RequestSendEvent
import com.norlario.smarthome.data.model.RequestTableEvent
import com.norlario.smarthome.data.model.SceneAll
import com.norlario.smarthome.view.LoadingDialog
import com.norlario.smarthome.view.alertview.AlertView
import com.norlario.smarthome.view.alertview.OnItemClickListener
import com.norlario.smarthome.zigbeegate.RequestSend
import com.norlario.smarthome.zigbeegate.RequestTable
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class KeyConfigurationActivity : BaseActivity(){
    /**
     * Filled from the "deviceId" extra by the getIntent override and read by every getData call.
     */
    lateinit var deviceId : String;
    lateinit var app : App;
    /**
     * Shown in initView and dismissed only after a successful "keyAll" reply that this activity
     * handles.
     */
    private lateinit var loadingDialog: LoadingDialog;

    override fun getLayoutId(): Int {
        return R.layout.activity_key_configuration
    }

    override fun getIntent(intent: Intent) {
        deviceId = intent.getStringExtra("deviceId");
    }

    /**
     * The same list instance is handed to the adapter, so it is cleared and refilled in place
     * rather than replaced; otherwise the adapter would keep showing the old data.
     */
    private val list : MutableList<Key> = mutableListOf();
    lateinit var adapter : KeyConfigurationAdpater;
    override fun initView() {
        loadingDialog = LoadingDialog(this);
        loadingDialog.show()
        val titleView: TextView = findViewById(R.id.tv_title);
        titleView.text = "按键配置";
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                finish();
            }
        });
        // This first access creates the lazy layoutManager with 3 columns.
        findViewById<RecyclerView>(R.id.recycleView).layoutManager = layoutManager;
        adapter = KeyConfigurationAdpater(R.layout.item_key_config,list);
        findViewById<RecyclerView>(R.id.recycleView).adapter = adapter;
    }

    override fun initData() {
        // getData and the delete callback both call app.sendRequest, so this must be set before
        // the first onResume.
        app = getApplication() as App;
        adapter.setOnItemClickListener(onItemClickListener)
    }

    private lateinit var alertView: AlertView //弹出框
    /**
     * requestTableResponse changes spanCount later; the same instance must stay attached to the
     * RecyclerView for that change to show.
     */
    private val layoutManager: GridLayoutManager by lazy {
        GridLayoutManager(this, 3)
    };

    /**
     * These two codes let onActivityResult tell which picker returned.
     */
    val REQUEST_SCENE_CODE = 555;
    val REQUEST_DEVICE_CODE = 666;
    /**
     * keyId and position hold only the most recent tap; the sheet callbacks and onActivityResult
     * read them.
     */
    private lateinit var keyId : String; //按键
    private var position : Int = 0;
    private val onItemClickListener = object : BaseQuickAdapter.OnItemClickListener{
        override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int) {
            val key = adapter.getItem(i) as Key;
            // "1".equals(null) is false, so a key with a null isScene also ends in the toast
            // branch.
            if ("1".equals(key.isScene)){
                keyId = key.keyId.toString();
                position = i;
                // The three sheet entries map to sheetPosition 0, 1 and 2 in the when below.
                alertView  = AlertView(null, null, "取消",
                    null,
                    arrayOf("按键配置场景", "按键配置设备", "删除配置"),
                    this@KeyConfigurationActivity, AlertView.Style.ActionSheet, object : OnItemClickListener {
                        override fun onItemClick(o: Any?, sheetPosition: Int) {
                            // -1 is the cancel button
                            if (o == alertView && sheetPosition == -1) {
                                alertView.dismiss();
                            } else if (o == alertView && sheetPosition != -1) {
                                when (sheetPosition) {
                                    0 -> {
                                        val bundle = Bundle();
                                        // The "position" extra carries the key's id, not its list
                                        // index.
                                        bundle.putString("position", keyId);
                                        bundle.putString("type","1");
                                        // The current cfgId is passed only when the key is already
                                        // bound to a scene (cfgType "1"). This lets the picker
                                        // start from that scene.
                                        if ("1".equals(key.cfgType)){
                                            bundle.putString("id",key.cfgId);
                                        }
                                        startActivityForResult(
                                            DeviceSelectAnotherActivity::class.java,
                                            bundle, REQUEST_SCENE_CODE
                                        );
                                    };
                                    1 -> {
                                        val bundle = Bundle();
                                        bundle.putString("position", keyId);
                                        // Same as the scene branch, but here the existing binding
                                        // is passed only when cfgType is "2".
                                        if ("2".equals(key.cfgType)){
                                            bundle.putString("id",key.cfgId);
                                        }
                                        startActivityForResult(
                                            KeyConfigurationDeviceActivity::class.java,
                                            bundle, REQUEST_DEVICE_CODE
                                        );
                                    };
                                    2 ->{
                                        // The request is sent only from the positive-button
                                        // callback; dismissing the dialog sends nothing.
                                        MaterialDialog.Builder(this@KeyConfigurationActivity)
                                            .title("删除确认")
                                            .content("您确定要删除配置吗？")
                                            .onPositive (object : MaterialDialog.SingleButtonCallback {
                                                override fun onClick(dialog: MaterialDialog, which: DialogAction) {
                                                    // For keyId "7" the params become {"keyId":"7"}.
                                                    // They travel with command "2326", and the list is
                                                    // reloaded only when requestSendResponse sees that
                                                    // command's reply.
                                                    val map = mutableMapOf<String, Any>();
                                                    map.put("keyId",keyId);
                                                    val params = JSONObject(map).toString();
                                                    app.sendRequest(
                                                        RequestSend(
                                                            Const.CLIENT_SESSION, Const.CLIENT_ID, "2326", "0", params
                                                        )
                                                            .byte
                                                    );
                                                }
                                            })
                                            .positiveText(R.string.sure)
                                            .show();
                                    }
                                }
                            }
                        }
                    })
                alertView.show();
            }else{
                ToastUtils.showLong("无法配置");
            }
        }
    };

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the return from a picker. A fresh list therefore
        // replaces the local edit made in onActivityResult.
        getData();
    }


    private fun getData(){
        // For deviceId "abc" the params string is {"deviceId":"abc"}.
        val map = mutableMapOf<String, Any>();
        map.put("deviceId",deviceId);
        val params = JSONObject(map).toString();
        app.sendRequest(
            RequestTable(
                Const.CLIENT_SESSION, Const.CLIENT_ID, "keyAll", params
            )
                .byte
        );
    }

    /**
     * Runs on the main thread, so list and adapter are changed on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun requestTableResponse(event:RequestTableEvent) {
        // Any result other than "0" is ignored, and the loading dialog then stays open.
        if("0".equals(event.result)){
            when (event.data.optString("queryInfo")) {
                "keyAll" -> {
                    val array = event.data.optJSONArray("value");
                    if (array != null) {
                        // The TypeToken keeps the generic List<Key> type that Gson needs to build
                        // Key objects.
                        val data = Gson().fromJson<List<Key>>(
                            array.toString(),
                            object : TypeToken<List<Key>>() {}.type
                        )
                        list.clear();
                        list.addAll(data);
                        // With 2 keys the grid gets 2 columns. With 6 keys it gets 3 columns in 2
                        // rows. A count of 4 or 5 leaves the previous spanCount unchanged.
                        when(data.size){
                            1 -> layoutManager.spanCount = 1;
                            2 -> layoutManager.spanCount = 2;
                            3 -> layoutManager.spanCount = 3;
                            6 -> layoutManager.spanCount = 3;
                        }
                        adapter.notifyDataSetChanged();
                    }else{
                        // When "value" is absent, the empty view is set and the list keeps its old
                        // contents.
                        adapter.setEmptyView(AppUtils.getEmptyView(this@KeyConfigurationActivity, findViewById(R.id.recycleView)));
                    }
                    loadingDialog.dismiss();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun requestSendResponse(event:RequestSendEvent) {
        if("0".equals(event.result)){
            // Only the "2326" reply is acted on; getData then reloads the keys from the gateway.
            when (event.data.optString("cmd")) {
                "2326" -> {
                    getData();
                    ToastUtils.showLong("删除成功");
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The branch is chosen by request code alone, and a null data leaves the list untouched.
        if (requestCode == REQUEST_SCENE_CODE){
            if (data != null) {
                // The tapped row, found through the stored position, is marked as configurable and
                // shows the chosen scene's name.
                val scene = data.getSerializableExtra("sceneall") as SceneAll;
                list[position].isScene = "1";
                list[position].keyName = scene.getSceneName();
                adapter.notifyItemChanged(position);
            }
        }else if (requestCode == REQUEST_DEVICE_CODE){
            if (data != null) {
                // The device picker returns only a name, which becomes the row's keyName.
                val name = data.getStringExtra("deviceName");
                list[position].isScene = "1";
                list[position].keyName = name;
                adapter.notifyItemChanged(position);
            }
        }
    }
}
