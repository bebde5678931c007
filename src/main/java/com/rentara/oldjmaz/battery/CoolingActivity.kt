/*
 * Shows a phone-cooling screen that either goes straight to a finished state or runs a short
 * countdown before switching to it. onResume compares the current time with the stored
 * "start_cooling_time" value. Inside the window it shows the finished views; otherwise it shows
 * the cooling views and starts the timer. When the timer finishes, it stops the scan animation,
 * swaps the same three views and stores the current time, so later resumes inside the window skip
 * the countdown. The timer field is shared by onResume, startCoolingTimer and onDestroy.
 */
package com.rentara.oldjmaz.battery

import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.airbnb.lottie.LottieAnimationView
import com.app.charge.base.BaseActivity
import com.xy.power.charge.pro.R
import java.util.Date
import core.util.base.helper.StatusBarUtil as StatusBarHelper
import app.util.storage.local.Storage

class CoolingActivity : BaseActivity() {
    /**
     * Holds at most one running countdown, replaced by startCoolingTimer and cancelled in
     * onDestroy.
     */
    var countDownTimer: CountDownTimer? = null


    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops a pending onFinish from touching the views of a destroyed activity.
        if (this.countDownTimer != null) {
            this.countDownTimer!!.cancel()
        }
    }

    override fun onResume() {
        super.onResume()
        // A finished cooling run stays valid for 30 minutes
        if (Date().getTime() - Storage.getLong(
                "start_cooling_time"
            ) < 1800000
        ) {
            // With a stored time of 10:00 and a resume at 10:20, the gap is 1,200,000 ms, so the
            // finished state shows; at 10:31 the countdown runs again.
            this.findViewById<LinearLayout>(R.id.ll_phone_cool)
                .setVisibility(View.GONE)
            this.findViewById<RelativeLayout>(R.id.rl_cool_top)
                .setBackgroundResource(2131165285)
            this.findViewById<LinearLayout>(R.id.ll_phone_cool_finish)
                .setVisibility(View.VISIBLE)
        } else {
            this.findViewById<LinearLayout>(R.id.ll_phone_cool)
                .setVisibility(View.VISIBLE)
            this.findViewById<RelativeLayout>(R.id.rl_cool_top)
                .setBackgroundResource(2131165284)
            this.findViewById<LinearLayout>(R.id.ll_phone_cool_finish)
                .setVisibility(View.GONE)
            // Each resume outside the window starts a new timer, cancelling any earlier one.
            startCoolingTimer()
        }
    }

    override fun getLayoutId(): Int
        = 2131427395

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarHelper.setStatusBarView(
            this,
            this.findViewById<RelativeLayout>(R.id.rl_top)
        )
        StatusBarHelper.setLightStatusBar(this, false)
        (this.findViewById<View>(R.id.iv_back) as ImageView).setOnClickListener(
            object : android.view.View.OnClickListener {
                override fun onClick(v: View?) {
                    this@CoolingActivity.finish()
                }
            })
    }

    override fun initData() {
    }

    fun startCoolingTimer() {
        this.countDownTimer?.cancel()
        // Runs for five seconds, ticking each second; onTick does nothing, so all work happens in
        // onFinish.
        this.countDownTimer = object : CountDownTimer(5000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
                this@CoolingActivity.findViewById<LottieAnimationView>(R.id.lav_scan)
                    .cancelAnimation()
                this@CoolingActivity.findViewById<LinearLayout>(R.id.ll_phone_cool)
                    .setVisibility(View.GONE)
                this@CoolingActivity.findViewById<RelativeLayout>(R.id.rl_cool_top)
                    .setBackgroundResource(2131165285)
                this@CoolingActivity.findViewById<LinearLayout>(R.id.ll_phone_cool_finish)
                    .setVisibility(View.VISIBLE)
                // The key is written at finish, not start, so the window counts from when cooling
                // completed.
                Storage.put(
                    "start_cooling_time",
                    java.lang.System.currentTimeMillis()
                )
            }
        }
        if (this.countDownTimer != null) {
            this.countDownTimer!!.start()
        }
    }
}
