package com.rentara.oldjmaz.astro

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.beldavik.app.R
import com.qowiak.nbxha.StarItem
import app.util.storage.local.Storage

/**
 * Binds one row of R.layout.item_star per StarItem; rows are recycled, so every view state,
 * including the dashed line's visibility, is set again on each bind.
 */
class StarListAdapter : BaseQuickAdapter<StarItem, BaseViewHolder>(R.layout.item_star) {
    override fun convert(holder: BaseViewHolder, item: StarItem) {
        // The getters may return null; the !! makes a null field throw while binding.
        holder.setImageResource(R.id.iv_star, item.getIcon()!!)
        holder.setText(R.id.tv_name, item.getName()!!)
        holder.setText(R.id.tv_star_time, item.getTimeJ()!!)
        // The dashed line is shown only on the row just before the stored star position
        holder.setVisible(R.id.dashed_line, holder.adapterPosition == Storage.getInt("star_position") - 1)
    }
}
