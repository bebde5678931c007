/*
 * Shows a guide screen that sets the status bar, loads a banner ad and offers a back button and a
 * check button. Pressing the check button asks AdManager for an interstitial, and only that call's
 * callback opens ChargeStatusActivity and closes this screen. Two Storage flags are written:
 * "isFirst1" while the view is built and "isFirst" on every pause.
 */
package com.rentara.oldjmaz.battery

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.app.charge.base.BaseActivity
import com.xy.power.charge.pro.R
import core.ad.manager.AdManager
import app.util.storage.local.Storage
import core.util.base.helper.StatusBarUtil as StatusBarHelper
import core.util.base.helper.ClickHelper

class ChargeGuideActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        // layout resource id
        return 2131427474
    }

    override fun initData() {}
    /**
     * Runs on each pause, not just the first, so "isFirst" is true once this screen has been left
     * or backgrounded at least once.
     */
    override fun onPause() {
        super.onPause()
        // 是否是第一次
        Storage.put("isFirst", true)
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarHelper.fitTopBar(this, findViewById<View>(R.id.rl_top) as ConstraintLayout)
        StatusBarHelper.setLightMode(this, false)
        // This key is separate from the "isFirst" flag that onPause writes.
        Storage.put("isFirst1", true)
        val bannerLayout = findViewById<View>(R.id.fl_a_conta) as FrameLayout
        AdManager.showBanner(this, bannerLayout)
        val ivBack = findViewById<View>(R.id.iv_back) as ImageView
        ivBack.setOnClickListener { finish() }
        val tvJiance = findViewById<View>(R.id.tv_jiance) as TextView
        ClickHelper.setOnClick(tvJiance) {
            // The status screen opens only from inside this callback, so it waits until showInterstitial
            // invokes it.
            AdManager.showInterstitial(this) {
                val intent = Intent(this@ChargeGuideActivity, ChargeStatusActivity::class.java)
                startActivity(intent)
                // Finishing right after startActivity removes this guide from the back stack, so
                // Back on the status screen does not return here.
                finish()
            }
        }
    }
}
