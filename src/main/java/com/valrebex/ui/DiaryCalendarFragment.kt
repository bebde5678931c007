/*
 * Shows a diary header for a held date and offers two actions, both run through requireLogin:
 * opening the calendar screen and starting a new entry for that date. setupViews wires the
 * background and click handlers. refreshDate fills the date labels from the same date array that
 * the write handler uses to count existing entries.
 */
package com.valrebex.ui

import android.content.Intent
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.app.ui.base.BaseFragment
import com.xy.power.charge.pro.R
import common.data.local.model.DiaryEntry
import common.data.local.model.DiaryStore
import common.data.local.model.date.util.CalendarDate
import core.ad.manager.requireLogin
import core.util.base.helper.ClickHelper as ClickBinder
import core.util.base.helper.StatusBarUtil as StatusBarHelper
import common.widget.view.helper.WeekFormatter
import kotlin.random.Random

class DiaryCalendarFragment : BaseFragment() {

    // [year, month, day]
    private var date = CalendarDate.today()

    override fun getLayoutId() = 2131427394

    override fun setupViews() {

        val topLayout = requireView().findViewById<RelativeLayout>(R.id.rl_diary_top)
        StatusBarHelper.adjustTopBar(requireActivity(), topLayout)

        val list = arrayListOf<Int>()

        list.add(2131492916)
        // With a single resource in the list, Random.nextInt(1) returns 0, so that resource is the
        // background applied.
        val index = Random.nextInt(list.size)
        requireView().findViewById<LinearLayout>(R.id.iv_bg).setBackgroundResource(list[index])

        val calIv = requireView().findViewById<ImageView>(R.id.iv_cal)
        // Tapping the calendar icon opens DiaryCalendarActivity, but only inside the requireLogin
        // block on the host activity.
        ClickBinder.bind(calIv, object : ClickBinder.OnClickListener {
            override fun onClick() {
                requireActivity().requireLogin {
                    startActivity(Intent(requireActivity(), DiaryCalendarActivity::class.java))
                }
            }
        })

        val writeTv = requireView().findViewById<TextView>(R.id.tv_write_rj)
        ClickBinder.bind(writeTv, object : ClickBinder.OnClickListener {
            override fun onClick() {
                requireActivity().requireLogin {
                    // contentEquals compares array elements, so stored entries with equal year,
                    // month and day values are counted even when they are separate array
                    // instances.
                    val count = DiaryStore.entries().filter { it.date.contentEquals(date) }.size
                    // With four existing entries the editor opens, and with five the toast states
                    // the five-per-day limit instead.
                    if (count >= 5) {
                        Toast.makeText(
                            requireContext(),
                            "同一天内，最多可写5篇日记",
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        // The new DiaryEntry is given only the current date, so its other fields
                        // keep their defaults.
                        DiaryEditActivity.start(
                            requireActivity(),
                            DiaryEntry(
                                date = date
                            )
                        )
                    }
                }
            }
        })

    }

    override fun refreshDate() {
        // Index 1 is the month and index 2 the day, so month 3 and day 7 show "/3月" and "7".
        requireView().findViewById<TextView>(R.id.tv_date).text = "/${date!![1]}" + "月"
        requireView().findViewById<TextView>(R.id.tv_date1).text = "${date!![2]}"
        requireView().findViewById<TextView>(R.id.tv_week).text =
            WeekFormatter.format(date!![0], date!![1], date!![2])
        requireView().findViewById<TextView>(R.id.tv_nyr).text =
            "${date!![0]}年${date!![1]}月${date!![2]}日"
    }

    override fun onResume() {
        super.onResume()
    }

}
