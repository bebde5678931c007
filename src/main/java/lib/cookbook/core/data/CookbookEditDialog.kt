/*
 * Dialog that edits an existing CookbookEntry or, when none is passed, builds a new one. It shows
 * a title box and one inflated row per field. A new entry starts with one blank FieldItem, and the
 * add button appends more blank rows. Save copies the title and each row's texts back into the
 * FieldItem kept in that row's tag, stamps the time, passes the entry to
 * CookbookRepository.update, then calls onChanged and dismisses. Cancel discards the edits.
 */
package lib.cookbook.core.data

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import app.base.dialog.BaseDialog
import com.xy.power.charge.pro.R
import core.data.local.cookbook.FieldItem
import lib.common.ui.util.TimeUtils

/** 新增（无 entry）或编辑一条记录：标题与若干名称/内容字段；保存时记下时间并存储 */
class CookbookEditDialog(activity: Activity, private val entry: CookbookEntry? = null) : BaseDialog(activity) {
    /**
     * Defaults to a no-op, so saving works without a callback.
     */
    private var onChanged: () -> Unit = {}

    fun setOnChanged(block: () -> Unit) {
        onChanged = block
    }

    override fun getLayoutId(): Int = R.layout.dialog_cookbook_edit

    override fun getTitle(): Nothing? = null

    override fun getMenu(): Nothing? = null

    override fun getDimAmount(): Float = 0.8f

    override fun initView() {
        findViewById<EditText>(R.id.et_title).setText(entry?.title)
        (entry?.fields ?: listOf(FieldItem())).forEach { addRow(it) }
        findViewById<View>(R.id.tv_add_field).setOnClickListener { addRow(FieldItem()) }
        findViewById<View>(R.id.tv_cancel).setOnClickListener { dismiss() }
        findViewById<View>(R.id.tv_save).setOnClickListener {
            val rows = findViewById<LinearLayout>(R.id.ll_fields)
            // When editing, the passed entry itself is mutated, so the caller's object changes
            // before update is called.
            val item = entry ?: CookbookEntry()
            item.title = findViewById<EditText>(R.id.et_title).text.toString()
            item.time = TimeUtils.getTime()
            // Each row's tag is its field, so an edited field keeps its selection.
            item.fields = (0 until rows.childCount).map { i ->
                val row = rows.getChildAt(i)
                (row.tag as FieldItem).apply {
                    label = row.findViewById<EditText>(R.id.etLabel).text.toString()
                    value = row.findViewById<EditText>(R.id.etValue).text.toString()
                }
            }.toMutableList()
            // onChanged runs only after update returns.
            CookbookRepository.update(item)
            onChanged()
            dismiss()
        }
    }

    /** A field row is the list's item_field, editable here and without its select button. */
    private fun addRow(field: FieldItem) {
        val rows = findViewById<LinearLayout>(R.id.ll_fields)
        // With attachToRoot false the row gets ll_fields layout params and is then added
        // explicitly.
        val row = layoutInflater.inflate(R.layout.item_field, rows, false)
        row.tag = field
        row.findViewById<EditText>(R.id.etLabel).setText(field.label)
        row.findViewById<EditText>(R.id.etValue).setText(field.value)
        row.findViewById<View>(R.id.ibtnSelect).visibility = View.GONE
        rows.addView(row)
    }
}
