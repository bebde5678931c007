/*
 * Weather picker dialog built in code: a RecyclerView with DiaryAdapter shows the given rows,
 * three weather rows by default. Tapping a row closes the dialog, then hands that row to the
 * callback if one was set.
 */
package cookbook.ui.widget.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valrebex.ui.DiaryAdapter
import com.xy.power.charge.pro.R
import common.data.local.model.DiaryItem

/**
 * 天气选择：用 DiaryAdapter 列出各行，点一行交给回调并关闭。EditDialog 以心情列表沿用它。
 */
open class AddDialog(
    activity: Activity,
    private val items: List<DiaryItem> = listOf(
        DiaryItem("晴", R.drawable.diary_sunny),
        DiaryItem("阴", R.drawable.diary_cloudy),
        DiaryItem("雨", R.drawable.diary_rainy)
    )
) : Dialog(activity) {

    private var callback: Callback? = null

    fun setCallback(callback: Callback) {
        this.callback = callback
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val adapter = DiaryAdapter()
        adapter.setList(items)
        adapter.setOnItemClickListener { _, _, position ->
            dismiss()
            // The tapped position indexes items directly, as the adapter was given the same list
            // in the same order.
            callback?.onBeanSelected(items[position])
        }
        // No layout file: the list view itself is the content.
        setContentView(RecyclerView(context).also {
            it.layoutManager = LinearLayoutManager(context)
            it.adapter = adapter
        })
    }

    interface Callback {
        fun onBeanSelected(bean: DiaryItem)
    }
}
