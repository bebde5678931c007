/*
 * Turns a radio-button selection into one of five fortune views. Each branch passes
 * AdManager.showInterstitial a panel callback. That callback binds the chosen fortune on the
 * fragment and then places a banner. All five panels share one banner container, and each relies
 * on the fragment being attached with a live view when it runs.
 */
package com.rentara.oldjmaz.astro

import android.widget.FrameLayout
import android.widget.RadioGroup

import com.xy.power.charge.pro.R

import kotlinx.coroutines.CoroutineScope

import core.ad.manager.AdManager

/**
 * 单选组切换回调：按选中项显示对应面板，面板回调中先绑定对应运势内容，再在 fl_a_container 中展示。
 */
class FortuneTabHandler(private val fragment: AstroFortuneFragment) : suspend (CoroutineScope, RadioGroup?, Int) -> Unit {

    /**
     * Each branch calls requireActivity, so the fragment must be attached when a tab is checked,
     * or an IllegalStateException is thrown.
     */
    override suspend fun invoke(scope: CoroutineScope, group: RadioGroup?, checkedId: Int) {
        // A checkedId other than the five listed ids matches no branch, so no ad and no content
        // change happen; rb_a to rb_e map to today, year, tomorrow, month and week in that order.
        when (checkedId) {
            R.id.rb_a -> {
                AdManager.showInterstitial(
                    fragment.requireActivity(),
                    ShowFortunePanelA(this)
                )
            }
            R.id.rb_b -> {
                AdManager.showInterstitial(
                    fragment.requireActivity(),
                    ShowFortunePanelB(this)
                )
            }
            R.id.rb_c -> {
                AdManager.showInterstitial(
                    fragment.requireActivity(),
                    ShowFortunePanelC(this)
                )
            }
            R.id.rb_d -> {
                AdManager.showInterstitial(
                    fragment.requireActivity(),
                    ShowFortunePanelD(this)
                )
            }
            R.id.rb_e -> {
                AdManager.showInterstitial(
                    fragment.requireActivity(),
                    ShowFortunePanelE(this)
                )
            }
        }
    }

    /**
     * Each panel class holds the handler only to reach its private fragment; the five differ
     * solely in which bind method they call.
     */
    private class ShowFortunePanelA(private val handler: FortuneTabHandler) : () -> Unit {
        override fun invoke() {
            handler.fragment.callBindTodayFortune()
            // view!! throws NullPointerException if the callback fires after the fragment's view
            // has been destroyed.
            AdManager.showBanner(handler.fragment.requireActivity(), handler.fragment.view!!.findViewById<FrameLayout>(R.id.fl_a_container))
        }
    }

    private class ShowFortunePanelB(private val handler: FortuneTabHandler) : () -> Unit {
        override fun invoke() {
            handler.fragment.callBindYearFortune()
            AdManager.showBanner(handler.fragment.requireActivity(), handler.fragment.view!!.findViewById<FrameLayout>(R.id.fl_a_container))
        }
    }

    private class ShowFortunePanelC(private val handler: FortuneTabHandler) : () -> Unit {
        override fun invoke() {
            handler.fragment.callBindTomorrowFortune()
            AdManager.showBanner(handler.fragment.requireActivity(), handler.fragment.view!!.findViewById<FrameLayout>(R.id.fl_a_container))
        }
    }

    private class ShowFortunePanelD(private val handler: FortuneTabHandler) : () -> Unit {
        override fun invoke() {
            handler.fragment.callBindMonthFortune()
            AdManager.showBanner(handler.fragment.requireActivity(), handler.fragment.view!!.findViewById<FrameLayout>(R.id.fl_a_container))
        }
    }

    private class ShowFortunePanelE(private val handler: FortuneTabHandler) : () -> Unit {
        override fun invoke() {
            handler.fragment.callBindWeekFortune()
            // Week, like every other tab, shows its banner in fl_a_container, so every banner
            // lands in the same container.
            AdManager.showBanner(handler.fragment.requireActivity(), handler.fragment.view!!.findViewById<FrameLayout>(R.id.fl_a_container))
        }
    }
}
