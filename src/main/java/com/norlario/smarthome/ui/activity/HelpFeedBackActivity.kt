/*
 * Help and feedback screen that shows the app version and offers a support number, which opens the
 * phone dialer. All setup happens in initView; getIntent and initData do nothing.
 */
package com.norlario.smarthome.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import com.norlario.smarthome.R
import com.norlario.smarthome.baselibs.base.BaseActivity
import com.norlario.smarthome.baselibs.utils.AppUtils
import kotlinx.android.synthetic.main.activity_help_feedback.*

class HelpFeedBackActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_help_feedback
    }

    override fun getIntent(intent: Intent) {

    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        iv_back.setOnClickListener { finish() }
        tv_version.text = "v" + AppUtils.getVersionName(this)
        tv_phone.setOnClickListener { callPhone("400-555-0123") }
    }

    fun callPhone(phoneNum: String) {
        // ACTION_DIAL only fills in the number in the dialer; the user still has to place the
        // call, so no call permission is needed.
        val intent = Intent(Intent.ACTION_DIAL)
        val data = Uri.parse("tel:$phoneNum")
        intent.data = data
        startActivity(intent)
    }

    override fun initData() {

    }
}
