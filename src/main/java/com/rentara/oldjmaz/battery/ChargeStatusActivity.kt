/*
 * Shows live battery status by observing two LiveData streams from BatteryViewModel, both tied to
 * this activity's lifecycle. The chargeState stream sets the charging or discharging label and the
 * percent text on every emission. The batteryInfo stream fills the health, charge count, voltage,
 * temperature and current views, but only when the percent differs from the one kept in
 * batteryPercent. It also sets up the status bar, a banner ad and a back button.
 */
package com.rentara.oldjmaz.battery

import android.os.Build
import android.os.BatteryManager
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.app.charge.base.BaseActivity
import com.client.feedback.BatteryViewModel
import com.xy.power.charge.pro.R
import core.ad.manager.AdManager
import app.util.storage.local.Storage
import core.util.base.helper.StatusBarUtil as StatusBarHelper
import ui.view.res.ViewStyle

class ChargeStatusActivity : BaseActivity() {
    /**
     * Starts at -1 so the first batteryInfo emission whose percent is 0 or more passes the change
     * check and fills the whole panel.
     */
    private var batteryPercent = -1
    /**
     * Only the chargeState observer writes this field, with the latest isConnected value.
     */
    private var charging = false
    override fun initView(savedInstanceState: Bundle?) {
        StatusBarHelper.fitTopBar(this, findViewById<View>(R.id.rl_top) as ConstraintLayout)
        StatusBarHelper.setLightMode(this, false)
        val viewModel = ViewModelProviders.of(this).get(
                BatteryViewModel::class.java
        )
        // Update the UI
        viewModel.chargeState().observe(this, Observer { batteryState ->
            charging = batteryState.isConnected()
            // Both branches write the same two views and differ only in wording; for example, a
            // connected battery at 80 shows "正在充电：80%".
            if (charging) {
                // 充电
                val tvPercent: TextView = findViewById<View>(R.id.tv_percent) as TextView
                tvPercent.text = "正在充电：" + batteryState.getPercent() + "%"
                val tvChargingWay = findViewById<View>(R.id.tv_charging_way) as TextView
                tvChargingWay.text = "充电中"
            } else {
                // 放电
                val tvPercent: TextView = findViewById<View>(R.id.tv_percent) as TextView
                tvPercent.text = "正在放电：" + batteryState.getPercent() + "%"
                val tvChargingWay = findViewById<View>(R.id.tv_charging_way) as TextView
                tvChargingWay.text = "放电中"
            }
        })


        // Update the UI
        viewModel.batteryInfo().observe(this, Observer { batteryInfo ->
            if (batteryPercent != batteryInfo.getPercent()) {
                batteryPercent = batteryInfo.getPercent()

                // 健康状态
                if (batteryInfo.getBatteryHealth() == BatteryManager.BATTERY_HEALTH_GOOD) {
                    val tvHealth = findViewById<View>(R.id.tv_health) as TextView
                    tvHealth.text = "优秀"
                    val tvHealthyState = findViewById<View>(R.id.tv_healthy_state) as TextView
                    tvHealthyState.text = "优秀"
                    val llHealth = findViewById<View>(R.id.ll_health) as RelativeLayout
                    ViewStyle.setBackground(llHealth, 2131492866)
                    val ivHealthy = findViewById<View>(R.id.iv_healthy) as ImageView
                    ViewStyle.setImage(ivHealthy, 2131492987)
                    val ivBatteryState = findViewById<View>(R.id.iv_battery_state) as ImageView
                    ViewStyle.setImage(ivBatteryState, 2131492896)
                } else if (batteryInfo.getBatteryHealth() == BatteryManager.BATTERY_HEALTH_COLD) {
                    val tvHealth = findViewById<View>(R.id.tv_health) as TextView
                    tvHealth.text = "良好"
                    val tvHealthyState = findViewById<View>(R.id.tv_healthy_state) as TextView
                    tvHealthyState.text = "良好"
                    val llHealth = findViewById<View>(R.id.ll_health) as RelativeLayout
                    ViewStyle.setBackground(llHealth, 2131492866)
                    val ivHealthy = findViewById<View>(R.id.iv_healthy) as ImageView
                    ViewStyle.setImage(ivHealthy, 2131492987)
                    val ivBatteryState = findViewById<View>(R.id.iv_battery_state) as ImageView
                    ViewStyle.setImage(ivBatteryState, 2131492896)
                } else {
                    val tvHealth = findViewById<View>(R.id.tv_health) as TextView
                    tvHealth.text = "较差"
                    val tvHealthyState = findViewById<View>(R.id.tv_healthy_state) as TextView
                    tvHealthyState.text = "较差"
                    val llHealth = findViewById<View>(R.id.ll_health) as RelativeLayout
                    ViewStyle.setBackground(llHealth, 2131492867)
                    val ivHealthy = findViewById<View>(R.id.iv_healthy) as ImageView
                    ViewStyle.setImage(ivHealthy, 2131492988)
                    val ivBatteryState = findViewById<View>(R.id.iv_battery_state) as ImageView
                    ViewStyle.setImage(ivBatteryState, 2131492895)
                }


                // 充电次数
                val tvChargingCount = findViewById<View>(R.id.tv_charging_count) as TextView
                // The count comes from Storage and is not read from this battery info.
                tvChargingCount.text =
                    Storage.getInt("open_power_charging_count").toString() + "次"

                // 电压
                val tvVoltage = findViewById<View>(R.id.tv_voltage) as TextView
                // The voltage string is shown exactly as returned, with no unit added here, unlike
                // temperature and current below.
                tvVoltage.text = batteryInfo.getBatteryVoltage()
                val tvTemp = findViewById<View>(R.id.tv_temp) as TextView
                tvTemp.text = batteryInfo.getBatteryTem().toString() + "°C"
                val manager = getSystemService(BATTERY_SERVICE) as BatteryManager?
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // BATTERY_PROPERTY_CURRENT_NOW is in microamperes, and its sign depends on the
                    // device and on the direction of current flow.
                    val currentNow = manager!!.getLongProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW)
                    val tvElectricity = findViewById<View>(R.id.tv_electricity) as TextView
                    // Integer division truncates before abs is applied. For example, -1,234,567 µA
                    // becomes -1234, which is shown as "1234mA", so charging and discharging
                    // currents look the same here.
                    tvElectricity.text = Math.abs(currentNow / 1000).toString() + "mA"
                }
            }
        })

        // The banner is requested after both observers are registered, on the same layout
        // container id that the guide screen uses.
        val bannerLayout = findViewById<View>(R.id.fl_a_conta) as FrameLayout
        AdManager.showBanner(this, bannerLayout)
        val ivBack = findViewById<View>(R.id.iv_back) as ImageView
        ivBack.setOnClickListener { finish() }
    }

    override fun getLayoutId(): Int {
        // layout resource id
        return 2131427473
    }

    override fun initData() {}
}
