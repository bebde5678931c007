/*
 * Binds each FieldItem into a row whose look follows its isSelected flag: selected rows show view
 * v, main_color text and the icon_hou image, while others hide v and use main_color5 with
 * icon_nsel. Both EditTexts are disabled, so label and value are shown but cannot be edited in
 * place. Taps on ibtnSelect go to a child-click listener set by the owner, such as
 * ScheduleAdapter.
 */
package com.app.main.cookbook

import android.content.Context
import android.widget.EditText
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.xy.power.charge.pro.R
import core.data.local.cookbook.FieldItem

class FieldAdapter(mcontext: Context) :
    BaseQuickAdapter<FieldItem, BaseViewHolder>(R.layout.item_field) {

    init {
        addChildClickViewIds(
            R.id.ibtnSelect,
        )
    }

    override fun convert(holder: BaseViewHolder, item: FieldItem) {

        if (item.isSelected) {
            holder.setGone(R.id.v, false)
            holder.setTextColor(
                R.id.etLabel,
                context.getColor(R.color.main_color)
            )
            holder.setTextColor(
                R.id.etValue,
                context.getColor(R.color.main_color)
            )
            holder.setImageResource(
                R.id.ibtnSelect,
                R.mipmap.icon_hou
            )
        } else {
            // Both branches set every property, because a recycled holder keeps whatever it showed
            // for its previous row.
            holder.setGone(R.id.v, true)
            holder.setTextColor(
                R.id.etLabel,
                context.getColor(R.color.main_color5)
            )
            holder.setTextColor(
                R.id.etValue,
                context.getColor(R.color.main_color5)
            )
            holder.setImageResource(
                R.id.ibtnSelect,
                R.mipmap.icon_nsel
            )
        }
        val etLabel =
            holder.getView<EditText>(R.id.etLabel)
        val etValue =
            holder.getView<EditText>(R.id.etValue)
        etLabel.isEnabled = false
        etValue.isEnabled = false
        etLabel.setText(item.label)
        etValue.setText(item.value)
    }

}
