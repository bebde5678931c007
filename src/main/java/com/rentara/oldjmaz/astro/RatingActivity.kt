/*
 * Shows the star list in a three-column grid and stores the user's pick. Tapping a star shows an
 * interstitial ad, and its callback saves the position plus one under "star_position" and closes
 * the screen. Opening the screen also sets "isFirst" and "isFirst4" to true in Storage. initData
 * shows a banner ad in fl_a_container.
 */
package com.rentara.oldjmaz.astro

import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.app.charge.base.BaseActivity
import com.xy.power.charge.pro.R
import core.ad.manager.AdManager
import common.data.star.provider.StarListProvider as StarData
import app.util.storage.local.Storage
import core.util.base.helper.StatusBarUtil as StatusBarHelper
import kotlinx.android.synthetic.main.activity_rating.*

@Route(path = "/app/astrosetting")
class RatingActivity : BaseActivity() {
    override fun initView(savedInstanceState: Bundle?) {

        Storage.put("isFirst", true)
        Storage.put("isFirst4", true)

        StatusBarHelper.setup(this, rl_top)
        StatusBarHelper.setLightMode(this, true)

        iv_back.setOnClickListener { finish() }

        val adapter =
            StarListAdapter()
        adapter.setOnItemClickListener { adapter1, view, position ->
            AdManager.showInterstitial(this) {
                // The stored value is one-based, so tapping the first cell, position 0, saves 1.
                Storage.put("star_position", position + 1)
                adapter1.notifyDataSetChanged()
                finish()
            }
        }
        recyclerView.layoutManager = GridLayoutManager(this, 3, RecyclerView.VERTICAL, false)
        recyclerView.adapter = adapter

        adapter.setNewData(StarData.stars())
    }

    override fun initData() {
        AdManager.showBanner(this, fl_a_container)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_rating
    }
}
