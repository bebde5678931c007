/*
 * Shows the entries held by CookbookRepository in a list, or an empty placeholder when there are
 * none, and lets the user add, edit or delete entries through dialogs. initView wires the list,
 * the back button and the click handlers, and every path that changes an entry ends by calling
 * updateEmptyState. That method re-reads the repository and sets visibility and adapter data. A
 * stored "isFirst2" flag, set true by onLeave and cleared in onResume, limits the banner to one
 * showing between leaves.
 */
package com.app.main.cookbook

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.app.ui.base.BaseFragment
import com.xy.power.charge.pro.R

import core.util.base.helper.ClickHelper as ClickBinder
import app.util.storage.local.Storage
import core.util.base.helper.StatusBarUtil as StatusBarHelper
import lib.common.ui.util.TimeUtils
import app.ui.feedback.dialog.ConfirmCancelDialog
import lib.cookbook.core.data.CookbookEditDialog
import lib.cookbook.core.data.CookbookEntry
import lib.cookbook.core.data.CookbookRepository
import core.ad.manager.AdManager

class CookbookFragment : BaseFragment() {

    /**
     * Created in initView; until then the adapter?. calls in updateEmptyState skip the list
     * refresh.
     */
    private var adapter: ScheduleAdapter? = null


    override fun onResume() {
        super.onResume()
        // Show the container content only once until the page is left again
        if (Storage.getBoolean("isFirst2")) {
            // Cleared before the banner is requested, so later resumes skip it until onLeave sets
            // the flag again.
            Storage.put("isFirst2",false)
            AdManager.showBanner(requireActivity(), requireView().findViewById<FrameLayout>(R.id.fl_n))
        }
    }
    override fun initView() {
        StatusBarHelper.setup(requireActivity(), requireView().findViewById<RelativeLayout>(R.id.rl_top))
        StatusBarHelper.setLightMode(requireActivity(), false)

        // The time is read once when the view is set up and is not refreshed afterwards.
        requireView().findViewById<TextView>(R.id.tv_time).text = "时间：${TimeUtils.getTime()}"

        requireView().findViewById<RecyclerView>(R.id.rv_cookbook).layoutManager = LinearLayoutManager(requireActivity())
        adapter = ScheduleAdapter(requireActivity())
        requireView().findViewById<RecyclerView>(R.id.rv_cookbook).adapter = adapter
        // Sets the first visible state from the repository before any dialog can change it.
        updateEmptyState()

        adapter?.setOnItemChildClickListener { a, v, p ->
            val d = a.getItem(p) as CookbookEntry
            when (v.id) {
                // Each dialog is built inside the AdManager.showInterstitial callback, so it appears only
                // when that callback runs.
                R.id.iv_delete -> AdManager.showInterstitial(requireActivity()) {
                    ConfirmCancelDialog(requireActivity()).apply {
                        setOnConfirm {
                            CookbookRepository.delete(d)
                            // Re-reads the repository after deleting, so removing the last entry
                            // hides the list and shows the placeholder.
                            this@CookbookFragment.updateEmptyState()
                        }
                    }.show()
                }

                R.id.ll_edit -> AdManager.showInterstitial(requireActivity()) {
                    // Passing the tapped entry opens the dialog on it, while the add button below
                    // passes none.
                    CookbookEditDialog(requireActivity(), d).apply {
                        setOnChanged { this@CookbookFragment.updateEmptyState() }
                    }.show()
                }
            }
        }

        requireView().findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            requireActivity().finish()
        }

        ClickBinder.bind(requireView().findViewById<ImageView>(R.id.iv_add)) {
            AdManager.showInterstitial(requireActivity()) {
                CookbookEditDialog(requireActivity()).apply {
                    setOnChanged { this@CookbookFragment.updateEmptyState() }
                }.show()
            }
        }
    }

    override fun onLeave() {
        // Re-arms the flag so the next onResume shows the banner again.
        Storage.put("isFirst2",true)
    }
    override fun getLayoutId(): Int = R.layout.acxjcb

    fun updateEmptyState() {
        // With 3 stored entries, the placeholder is hidden and the adapter gets all 3. With 0,
        // only visibility changes and the hidden list keeps its old rows.
        if (CookbookRepository.getItems().size > 0) {
            requireView().findViewById<LinearLayout>(R.id.ll_empty).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.rv_cookbook).visibility = View.VISIBLE
            adapter?.setNewData(CookbookRepository.getItems())
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.rv_cookbook).visibility = View.GONE
        }
    }
}
