/*
 * Calendar screen listing the stored diary entries whose date equals the picked day, starting with
 * today. A tapped entry opens in DiaryEditActivity, which calls send through its static sink, so
 * this list re-reads the store for the same day.
 */
package com.valrebex.ui

import android.os.Bundle
import android.widget.CalendarView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.xy.power.charge.pro.R
import common.data.local.model.DiaryEntry
import common.data.local.model.DiaryItem
import common.data.local.model.DiaryStore
import common.data.local.model.date.util.CalendarDate

/**
 * 日历：选一天，列出当天的日记（标题与天气图标），点一篇在编辑页只读打开。
 */
class DiaryCalendarActivity : FragmentActivity() {

    private var day = CalendarDate.today()
    private var entries = listOf<DiaryEntry>()
    private val adapter = DiaryAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_diary_calendar)
        findViewById<CalendarView>(R.id.cv_diary).setOnDateChangeListener { _, year, month, dayOfMonth ->
            day = intArrayOf(year, month + 1, dayOfMonth)
            showDay()
        }
        // entries and the adapter rows share one order, so the position picks the tapped entry.
        adapter.setOnItemClickListener { _, _, position -> DiaryEditActivity.start(this, entries[position]) }
        val list = findViewById<RecyclerView>(R.id.rv_diary)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        DiaryEditActivity.sink = this
        showDay()
    }

    // 编辑页的通知（"delete"、"save"）：重新列出
    fun send(event: String) = showDay()

    private fun showDay() {
        // contentEquals compares values; == on two IntArrays compares references and would match
        // nothing.
        entries = DiaryStore.entries().filter { it.date.contentEquals(day) }
        adapter.setList(entries.map { DiaryItem(it.title, it.weather?.imageResId ?: 0) })
    }

    override fun onDestroy() {
        DiaryEditActivity.sink = null
        super.onDestroy()
    }
}
