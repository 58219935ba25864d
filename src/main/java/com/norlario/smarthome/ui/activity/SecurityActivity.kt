/*
 * Shows one security device and lets its name and room be edited on another screen. getIntent
 * reads the name, room, control id and subtype from the launching intent, fills the header texts
 * and picks the icon. The settings row sends the id and the name and room currently on screen to
 * DeviceDetailActivity under request code 200. onActivityResult writes the name and room that come
 * back into the same two text views. The settings row reads the views rather than the fields, so
 * an edit returned earlier is what the next visit starts from.
 */
package com.norlario.smarthome.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.norlario.smarthome.R
import com.norlario.smarthome.baselibs.base.BaseActivity

class SecurityActivity : BaseActivity() {
    /**
     * These fields are set in getIntent, and only controlDeviceId is read again later, when the
     * settings row is pressed.
     */
    private var deviceName = ""
    private var roomName = ""
    private var controlDeviceId = ""
    private var deviceSubType  = ""
    override fun getLayoutId(): Int = R.layout.activity_security

    override fun initView() {
        initListener()
    }

    override fun initData() {
    }

    override fun getIntent(intent: Intent) {
        deviceName = intent.getStringExtra("deviceName")
        roomName = intent.getStringExtra("roomName")
        controlDeviceId = intent.getStringExtra("controlDeviceId")
        deviceSubType = intent.getStringExtra("deviceSubType")
        findViewById<TextView>(R.id.tv_name).text = deviceName
        findViewById<TextView>(R.id.tv_room).text = roomName
        findViewById<TextView>(R.id.tv_title).text = "安防设备"
        // Only subtypes "1", "2", "4" and "8" have an icon here, so any other value leaves the
        // image the layout declares.
        when (deviceSubType){
            "1" -> findViewById<ImageView>(R.id.iv).setImageResource(R.mipmap.icon_security_menci)
            "2" -> findViewById<ImageView>(R.id.iv).setImageResource(R.mipmap.icon_security_shuijin)
            "4" -> findViewById<ImageView>(R.id.iv).setImageResource(R.mipmap.icon_security_yangan)
            "8" -> findViewById<ImageView>(R.id.iv).setImageResource(R.mipmap.icon_security_rengan)
        }
    }

    private fun initListener() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })

        findViewById<RelativeLayout>(R.id.re_setting).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val bundle = Bundle()
                bundle.putString("controlDeviceId", controlDeviceId)
                bundle.putString("deviceName", findViewById<TextView>(R.id.tv_name).text.toString())
                bundle.putString("roomName", findViewById<TextView>(R.id.tv_room).text.toString())
                startActivityForResult(DeviceDetailActivity::class.java, bundle, 200)
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The code must match the 200 passed from the settings click, and any non-null returned
        // intent updates the labels whatever its result code.
        if (requestCode == 200 && data != null){
            val deviceName = data.getStringExtra("deviceName")
            val roomName = data.getStringExtra("roomName")
            findViewById<TextView>(R.id.tv_name).text = deviceName
            findViewById<TextView>(R.id.tv_room).text = roomName
        }
    }
}
