/*
 * Shows a completion screen whose title and messages are chosen by an integer extra from the
 * launching screen, then wires the back button and shows a banner ad.
 */
package com.rentara.oldjmaz.battery

import android.os.Bundle
import android.os.CountDownTimer

import com.app.charge.base.BaseActivity
import com.xy.power.charge.pro.R

import core.ad.manager.AdManager
import core.util.base.helper.StatusBarUtil

import kotlinx.android.synthetic.main.activity_result.*

class ResultActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_result
    private var countdownTimer: CountDownTimer? = null
    override fun onDestroy() {
        super.onDestroy()
        countdownTimer?.cancel()
    }
    override fun initData() {
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.attach(this, rl_com_title)
        StatusBarUtil.setup(this, false)

        // A missing extra falls back to 1. For example, ScanProgressActivity sends 4, which sets
        // the title and both message lines. Codes 1, 2 and 5 change only the title, and any other
        // code leaves the layout's own text unchanged.
        val statu: Int = intent.getIntExtra("from_statu", 1)
        when(statu){
            1 -> { tv_common_title.text = "手机优化完成" }
            2 -> { tv_common_title.text = "清理垃圾完成" }
            3 -> {
                tv_common_title.text = "手机加速"
                iv_finish_pic.setImageResource(R.drawable.ic_finish_cool)
                tv_finish_content.text = "手机已达到最佳状态"
                tv_finish_tip.text = "快来体验更多炫酷功能吧"
                showOptimalHint()
            }
            4 -> {tv_common_title.text = "电池修复"
                tv_finish_content.text = "修复已完成"
                tv_finish_tip.text = "定期修复可延长电池寿命"}
            5 -> {tv_common_title.text = "微信专清完成"}
        }

        iv_com_back.setOnClickListener {
            finish()
        }
        AdManager.showBanner(this, fl_g_a)
    }

    private fun showOptimalHint() {
    }

}
