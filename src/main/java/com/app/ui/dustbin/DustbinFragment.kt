/*
 * Runs a counter screen where each confirmed entry adds one to a stored count, capped at 1000, and
 * a confirmed clear resets that count to zero. The count is kept only in Storage under
 * "dustbinCount". Both buttons write the count there and then call updateDustbinViews(), which
 * reads it back and sets the piece images, the tip text and the list. The list's contents come
 * separately from DraftStore through refreshAdapter(). An interstitial from AdManager runs before
 * each dialog opens and again before each confirmed change is applied.
 */
package com.app.ui.dustbin

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.app.ui.base.BaseFragment
import com.google.android.flexbox.FlexboxLayoutManager
import core.ad.manager.AdManager
import app.ui.feedback.dialog.DraftStore
import app.ui.feedback.dialog.ConfirmCancelDialog
import app.ui.feedback.dialog.ClearedNoticeDialog
import app.ui.feedback.dialog.HistoryInputDialog
import core.util.base.helper.ClickHelper
import app.util.storage.local.Storage
import core.util.common.helper.ToastHelper
import core.util.base.helper.StatusBarUtil as TopBarHelper

class DustbinFragment : BaseFragment() {
    
    /**
     * Stays null until initViews() creates the adapter, so refreshAdapter() uses a safe call and
     * does nothing if it runs earlier.
     */
    private var dustbinAdapter: DustbinAdapter? = null
    
    override fun getLayoutId(): Int = 2131427359
    
    override fun initViews() {
        // Both flags are set to true each time initViews() runs. Nothing in this class reads them
        // back.
        Storage.put("isFirst", true)
        Storage.put("isFirst1", true)
        
        // Binds the status-bar handling to the rl_top header and sets the light mode off.
        TopBarHelper.bindTop(requireActivity(), requireView().findViewById<RelativeLayout>(com.xy.power.charge.pro.R.id.rl_top))
        TopBarHelper.setLight(requireActivity(), false)
        
        // The flexbox manager wraps items onto new rows as each row fills, instead of stacking
        // them in a single column.
        val layoutManager = FlexboxLayoutManager(requireActivity())
        requireView().findViewById<RecyclerView>(com.xy.power.charge.pro.R.id.rv_dustbin).layoutManager = layoutManager
        
        // The adapter must be attached before the updateDustbinViews() call below, because that
        // call reloads it through refreshAdapter().
        dustbinAdapter = DustbinAdapter(requireActivity())
        requireView().findViewById<RecyclerView>(com.xy.power.charge.pro.R.id.rv_dustbin).adapter = dustbinAdapter
        
        // Syncs the views with whatever count is already stored. For example, a stored 0 gives the
        // empty state and a stored 4 shows img1 to img4.
        updateDustbinViews()
        
        // 添加纸团按钮点击
        ClickHelper.setOnClick(requireView().findViewById<ImageView>(com.xy.power.charge.pro.R.id.iv_add), object : ClickHelper.OnClickListener {
            override fun onClick() {
                // An add takes four steps, each run inside the previous step's callback: an
                // interstitial, the input dialog, the dialog's confirm, then a second
                // interstitial. The count changes only after that last step, so dismissing the
                // dialog leaves it as it was.
                AdManager.showInterstitial(requireActivity()) {
                    val dialog = HistoryInputDialog(requireActivity())
                    dialog.setConfirmListener(object : HistoryInputDialog.OnConfirmListener {
                        override fun onConfirm() {
                            AdManager.showInterstitial(requireActivity()) {
                                // The cap check uses the value read just now. For example, 998
                                // becomes 999, 999 becomes 1000, and at 1000 the toast shows and
                                // nothing is written.
                                val currentCount = Storage.getInt("dustbinCount")
                                if (currentCount < 1000) {
                                    // The count is written before updateDustbinViews() runs,
                                    // because that method reads the count back from Storage
                                    // rather than taking it as a parameter.
                                    Storage.put("dustbinCount", currentCount + 1)
                                    updateDustbinViews()
                                } else {
                                    // Runs only once the stored count has reached 1000, and it
                                    // leaves the count and the views unchanged.
                                    ToastHelper.showToast("最多支持丢入1000个纸团")
                                }
                            }
                        }
                    })
                    // The confirm listener is set before show(), so a confirm from the first
                    // display is already handled.
                    dialog.show()
                }
            }
        })
        
        // 中心按钮点击
        ClickHelper.setOnClick(requireView().findViewById<ImageView>(com.xy.power.charge.pro.R.id.iv_center), object : ClickHelper.OnClickListener {
            override fun onClick() {
                // The count is read after the interstitial finishes. At 0 or below, no dialog
                // opens and the tap has no visible effect beyond the ad.
                AdManager.showInterstitial(requireActivity()) {
                    val dustbinCount = Storage.getInt("dustbinCount")
                    if (dustbinCount > 0) {
                        // Only the confirm callback clears anything. Cancelling or dismissing this
                        // dialog leaves both the count and the drafts as they were.
                        val editDialog = ConfirmCancelDialog(requireActivity())
                        editDialog.setConfirmListener(object : ConfirmCancelDialog.OnConfirmListener {
                            override fun onConfirm() {
                                // This is the second interstitial of the clear flow; the reset
                                // waits for it to finish.
                                AdManager.showInterstitial(requireActivity()) {
                                    // 清空纸团
                                    Storage.put("dustbinCount", 0)
                                    // The count reset and the draft clear happen together so the
                                    // adapter, which refreshAdapter() reloads from DraftStore,
                                    // and the count-driven views agree after the update below.
                                    DraftStore.clearDrafts()
                                    // 更新垃圾桶显示
                                    updateDustbinViews()
                                    // The notice is shown only after the views already show the
                                    // empty state, so it appears over the cleared screen.
                                    val savedDialog = ClearedNoticeDialog(requireActivity())
                                    savedDialog.show()
                                }
                            }
                        })
                        editDialog.show()
                    }
                }
            }
        })
    }
    
    /**
     * Reloads the adapter with DraftStore.readDrafts(). It is a no-op until initViews() has
     * created the adapter.
     */
    fun refreshAdapter() {
        // The adapter's data is replaced with the list that DraftStore returns at this moment,
        // rather than added to.
        dustbinAdapter?.setNewData(DraftStore.readDrafts())
    }
    
    /**
     * Turns the stored count into visible state. It reloads the list first, then picks between the
     * active layout for a count above 0 and the empty layout for 0 or below.
     */
    private fun updateDustbinViews() {
        refreshAdapter()
        
        // This value is read after refreshAdapter(), so callers must write the new count to
        // Storage before calling this method.
        val count = Storage.getInt("dustbinCount")
        // A positive count shows iv_hand, tv_clear and the list and hides the add tip. The zero
        // branch reverses all four and also hides img1 to img9, which is the only place those
        // images are set to GONE.
        if (count > 0) {
            // 显示活跃UI
            requireView().findViewById<LottieAnimationView>(com.xy.power.charge.pro.R.id.iv_hand).visibility = View.VISIBLE
            requireView().findViewById<TextView>(com.xy.power.charge.pro.R.id.tv_clear).visibility = View.VISIBLE
            requireView().findViewById<TextView>(com.xy.power.charge.pro.R.id.tv_add_tip).visibility = View.GONE
            requireView().findViewById<RecyclerView>(com.xy.power.charge.pro.R.id.rv_dustbin).visibility = View.VISIBLE
            
            // 更新碎片显示
            when {
                // Count n shows img1 through imgn, so 3 shows img1, img2 and img3. These branches
                // only set images to VISIBLE and hide none.
                count == 1 -> {
                    requireView().findViewById<ImageView>(com.xy.power.charge.pro.R.id.img1).visibility = View.VISIBLE
                }
                count == 2 -> {
                    requireView().findViewById<ImageView>(com.xy.power.charge.pro.R.id.img1).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(com.xy.power.charge.pro.R.id.img2).visibility = View.VISIBLE
                }
                count == 3 -> {
                    requireView().findViewById<ImageView>(com.xy.power.charge.pro.R.id.img1).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(com.xy.power.charge.pro.R.id.img2).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(com.xy.power.charge.pro.R.id.img3).visibility = View.VISIBLE
                }
                count == 4 -> {
                    requireView().findViewById<ImageView>(com.xy.power.charge.pro.R.id.img1).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(com.xy.power.charge.pro.R.id.img2).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(com.xy.power.charge.pro.R.id.img3).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(com.xy.power.charge.pro.R.id.img4).visibility = View.VISIBLE
                }
                count == 5 -> {
                    requireView().findViewById<ImageView>(com.xy.power.charge.pro.R.id.img1).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(com.xy.power.charge.pro.R.id.img2).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(com.xy.power.charge.pro.R.id.img3).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(com.xy.power.charge.pro.R.id.img4).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(com.xy.power.charge.pro.R.id.img5).visibility = View.VISIBLE
                }
                count == 6 -> {
                    requireView().findViewById<ImageView>(com.xy.power.charge.pro.R.id.img1).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(com.xy.power.charge.pro.R.id.img2).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(com.xy.power.charge.pro.R.id.img3).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(com.xy.power.charge.pro.R.id.img4).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(com.xy.power.charge.pro.R.id.img5).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(com.xy.power.charge.pro.R.id.img6).visibility = View.VISIBLE
                }
                count == 7 -> {
                    requireView().findViewById<ImageView>(com.xy.power.charge.pro.R.id.img1).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(com.xy.power.charge.pro.R.id.img2).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(com.xy.power.charge.pro.R.id.img3).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(com.xy.power.charge.pro.R.id.img4).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(com.xy.power.charge.pro.R.id.img5).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(com.xy.power.charge.pro.R.id.img6).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(com.xy.power.charge.pro.R.id.img7).visibility = View.VISIBLE
                }
                count == 8 -> {
                    requireView().findViewById<ImageView>(com.xy.power.charge.pro.R.id.img1).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(com.xy.power.charge.pro.R.id.img2).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(com.xy.power.charge.pro.R.id.img3).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(com.xy.power.charge.pro.R.id.img4).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(com.xy.power.charge.pro.R.id.img5).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(com.xy.power.charge.pro.R.id.img6).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(com.xy.power.charge.pro.R.id.img7).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(com.xy.power.charge.pro.R.id.img8).visibility = View.VISIBLE
                }
                count == 9 -> {
                    requireView().findViewById<ImageView>(com.xy.power.charge.pro.R.id.img1).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(com.xy.power.charge.pro.R.id.img2).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(com.xy.power.charge.pro.R.id.img3).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(com.xy.power.charge.pro.R.id.img4).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(com.xy.power.charge.pro.R.id.img5).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(com.xy.power.charge.pro.R.id.img6).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(com.xy.power.charge.pro.R.id.img7).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(com.xy.power.charge.pro.R.id.img8).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(com.xy.power.charge.pro.R.id.img9).visibility = View.VISIBLE
                }
                else -> {
                    // Any count of 10 or more lands here and shows all nine images. For example,
                    // 10 and 1000 look the same on screen; only the list and the stored number
                    // differ.
                    requireView().findViewById<ImageView>(com.xy.power.charge.pro.R.id.img1).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(com.xy.power.charge.pro.R.id.img2).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(com.xy.power.charge.pro.R.id.img3).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(com.xy.power.charge.pro.R.id.img4).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(com.xy.power.charge.pro.R.id.img5).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(com.xy.power.charge.pro.R.id.img6).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(com.xy.power.charge.pro.R.id.img7).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(com.xy.power.charge.pro.R.id.img8).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(com.xy.power.charge.pro.R.id.img9).visibility = View.VISIBLE
                }
            }
        } else {
            (requireView().findViewById<LottieAnimationView>(com.xy.power.charge.pro.R.id.iv_hand) as View).visibility = View.GONE
            (requireView().findViewById<TextView>(com.xy.power.charge.pro.R.id.tv_clear) as View).visibility = View.GONE
            (requireView().findViewById<TextView>(com.xy.power.charge.pro.R.id.tv_add_tip) as View).visibility = View.VISIBLE
            (requireView().findViewById<RecyclerView>(com.xy.power.charge.pro.R.id.rv_dustbin) as View).visibility = View.GONE
            (requireView().findViewById<ImageView>(com.xy.power.charge.pro.R.id.img1) as View).visibility = View.GONE
            (requireView().findViewById<ImageView>(com.xy.power.charge.pro.R.id.img2) as View).visibility = View.GONE
            (requireView().findViewById<ImageView>(com.xy.power.charge.pro.R.id.img3) as View).visibility = View.GONE
            (requireView().findViewById<ImageView>(com.xy.power.charge.pro.R.id.img4) as View).visibility = View.GONE
            (requireView().findViewById<ImageView>(com.xy.power.charge.pro.R.id.img5) as View).visibility = View.GONE
            (requireView().findViewById<ImageView>(com.xy.power.charge.pro.R.id.img6) as View).visibility = View.GONE
            (requireView().findViewById<ImageView>(com.xy.power.charge.pro.R.id.img7) as View).visibility = View.GONE
            (requireView().findViewById<ImageView>(com.xy.power.charge.pro.R.id.img8) as View).visibility = View.GONE
            (requireView().findViewById<ImageView>(com.xy.power.charge.pro.R.id.img9) as View).visibility = View.GONE
        }
    }
    
    /**
     * Loads a banner from AdManager into the fl_n container. When this runs is decided by the
     * BaseFragment that calls it.
     */
    override fun showBanner() {
        AdManager.showBanner(requireActivity(), requireView().findViewById<FrameLayout>(com.xy.power.charge.pro.R.id.fl_n))
    }
}
