/*
 * Runs a timed battery scan screen. On entry it either forwards to BatteryTestActivity with type
 * 0, when the stored start time is under 15 minutes old, or it records a new start time and starts
 * a 3-second countdown. The single countdownTimer drives two phases, told apart by whether the
 * Lottie view is visible. The first finish hides that view, shows the app list and calls
 * loadInstalledApps, which restarts the same timer. The second finish shows an interstitial and
 * then opens BatteryTestActivity with type 1.
 */
package com.rentara.oldjmaz.battery

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.views.progress.counter.NumberProgressBar
import com.app.charge.base.BaseActivity
import com.apps.adapter.AppListAdapter
import com.xy.power.charge.pro.R
import app.util.storage.local.Storage
import core.util.base.helper.StatusBarUtil
import core.ad.manager.AdManager
import java.util.Date

class BatteryScanActivity : BaseActivity() {
    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops a pending onFinish from touching views after the activity is destroyed.
        countdownTimer.cancel()
    }

    override fun getLayoutResId(): Int {
        return 2131427361
    }
    override fun initView(savedInstanceState: Bundle?) {
        Storage.put("isFirst1", true)
        Storage.put("isFirst", true)
        val layout = findViewById<FrameLayout>(R.id.fl_a)
        AdManager.showBanner(this@BatteryScanActivity,layout)

        // A scan within the last 15 minutes goes straight to the result screen
        if (Date().time - Storage.getLong("start_detection_time") < 1000.times(60) * 15) {
            startActivity(
                Intent(
                    this,
                    BatteryTestActivity::class.java
                ).putExtra("type", 0)
            )
            finish()
        } else {
            val layout = findViewById<RelativeLayout>(R.id.rl_battery)
            StatusBarUtil.attach(
                this@BatteryScanActivity, layout
            )
            // Stored before the timer starts, so returning within 15 minutes skips the scan.
            Storage.put("start_detection_time", Date().time)
            countdownTimer.start()
        }

        // This 0 to 100 range over 2000 ms serves the first phase; loadInstalledApps replaces it
        // with the icon count.
        val progressBar = findViewById<NumberProgressBar>(R.id.nat_progress)
        progressBar.setDuration(1000*2)
        progressBar.setRange("0", "100")
        progressBar.setPostfixString("%")
    }

    val appIcons = mutableListOf<android.graphics.drawable.Drawable>()
    val adapter by lazy {
        AppListAdapter(this)
    }

    /**
     * 3000 ms in total with 1000 ms ticks; onTick does nothing, so only onFinish matters.
     */
    val countdownTimer = object : CountDownTimer(1000 * 3, 1000) {
        override fun onTick(p0: Long) {
        }

        override fun onFinish() {

             // Skips both phases once the activity is finishing.
             if (isFinishing) return
              val law = findViewById<LottieAnimationView>(R.id.law)
            // First run: swap the animation for the app list; second run: open the result
            if (law.isVisible) {
                law.isVisible = false
                findViewById<RecyclerView>(R.id.ry_app).visibility = View.VISIBLE

                // The text reads "Closing power-draining apps...".
                findViewById<TextView>(R.id.tv_available_time).text = "正在关闭耗电应用..."
              loadInstalledApps()
          } else {
                // The next screen opens and this one finishes only when AdManager invokes the
                // callback.
                AdManager.showInterstitial(this@BatteryScanActivity){
                    startActivity(
                        Intent(
                            this@BatteryScanActivity,
                            BatteryTestActivity::class.java
                        ).putExtra("type", 1)
                    )
                    finish()
                }
            }

        }
    }
    /**
     * Binds the adapter to appIcons, then adds the icons of non-system packages, notifying after
     * each add. The progress bar is then set from the count: for example, 24 icons give a range of
     * "0" to "24" with the postfix "/24".
     */
    fun loadInstalledApps() {
        val recyclerView = findViewById<RecyclerView>(R.id.ry_app)
        recyclerView.adapter = adapter
        adapter.setData(appIcons)

        val packages =
            packageManager.getInstalledPackages(0)

        for (packageInfo in packages) {
            val appInfo = packageInfo.applicationInfo

            // Only user-installed apps are listed
            if ((appInfo.flags and ApplicationInfo.FLAG_SYSTEM) != 0) {
                continue
            }

            val appIcon = appInfo.loadIcon(packageManager)
            // The size is checked before adding, so the list holds at most 24 icons, and the next
            // eligible package ends the loop.
            if (appIcons.size == 24) {
                break
            }
            appIcons.add(appIcon)
            adapter.notifyDataSetChanged()
        }

        findViewById<NumberProgressBar>(R.id.nat_progress).setDuration(1000*2)
        findViewById<NumberProgressBar>(R.id.nat_progress).setRange(
            "0", appIcons.size.toString()
        )
        findViewById<NumberProgressBar>(R.id.nat_progress).setPostfixString("/" + appIcons.size.toString())

        // Cancel then start gives a fresh 3000 ms. The Lottie view is now hidden, so the next
        // finish takes the interstitial branch.
        countdownTimer.cancel()
        countdownTimer.start()
    }

    /**
     * The empty override ignores the back key, so the screen is left only through the timer's
     * path.
     */
    override fun onBackPressed() {

    }

    override fun initData() {
    }
}
