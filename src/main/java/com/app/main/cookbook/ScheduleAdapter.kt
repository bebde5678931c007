/*
 * Each CookbookEntry row shows its title and time and builds a fresh FieldAdapter over item.fields
 * inside its nested RecyclerView. Tapping a field's select button flips isSelected on that
 * FieldItem, saves the whole entry through CookbookRepository.update and redraws the inner list.
 * Taps on iv_delete and ll_edit are only registered here and are handled by listeners set outside.
 */
package com.app.main.cookbook

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.xy.power.charge.pro.R
import lib.cookbook.core.data.CookbookEntry
import lib.cookbook.core.data.CookbookRepository
import core.data.local.cookbook.FieldItem

/**
 * Each row shows one CookbookEntry with its fields in a nested vertical list.
 */
class ScheduleAdapter(private val mcontext: Context) :
    BaseQuickAdapter<CookbookEntry, BaseViewHolder>(R.layout.item_cookbook) {

    /**
     * Holds only the adapter made by the latest convert call; each row keeps its own adapter
     * through the RecyclerView it was set on.
     */
    private var innerAdapter : FieldAdapter ? = null

    init {
        addChildClickViewIds(
            R.id.iv_delete,
            R.id.ll_edit
        )
    }

    override fun convert(holder: BaseViewHolder, item: CookbookEntry) {

        holder.setText(
            R.id.tv_title,
            item.title
        )
        holder.setText(
            R.id.tv_time, "时间：" + item.time
        )

        holder.getView<RecyclerView>(R.id.rv).layoutManager =
            LinearLayoutManager(mcontext)

        innerAdapter = FieldAdapter(mcontext)
        holder.getView<RecyclerView>(R.id.rv).adapter = innerAdapter
        innerAdapter?.setNewData(item.fields)

        // Toggle the tapped field's selection and save the whole item
        innerAdapter?.setOnItemChildClickListener { adapter, view, position ->
            val fieldItem = adapter.getItem(position) as FieldItem
            fieldItem.isSelected = !fieldItem.isSelected
            // The listener closes over this row's item, so the save writes the entry that owns the
            // tapped field.
            CookbookRepository.update(item)
            adapter.notifyDataSetChanged()
        }

    }


}
