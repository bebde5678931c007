/*
 * Binds each DiaryItem to a list row, putting its title into the tv_title text view and its image
 * resource into the iv_ic image view.
 */
package com.valrebex.ui

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.xy.power.charge.pro.R
import common.data.local.model.DiaryItem

class DiaryAdapter : BaseQuickAdapter<DiaryItem, BaseViewHolder>(2131427406) {
    override fun convert(holder: BaseViewHolder, item: DiaryItem) {
        holder.setText(R.id.tv_title, item.title)
        holder.setImageResource(R.id.iv_ic, item.imageResId)
    }
}
