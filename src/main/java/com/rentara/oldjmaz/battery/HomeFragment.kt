/*
 * Shows the charge and battery screen. onActivityCreated stores a banner flag, passes the top bar
 * to StatusBarHelper, subscribes to a fragment-scoped BatteryViewModel and wires eight click
 * targets. The charge-state observer remembers the last connected flag. Each time charging starts,
 * it adds one to a stored counter and gives ChargeRecorder the current time and percent. onResume
 * reads and clears the stored flag, so the banner depends on onActivityCreated having written true
 * before that resume.
 */
package com.rentara.oldjmaz.battery

import android.content.Intent
import android.graphics.Paint
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.app.about.AccountSettingsActivity
import com.client.feedback.BatteryViewModel
import com.rentara.oldjmaz.astro.GuideActivity
import com.app.main.cookbook.HomeActivity
import com.app.ui.base.BaseFragment
import com.power.model.BatteryInfo
import com.power.model.ChargeState
import com.xy.power.charge.pro.R
import core.ad.manager.AdManager
import app.util.storage.local.Storage
import core.util.base.helper.StatusBarUtil as StatusBarHelper
import core.util.base.helper.ClickHelper
import toolkit.core.common.util.ChargeRecorder
import app.ui.feedback.web.WebLauncher as WebPageLauncher

/**
 * Charge and battery screen; every button opens its target only through AdManager.showInterstitial.
 */
class HomeFragment : BaseFragment() {
    /**
     * Starts false, so the very first emission that reports charging already counts as a new
     * connection.
     */
    private var connected = false//true表示充电中, false表示未充电

    /**
     * Stays -1 until the first batteryInfo emission arrives.
     */
    private var percent = -1

    override fun getLayoutId() = R.layout.app_a_fragment2

    override fun onLazyLoad() {

    }

    override fun onResume() {
        super.onResume()
        // onActivityCreated sets this flag to true and the first resume clears it.
        // AdManager.showBanner therefore runs once per fragment creation, not on every return to the
        // screen.
        if (Storage.getBoolean("isFirst1")) {
            Storage.put("isFirst1", false)
            val activity = requireActivity()
            AdManager.showBanner(activity, requireView().findViewById<View>(R.id.fl_a_container) as FrameLayout)
        }
    }

    override fun onActivityCreated() {
        Storage.put("isFirst1", true)
        StatusBarHelper.setup(requireActivity(), requireView().findViewById<View>(R.id.rl_top) as RelativeLayout)
        // ViewModelProviders.of(this) scopes the BatteryViewModel to this fragment. Both observers
        // use the fragment as lifecycle owner, so they only get updates while it is at least
        // started.
        ViewModelProviders.of(this).get(BatteryViewModel::class.java).apply {
            //充电状态
            chargeState().observe(this@HomeFragment, object : Observer<ChargeState> {
                override fun onChanged(chargeState: ChargeState?) {
                    // Only a change of connection state gets past this check, and repeated
                    // emissions with the same flag are ignored. Example: emissions true, true,
                    // false, true raise the counter twice, at the first and the fourth.
                    if (this@HomeFragment.connected != chargeState?.isConnected) {
                        this@HomeFragment.connected = chargeState!!.isConnected
                        if (chargeState.isConnected) {//充电了就加一次
                            // The stored count persists through Storage, so it keeps adding up
                            // across fragment instances rather than restarting at each creation.
                            val count = Storage.getInt("open_power_charging_count")
                            Storage.put("open_power_charging_count", count + 1)
                            //记录现在的电量
                            val now = System.currentTimeMillis()
                            // The timestamp is taken at the moment of the switch. It pairs
                            // wall-clock milliseconds with the percent from the same ChargeState
                            // that reported the connection.
                            ChargeRecorder.record(now, chargeState.percent)
                        }
                    }
                }
            })
            //电池信息
            batteryInfo().observe(this@HomeFragment, object : Observer<BatteryInfo> {
                override fun onChanged(batteryInfo: BatteryInfo?) {
                    // The incoming percent is compared with the cached value, so the field is
                    // written only when it differs from the last emission.
                    if (this@HomeFragment.percent != batteryInfo!!.percent) {
                        this@HomeFragment.percent = batteryInfo.percent
                    }
                }
            })
        }
        // Each handler finds its view through requireView(), so all this wiring needs the
        // fragment's view to exist when onActivityCreated runs.
        ClickHelper.setOnClick(requireView().findViewById<View>(R.id.iv_home_set) as ImageView, object : ClickHelper.ClickCallback {
            override fun onClick() {
                val activity = requireActivity()
                // showInterstitial decides whether the block runs; startActivity is not called
                // directly.
                AdManager.showInterstitial(activity) { startActivity(Intent(requireActivity(), AccountSettingsActivity::class.java)) }
            }
        })
        ClickHelper.setOnClick(requireView().findViewById<View>(R.id.iv_dcsmjc) as ImageView, object : ClickHelper.ClickCallback {
            override fun onClick() {
                val activity = requireActivity()
                AdManager.showInterstitial(activity) { startActivity(Intent(requireActivity(), ChargeGuideActivity::class.java)) }
            }
        })
        ClickHelper.setOnClick(requireView().findViewById<View>(R.id.iv_sjjw) as ImageView, object : ClickHelper.ClickCallback {
            override fun onClick() {
                val activity = requireActivity()
                AdManager.showInterstitial(activity) { startActivity(Intent(requireActivity(), CoolingActivity::class.java)) }
            }
        })
        ClickHelper.setOnClick(requireView().findViewById<View>(R.id.iv_dcxf) as ImageView, object : ClickHelper.ClickCallback {
            override fun onClick() {
                val activity = requireActivity()
                AdManager.showInterstitial(activity) { startActivity(Intent(requireActivity(), ScanProgressActivity::class.java)) }
            }
        })
        ClickHelper.setOnClick(requireView().findViewById<View>(R.id.iv_sjxx) as ImageView, object : ClickHelper.ClickCallback {
            override fun onClick() {
                val activity = requireActivity()
                AdManager.showInterstitial(activity) { startActivity(Intent(requireActivity(), DeviceInfoActivity::class.java)) }
            }
        })
        ClickHelper.setOnClick(requireView().findViewById<View>(R.id.iv_xz) as ImageView, object : ClickHelper.ClickCallback {
            override fun onClick() {
                val activity = requireActivity()
                AdManager.showInterstitial(activity) { startActivity(Intent(requireActivity(), GuideActivity::class.java)) }
            }
        })
        ClickHelper.setOnClick(requireView().findViewById<View>(R.id.iv_cookbook) as ImageView, object : ClickHelper.ClickCallback {
            override fun onClick() {
                val activity = requireActivity()
                AdManager.showInterstitial(activity) { startActivity(Intent(requireActivity(), HomeActivity::class.java)) }
            }
        })
        (requireView().findViewById<View>(R.id.tv_home_bah) as TextView).paint.flags = Paint.UNDERLINE_TEXT_FLAG //下划线
        // This link opens a web page through WebPageLauncher instead of starting an activity, but
        // it goes through the same interstitial gate.
        ClickHelper.setOnClick(requireView().findViewById<View>(R.id.tv_home_bah) as TextView, object : ClickHelper.ClickCallback {
            override fun onClick() {
                val activity = requireActivity()
                AdManager.showInterstitial(activity) {
                    WebPageLauncher.open(requireActivity(), "https://beian.miit.gov.cn/#/Integrated/recordQuery", "ICP/IP地址/域名信息备案管理系统")
                }
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
