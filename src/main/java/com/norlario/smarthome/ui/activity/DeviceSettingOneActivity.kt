/*
 * Lets the user pick and set feature values for one device config passed in the launching intent,
 * then hands the result back to the caller. initData turns that config into list rows: configs of
 * feature type 19, 36 or 37 are split into one row per attribute, and each row's featureRealValue
 * is a one-key JSON object. Row clicks toggle selection, flip a switch value or open an action
 * sheet of options. Done merges the selected rows back into one config and returns it with result
 * code 100. getIntent must run before initData, because initData reads the lateinit deviceConfig.
 */
package com.norlario.smarthome.ui.activity

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.norlario.smarthome.R
import com.norlario.smarthome.adapter.DeviceSettingOneAdapter
import com.norlario.smarthome.baselibs.base.BaseActivity
import com.norlario.smarthome.baselibs.utils.ListUtils
import com.norlario.smarthome.baselibs.utils.ThirdConst
import com.norlario.smarthome.baselibs.utils.ToastUtils
import com.norlario.smarthome.data.model.DeviceConfig
import com.norlario.smarthome.view.alertview.AlertView
import com.norlario.smarthome.view.alertview.OnItemClickListener
import com.google.gson.Gson
import kotlinx.android.synthetic.main.activity_device_config_setting_one.*

/**
 * 设备详情设置选择Activity
 */
class DeviceSettingOneActivity : BaseActivity() {

    private lateinit var mAdapter: DeviceSettingOneAdapter
    private var mDeviceOrigin: String? = null
    // Parsed as an integer by the done button; a value above zero takes the merging path.
    private var mIsThirdDevice: String = ""
    // Backs the adapter, and the click handlers change its items in place, so done reads the
    // user's edits straight from this list.
    private var deviceConfigList = ArrayList<DeviceConfig>()
    private lateinit var deviceConfig: DeviceConfig
    // The row clicked last, kept in a field so the action sheet callback can write its choice back
    // to it.
    var mItem: DeviceConfig = DeviceConfig()
    // Value text view of the clicked row, updated when an action sheet option is picked.
    lateinit var mTvValueContent: TextView
    var mAlertView: AlertView? = null

    // Fills the fields initData depends on; a missing or wrong-typed deviceConfigList extra fails
    // the cast.
    override fun getIntent(intent: Intent) {
        val deviceName = intent.getStringExtra("deviceName")
        mDeviceOrigin = intent.getStringExtra("deviceOrigin")
        mIsThirdDevice = intent.getStringExtra("isThirdDevice")
        deviceConfig = intent.getSerializableExtra("deviceConfigList") as DeviceConfig
        tv_title.text = deviceName
    }

    override fun initView() {
        val manager = LinearLayoutManager(this)
        recycleView.layoutManager = manager
    }

    override fun initData() {
        when (deviceConfig.featureType) {
            "19", "36", "37" -> {
                // 多属性设备按属性拆分为多条
                val deviceConfigList = ArrayList<DeviceConfig>()
                val map: Map<String, String> = HashMap()
                // Parses featureValue as a string map, so {"mode":"1,2"} becomes a row whose
                // featureValue is "mode=1,2", the form the tv_value handler splits on.
                val keyValueMap: Map<String, String> = Gson().fromJson(deviceConfig.featureValue, map.javaClass)
                for ((key, value) in keyValueMap) {
                    val config = DeviceConfig()
                    config.controlDeviceId = deviceConfig.controlDeviceId
                    config.featureType = deviceConfig.featureType
                    config.delayTime = deviceConfig.delayTime
                    config.isSelect = false
                    config.featureValue = "$key=$value"
                    // When saved values exist, the row whose key matches gets its saved value as
                    // {"key":"value"} and starts selected.
                    if (!TextUtils.isEmpty(deviceConfig.featureRealValue)) {
                        val realMap: Map<String, String> = HashMap()
                        val realValueMap: Map<String, String> = Gson().fromJson(deviceConfig.featureRealValue,
                                realMap.javaClass)
                        for ((key1, value1) in realValueMap) {
                            if (key == key1) {
                                config.featureRealValue = "{\"$key1\":\"$value1\"}"
                                config.delayTime = deviceConfig.delayTime
                                config.isSelect = true
                            }
                        }
                    }
                    deviceConfigList.add(config)
                }
                // The local list shadows the field, so its rows are copied into the field that
                // feeds the adapter.
                this.deviceConfigList.addAll(deviceConfigList)
            }
            else -> deviceConfigList.add(deviceConfig)
        }
        mAdapter = DeviceSettingOneAdapter(R.layout.item_device_setting_one, deviceConfigList)
        mAdapter.setOnItemChildClickListener(onItemChildClickListener)
        recycleView.adapter = mAdapter
        initListener()
    }

    private fun initListener() {
        iv_back.setOnClickListener({ finish() })

        tv_done.setOnClickListener {
            // Multi-attribute path: the selected rows' one-key JSON strings are stitched into one
            // object.
            if (mIsThirdDevice.toInt() > 0) {
                val list = ListUtils.filterDeviceConfig(deviceConfigList)
                if (!ListUtils.allHaveValue(list)) {
                    ToastUtils.showLong("已勾选的选择没有设置属性")
                    return@setOnClickListener
                }
                val config = DeviceConfig()
                // One selected row is returned as it is, with isSelect set.
                if (list.size == 1) {
                    config.controlDeviceId = list[0].controlDeviceId
                    config.featureType = list[0].featureType
                    config.featureRealValue = list[0].featureRealValue
                    config.delayTime = list[0].delayTime
                    config.isSelect = true
                } else if (list.size == 2) {
                    val builder = StringBuilder()
                    for (i in list.indices) {
                        if (i == 0) {
                            config.controlDeviceId = list[0].controlDeviceId
                            config.featureType = list[0].featureType
                            builder.append(list[0].featureRealValue.replace("}", ","))
                            config.delayTime = list[0].delayTime
                            config.isSelect = true
                        } else {
                            builder.append(list[1].featureRealValue.replace("{", ""))
                            config.featureRealValue = builder.toString()
                        }
                    }
                } else {
                    // Three or more rows: middle rows lose both braces and end with a comma, so a,
                    // b, c give {"a":"1","b":"2","c":"3"}.
                    val builder = StringBuilder()
                    for (i in list.indices) {
                        if (i == 0) {
                            config.controlDeviceId = list[0].controlDeviceId
                            config.featureType = list[0].featureType
                            builder.append(list[0].featureRealValue.replace("}", ","))
                            config.delayTime = list[0].delayTime
                            config.isSelect = true
                        } else if (i < list.size - 1) {
                            builder.append(list[i].featureRealValue.replace("{", "")
                                    .replace("}", ","))
                        } else {
                            builder.append(list[i].featureRealValue.replace("{", ""))
                            config.featureRealValue = builder.toString()
                        }
                    }
                }
                val intent = Intent()
                intent.putExtra("deviceConfig", config)
                setResult(100, intent)
                finish()
            } else {
                // Single-config path returns the first row with whatever the user changed.
                val intent = Intent()
                intent.putExtra("deviceConfig", deviceConfigList[0])
                setResult(100, intent)
                finish()
            }
        }
    }

    // Handles clicks on the select icon, the switch and the value label of one row.
    private val onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { adapter, view, i ->
        mItem = adapter.getItem(i) as DeviceConfig
        // Looked up by position in the RecyclerView, so it refers to the row on screen when
        // clicked.
        mTvValueContent =
                adapter.getViewByPosition(recycleView, i, R.id.tv_value_content) as TextView
        when (view.id) {
            R.id.iv_select -> {
                // Toggles only the selection; the row's value is left unchanged.
                mItem.isSelect = !mItem.isSelect
                adapter.notifyDataSetChanged()
            }
            R.id.sw -> {
                // Curtain values cycle between "2" and "3", and an empty, null or "0" value starts
                // at "2"; any other value is left as it is, but the row is still marked selected.
                if (mItem.featureType == "8") {//针对窗帘的单独处理
                    if (mItem.featureRealValue == "2") {
                        mItem.featureRealValue = "3"
                        ToastUtils.showLong("窗帘合上")
                    } else if (mItem.featureRealValue == "3" || mItem.featureRealValue == "0"
                            || mItem.featureRealValue == "" || mItem.featureRealValue == null) {
                        mItem.featureRealValue = "2"
                        ToastUtils.showLong("窗帘打开")
                    }
                } else {
                    // Every other type toggles "1" to "0", and any value that is not "1" becomes
                    // "1".
                    if (mItem.featureRealValue == "1") {
                        mItem.featureRealValue = "0"
                    } else {
                        mItem.featureRealValue = "1"
                    }
                }
                mItem.isSelect = true
                adapter.notifyDataSetChanged()
            }
            R.id.tv_value -> {
                // For "mode=1,2", index 0 is the key "mode" and index 1 the option list "1,2";
                // trailing empty pieces are dropped.
                val keyAndOptions = mItem.featureValue.split("=".toRegex()).dropLastWhile { it.isEmpty() }
                        .toTypedArray()//按"="分割字符串为数组
                val options = keyAndOptions[1].split(",".toRegex()).dropLastWhile { it.isEmpty() }
                        .toTypedArray()//取出对应的属性值按","切割
                // Each option code is swapped for its display text, so the sheet shows words and
                // the row gets its value back in the same form.
                for (i in options.indices) {
                    options[i] = options[i].replace(options[i], ThirdConst.fcToContent(mItem
                            .featureType, keyAndOptions[0], options[i]))//将属性值转换为显示文字
                }
                mAlertView = AlertView(null, null,
                        getString(R.string.cancel), null, options, this,
                        AlertView.Style.ActionSheet, object : OnItemClickListener {
                    override fun onItemClick(o: Any?, position: Int) {
                        // Position -1 is the cancel button, which only closes the sheet.
                        if (o === mAlertView && position == -1) {
                            mAlertView!!.dismiss()
                        } else if (o === mAlertView && position != -1) {
                            mTvValueContent.text = options[position]
                            // The chosen text is mapped back to its code and stored as
                            // {"key":"code"}, the same one-key shape the done merge expects.
                            mItem.featureRealValue = "{\"" + keyAndOptions[0] + "\":\"" +
                                    ThirdConst.contentToFc(mItem.featureType, keyAndOptions[0],
                                            mTvValueContent.text.toString()) + "\"}"
                            //此处是让他选中的时候同时也接收设置的值
                            mItem.isSelect = true
                            adapter.notifyDataSetChanged()
                        }
                    }
                })
                mAlertView!!.show()
            }
            else -> {
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_device_config_setting_one
    }
}
