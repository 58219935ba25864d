/*
 * Switches the app between two server environments and then sends the user back through the login
 * screen. The button opens an action sheet, and picking an entry overwrites the MQTT host and base
 * URL held in Const and stores the choice as the "server" flag in the "loginInfo" preferences. It
 * then calls change, which clears the database and logs out only if a session is active, opens
 * LoginOutActivity and closes this screen. initData reads the same flag to label the current
 * server. A separate button opens QuickDoActivity.
 */
package com.norlario.smarthome.ui.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.norlario.smarthome.R
import com.norlario.smarthome.app.App
import com.norlario.smarthome.baselibs.base.BaseActivity
import com.norlario.smarthome.baselibs.utils.AppUtils
import com.norlario.smarthome.baselibs.utils.Const
import com.norlario.smarthome.ui.activity.loginout.LoginOutActivity
import com.norlario.smarthome.view.alertview.AlertView
import com.norlario.smarthome.view.alertview.OnItemClickListener

class SelectServerActivity : BaseActivity() {
    /**
     * Assigned in initData, and change reads it, so a sheet item picked before initData has run
     * would hit an uninitialized property.
     */
    lateinit var app : App
    override fun getLayoutId(): Int = R.layout.activity_select_server

    override fun initView() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        findViewById<Button>(R.id.btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val alert = AlertView(
                        "选择服务器",
                        null,
                        getString(R.string.cancel),
                        null,
                        arrayOf("测试服务器","生产服务器"),
                        this@SelectServerActivity,
                        AlertView.Style.ActionSheet,
                        object : OnItemClickListener {
                            override fun onItemClick(any: Any, position: Int) {
                                // Position 0 is the first array entry and stores false, and
                                // position 1 stores true. Const is written first, so the new hosts
                                // apply to this process at once, and the stored flag is what
                                // initData shows on later visits.
                                when(position){
                                    0 -> {
                                        Const.MQTT_HOST = "tcp://dev.smarthome.example:1883"
                                        Const.BASE_URL = "https://dev.smarthome.example/"
                                        getSharedPreferences("loginInfo", Context.MODE_PRIVATE)
                                                .edit()
                                                .putBoolean("server", false)
                                                .apply()
                                        change()
                                    }

                                    1 -> {
                                        Const.MQTT_HOST = "tcp://mqtt.smarthome.example:1883"
                                        Const.BASE_URL = "https://api.smarthome.example/"
                                        getSharedPreferences("loginInfo", Context.MODE_PRIVATE)
                                                .edit()
                                                .putBoolean("server", true)
                                                .apply()
                                        change()
                                    }
                                }
                            }
                        })
                alert.show()
            }
        })

        findViewById<Button>(R.id.btn_fast).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                startActivity(QuickDoActivity::class.java)
            }
        })
    }

    /**
     * The database is cleared and the session ended only when app.isLogin() is true. Both branches
     * then open LoginOutActivity and call finish, so every sheet choice leaves this screen.
     */
    fun change(){
        if (app.isLogin()){
            AppUtils.clearDataBase()
            app.logOut()
            startActivity(LoginOutActivity::class.java)
        }else{
            startActivity(LoginOutActivity::class.java)
        }
        finish()
    }

    override fun initData() {
        app = application as App
        // A missing flag reads as true, the value the second sheet entry stores, so a fresh
        // install is labelled as that server.
        val server = getSharedPreferences("loginInfo", Context.MODE_PRIVATE).getBoolean("server", true)
        if (server){
            findViewById<TextView>(R.id.tv).text = "当前为：生产服务器"
        }else{
            findViewById<TextView>(R.id.tv).text = "当前为：测试服务器"
        }
    }

    override fun getIntent(intent: Intent) {

    }
}
