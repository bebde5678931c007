package com.app.ui.dustbin

import android.content.Context
import app.ui.feedback.dialog.Draft
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.xy.power.charge.pro.R

/** Shows each record thrown into the dustbin by its name. */
class DustbinAdapter(mcontext: Context) : BaseQuickAdapter<Draft, BaseViewHolder>(R.layout.item_dustbin) {

    override fun convert(holder: BaseViewHolder, item: Draft) {
        // Only the record's name is shown on the row; its id stays hidden.
        holder.setText(R.id.tv_name, item.name)
    }
}
