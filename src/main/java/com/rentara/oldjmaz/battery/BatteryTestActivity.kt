/*
 * Shows the battery result screen. It attaches the status bar helper to the top layout, sets the
 * title to "耗电检测" (battery drain test), makes the back icon finish the activity, and loads a
 * banner into fy_optimization. The "type" extra sent by BatteryScanActivity is not read here.
 */
package com.rentara.oldjmaz.battery

import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.app.charge.base.BaseActivity
import com.xy.power.charge.pro.R
import core.util.base.helper.StatusBarUtil
import core.ad.manager.AdManager

class BatteryTestActivity : BaseActivity() {
    override fun getLayoutResId(): Int {
        return 2131427360
    }
    override fun initView(savedInstanceState: Bundle?) {
        val layout = findViewById<RelativeLayout>(R.id.rl_top)
        StatusBarUtil.attach(
            this@BatteryTestActivity, layout
        )

        StatusBarUtil.setup(this,false)
        findViewById<TextView>(R.id.tv_title).text = "耗电检测"
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        val layout1 = findViewById<FrameLayout>(R.id.fy_optimization)
        AdManager.showBanner(this@BatteryTestActivity,layout1)
    }

    override fun initData() {
    }
}
