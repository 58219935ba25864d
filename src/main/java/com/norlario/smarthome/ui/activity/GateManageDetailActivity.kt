/*
 * Detail screen for one gateway, opened from the gateway list with the id, name and count extras.
 * getIntent fills the header from those extras and keeps the id. initData then passes that id in
 * one bundle to both the online and the offline tab fragments. getIntent must therefore run before
 * initData, and initView must also run first, because it creates the tab adapter.
 */
package com.norlario.smarthome.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import com.norlario.smarthome.R
import com.norlario.smarthome.adapter.TabLayoutAdapter
import com.norlario.smarthome.baselibs.base.BaseActivity
import com.norlario.smarthome.ui.fragment.OffLineFragment
import com.norlario.smarthome.ui.fragment.OnLineFragment
import kotlinx.android.synthetic.main.activity_gate_manage_detail.*

class GateManageDetailActivity : BaseActivity() {
    // Empty until getIntent reads the "id" extra; initData forwards whatever value it holds to
    // both tabs.
    private var gatewayId: String = ""
    private lateinit var tabLayoutAdapter: TabLayoutAdapter
    override fun getLayoutId(): Int {
        return R.layout.activity_gate_manage_detail
    }

    @SuppressLint("SetTextI18n")
    override fun getIntent(intent: Intent) {
        gatewayId = intent.getStringExtra("id")
        val name: String? = intent.getStringExtra("name")
        val count: String? = intent.getStringExtra("count")
        tv.text = name
        tv_count.text = "设备总数：$count"
        tv_sum.text = "在线设备：$count"
    }

    override fun initView() {
        tabLayoutAdapter =
            TabLayoutAdapter(supportFragmentManager, tabLayout, viewPager)
    }

    override fun initData() {
        iv_back.setOnClickListener { finish() }
        val bundle = Bundle()
        bundle.putString("id", gatewayId)
        tabLayoutAdapter.addFragment(
            "在线列表",
            OnLineFragment::class.java,
            bundle
        )
        tabLayoutAdapter.addFragment(
            "离线列表",
            OffLineFragment::class.java,
            bundle
        )
    }
}
