package com.apps.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView

/** Shows a list of app icons; the list is kept (not copied), so the owner adds to it and notifies. */
class AppListAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var icons: List<Drawable> = emptyList()

    fun setData(icons: List<Drawable>) {
        this.icons = icons
        // Every row is rebound, with no per-item diff.
        notifyDataSetChanged()
    }

    override fun getItemCount() = icons.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        object : RecyclerView.ViewHolder(ImageView(context).apply { layoutParams = ViewGroup.LayoutParams(120, 120) }) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as ImageView).setImageDrawable(icons[position])
    }
}
