/*
 * Edits one DiaryEntry handed over through a static field set by start, with title and content
 * capped at 20 and 500 characters and live counters. The companion functions take the screen and
 * change its entry's weather or feel, show both in their rows, or switch between edit and
 * read-only modes. An entry with id 0, not yet stored, opens in edit mode; any other opens
 * read-only. Save copies both inputs into the entry, stores it, notifies sink when it is set, and
 * closes.
 */
package com.valrebex.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.xy.power.charge.pro.R
import common.data.local.model.DiaryEntry
import common.data.local.model.DiaryItem
import common.data.local.model.DiaryStore

// The listeners' DiaryLauncher is this editing Activity.
typealias DiaryLauncher = DiaryEditActivity

/**
 * 日记编辑页：新日记进入编辑模式；从日历打开的日记只读，经选项切到编辑或删除。
 */
class DiaryEditActivity : FragmentActivity() {

    /**
     * Read while the Activity is being built, so start must have set selected first; later edits
     * change that same object.
     */
    private val entry = selected!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_diary_edit)
        bindInput(R.id.et_title, R.id.tv_title_number, 20, entry.title)
        bindInput(R.id.et_content, R.id.tv_content_number, 500, entry.content)
        refreshEntries(this)
        // An entry with id 0 gets save and the counters shown and its inputs enabled; one with id
        // 3 shows only edit and delete.
        setEditMode(this, entry.id == 0L)

        findViewById<View>(R.id.ll_select_weather).setOnClickListener(AddClickListener(this))
        findViewById<View>(R.id.ll_select_feel).setOnClickListener(EditClickListener(this))
        val options = OptionsAction(this)
        // Edit and delete both run the same options action.
        findViewById<View>(R.id.tv_edit).setOnClickListener { options() }
        findViewById<View>(R.id.iv_delete).setOnClickListener { options() }
        findViewById<View>(R.id.iv_save).setOnClickListener {
            entry.title = findViewById<EditText>(R.id.et_title).text.toString()
            entry.content = findViewById<EditText>(R.id.et_content).text.toString()
            // A new entry gets its id here, and the calendar then re-lists its day before this
            // screen closes.
            DiaryStore.save(entry)
            sink()?.send("save")
            finish()
        }
    }

    // 限制字数，并在 number 中显示 "已输入/上限"
    private fun bindInput(input: Int, number: Int, max: Int, text: String) {
        val editText = findViewById<EditText>(input)
        editText.filters = arrayOf(InputFilter.LengthFilter(max))
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                findViewById<TextView>(number).text = "${s.length}/$max"
            }
        })
        // Set after the filter and watcher, so the counter starts filled: a stored 7-character
        // title shows 7/20.
        editText.setText(text)
    }

    companion object {
        /**
         * Written by start just before launching; each new screen reads it once as it is built.
         */
        private var selected: DiaryEntry? = null

        // 打开着的日历页：删除、保存后由它重新列出当天的日记
        var sink: DiaryCalendarActivity? = null

        @JvmStatic
        fun start(activity: Activity, entry: DiaryEntry) {
            selected = entry
            activity.startActivity(Intent(activity, DiaryEditActivity::class.java))
        }

        fun selectedEntry() = selected

        fun sink() = sink

        // 天气
        fun addEntry(diary: DiaryEditActivity, bean: DiaryItem) {
            // Changes only the in-memory entry; nothing is stored until save.
            diary.entry.weather = bean
        }

        // 心情
        fun updateEntry(diary: DiaryEditActivity, bean: DiaryItem) {
            diary.entry.feel = bean
        }

        // 在两行里显示选中的天气和心情
        fun refreshEntries(diary: DiaryEditActivity) {
            show(diary.findViewById(R.id.tv_weather), diary.entry.weather)
            show(diary.findViewById(R.id.tv_feel), diary.entry.feel)
        }

        fun reloadEntries(diary: DiaryEditActivity) = refreshEntries(diary)

        private fun show(textView: TextView, item: DiaryItem?) {
            // A null item leaves the row's layout text and icon as they are.
            if (item == null) return
            textView.text = item.title
            textView.setCompoundDrawablesWithIntrinsicBounds(item.imageResId, 0, 0, 0)
        }

        // 编辑模式：显示保存与字数，隐藏删除与选项，开放输入；只读模式相反
        fun setEditMode(diary: DiaryEditActivity, edit: Boolean) {
            val shown = if (edit) View.VISIBLE else View.GONE
            val hidden = if (edit) View.GONE else View.VISIBLE
            for (id in intArrayOf(R.id.iv_save, R.id.tv_title_number, R.id.tv_content_number)) {
                diary.findViewById<View>(id).visibility = shown
            }
            for (id in intArrayOf(R.id.iv_delete, R.id.tv_edit)) {
                diary.findViewById<View>(id).visibility = hidden
            }
            // Disabled views ignore taps, so read-only mode also stops the weather and feel
            // pickers.
            for (id in intArrayOf(R.id.et_title, R.id.et_content, R.id.ll_img, R.id.ll_select_weather, R.id.ll_select_feel)) {
                diary.findViewById<View>(id).isEnabled = edit
            }
        }
    }
}
