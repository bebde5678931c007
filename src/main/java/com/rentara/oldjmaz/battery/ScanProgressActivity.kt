/*
 * Runs a short timed scan screen: setup stores two flags, sends the header and the stop button to
 * back navigation, starts an Rx countdown and shows a banner. When the countdown completes, it
 * opens ResultActivity with code 4 and closes itself. Back, pause and completion each dispose the
 * shared Disposable, so the timer stops once the screen is left.
 */
package com.rentara.oldjmaz.battery

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View

import com.app.charge.base.BaseActivity
import com.xy.power.charge.pro.R

import core.ad.manager.AdManager
import core.util.base.helper.ClickHelper as ClickUtils
import app.util.storage.local.Storage
import core.util.base.helper.StatusBarUtil

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.activity_wd_scan_progress.*

import org.jetbrains.anko.startActivity

import java.util.concurrent.TimeUnit

class ScanProgressActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_wd_scan_progress

    private var disposable: Disposable? = null
    private var exiting = false

    /**
     * Disposing before the default back handling keeps the completion callback from opening the
     * result page after this screen has gone.
     */
    override fun onBackPressed() {
        if (!exiting) {
            disposable?.dispose()
            super.onBackPressed()
        }
    }

    override fun initData() {
    }

    /**
     * Once paused, the countdown is gone, and nothing in this class starts it again.
     */
    override fun onPause() {
        super.onPause()
        disposable?.dispose()
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.attach(this, rl_waste)
        StatusBarUtil.setup(this, false)
        Storage.put("isFirst", true)
        Storage.put("isFirst1", true)
        ClickUtils.setClickListener(rl_waste, object : ClickUtils.ClickListener {
            override fun onClicked() {
                onBackPressed()
            }
        })
        ClickUtils.setClickListener(tv_stop, object : ClickUtils.ClickListener {
            override fun onClicked() {
                onBackPressed()
            }
        })
        startCountdown()
        AdManager.showBanner(this, fl_g_a)
    }

    // Five ticks one second apart; when they are done, hides the stop button and opens the result page.
    @SuppressLint("CheckResult")
    private fun startCountdown() {
        // intervalRange(0, 5, 1, 1, SECONDS) emits 0 through 4, the first after 1 s and then one
        // each second, so completion fires about 5 s after the start.
        disposable = Observable.intervalRange(0, 5, 1, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(object : Consumer<Long> {
                    override fun accept(t: Long?) {
                    }

                })
                .doOnComplete {
                    tv_stop.visibility = View.GONE
                    openResultPage()
                }
                .subscribe()
    }

    private fun openResultPage() {
        // Code 4 selects the branch in ResultActivity that sets the title and both message lines.
        startActivity<ResultActivity>("from_statu" to 4)
        exiting = false
        disposable?.dispose()
        this.finish()
    }
}
