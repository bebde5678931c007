/*
 * Hosts three tabs that swap fragments in one container, creating each tab's fragment on its first
 * click and afterwards only hiding and showing it. initData first takes back fragments the
 * fragment manager restored, then shows the first tab, then wires the click listeners. Each click
 * hides all known fragments and resets all tab visuals, reports an analytics event and sets light
 * status-bar text. It then adds or shows its fragment and highlights its tab, all in one committed
 * transaction. Views are looked up once and kept by id, and the activity exits only on a second
 * back press within two seconds.
 */
package com.beldavik.app

import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentTransaction
import com.app.charge.base.BaseActivity
import com.rentara.oldjmaz.battery.HomeFragment
import com.valrebex.ui.DiaryCalendarFragment
import com.app.ui.dustbin.DustbinFragment
import com.gyf.immersionbar.ImmersionBar
import com.umeng.analytics.MobclickAgent
import com.xy.power.charge.pro.R
import java.util.HashMap

class HomeActivity : BaseActivity() {

    override fun getLayoutId(): Int = 2131427477
    override fun initViews() {}

    /**
     * One slot per tab; null means that tab's fragment has not been created or restored yet, which
     * hideAllFragments and the click handlers rely on.
     */
    private var firstFragment: HomeFragment? = null
    private var secondFragment: DustbinFragment? = null
    private var thirdFragment: DiaryCalendarFragment? = null

    /**
     * Created on first use by findCachedView; maps a view id to the view found for it.
     */
    private var viewCache: HashMap<Int, View>? = null

    /**
     * Time of the last back press that showed the exit toast; starting at 0 makes the first press
     * always show it.
     */
    private var lastBackPressTime: Long = 0L
    private val handler = Handler()

    override fun onDestroy() {
        super.onDestroy()
        // A null token removes every pending callback and message, so none runs after the activity
        // is gone.
        handler.removeCallbacksAndMessages(null)
    }

    override fun initData(savedInstanceState: Bundle?) {
        System.currentTimeMillis()

        // After a recreation the fragment manager has restored the tabs already opened: take them
        // back, so the tab clicks hide and show them instead of adding new ones over them.
        val restored = supportFragmentManager.fragments
        secondFragment = restored.filterIsInstance<DustbinFragment>().firstOrNull()
        thirdFragment = restored.filterIsInstance<DiaryCalendarFragment>().firstOrNull()
        if (firstFragment == null) {
            firstFragment = restored.filterIsInstance<HomeFragment>().firstOrNull() ?: HomeFragment()
        }
        // Runs before the listeners are set, so the first tab starts selected and a click on it
        // returns early.
        showDefaultTab()

        findCachedView(R.id.ll_one).setOnClickListener {
            val llOne = findCachedView(R.id.ll_one)
            if (llOne.isSelected) return@setOnClickListener  // 防止重复点击

            // All steps below go into one transaction, so hiding the old tab and adding or showing
            // the new one take effect together at commit.
            val fragmentTransaction = supportFragmentManager.beginTransaction()
            hideAllFragments(fragmentTransaction)

            // 重置所有 tab 状态
            resetTabStates()

            // 事件上报
            MobclickAgent.onEvent(this, "qlzq")

            // 状态栏使用浅色字体
            ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .init()


            // 显示 Fragment
            if (firstFragment == null) {
                // First click on this tab creates and adds the fragment; later clicks only show
                // the existing instance, which keeps its state.
                firstFragment = HomeFragment()
                fragmentTransaction.add(R.id.fragment_container, firstFragment!!)
            } else {
                fragmentTransaction.show(firstFragment!!)
            }

            // 修改选中状态 (tab_one)
            (findCachedView(R.id.tv_one) as TextView).setTextColor(resources.getColor(2131034160))
            (findCachedView(R.id.iv_one) as ImageView).setImageResource(2131493007)
            // Marks this tab active so further clicks on it are ignored until another tab's click
            // calls resetTabStates.
            findCachedView(R.id.ll_one).isSelected = true

            fragmentTransaction.commit()
        }

        // ================== Tab 2 ==================
        findCachedView(R.id.ll_two).setOnClickListener {
            val llTwo = findCachedView(R.id.ll_two)
            if (llTwo.isSelected) return@setOnClickListener

            val fragmentTransaction = supportFragmentManager.beginTransaction()
            hideAllFragments(fragmentTransaction)
            resetTabStates()

            MobclickAgent.onEvent(this, "qlzq")

            ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .init()

            if (secondFragment == null) {
                secondFragment = DustbinFragment()
                fragmentTransaction.add(R.id.fragment_container, secondFragment!!)
            } else {
                fragmentTransaction.show(secondFragment!!)
            }

            (findCachedView(R.id.tv_two) as TextView).setTextColor(resources.getColor(2131034160))
            (findCachedView(R.id.iv_two) as ImageView).setImageResource(2131492925)
            findCachedView(R.id.ll_two).isSelected = true

            fragmentTransaction.commit()
        }

        // ================== Tab 3 ==================
        findCachedView(R.id.ll_three).setOnClickListener {
            val llThree = findCachedView(R.id.ll_three)
            if (llThree.isSelected) return@setOnClickListener

            val fragmentTransaction = supportFragmentManager.beginTransaction()
            hideAllFragments(fragmentTransaction)
            resetTabStates()

            MobclickAgent.onEvent(this, "qlzq")

            ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .init()

            if (thirdFragment == null) {
                thirdFragment = DiaryCalendarFragment()
                fragmentTransaction.add(R.id.fragment_container, thirdFragment!!)
            } else {
                fragmentTransaction.show(thirdFragment!!)
            }

            (findCachedView(R.id.tv_three) as TextView).setTextColor(resources.getColor(2131034160))
            (findCachedView(R.id.iv_three) as ImageView).setImageResource(2131492920)
            findCachedView(R.id.ll_three).isSelected = true

            fragmentTransaction.commit()
        }

    }

    override fun onBackPressed() {
        val now = System.currentTimeMillis()
        // Example: a press at 10000 ms shows the toast and stores 10000; a press at 11500 ms
        // differs by 1500, not over 2000, so the activity finishes; a press at 12500 ms would
        // instead show the toast again and restart the window.
        if (now - lastBackPressTime > 2000) {
            Toast.makeText(this, "请再按一次退出程序", Toast.LENGTH_SHORT).show()
            lastBackPressTime = now
        } else {
            finish()
        }
    }

    /**
     * Puts all three tabs into their unselected look and clears every isSelected flag; callers
     * then highlight just the chosen tab.
     */
    private fun resetTabStates() {
        findCachedView(R.id.ll_one).isSelected = false
        findCachedView(R.id.ll_two).isSelected = false
        findCachedView(R.id.ll_three).isSelected = false

        (findCachedView(R.id.tv_one) as TextView).setTextColor(resources.getColor(2131034167))
        (findCachedView(R.id.tv_two) as TextView).setTextColor(resources.getColor(2131034167))
        (findCachedView(R.id.tv_three) as TextView).setTextColor(resources.getColor(2131034167))

        (findCachedView(R.id.iv_one) as ImageView).setImageResource(2131493006)
        (findCachedView(R.id.iv_two) as ImageView).setImageResource(2131492921)
        (findCachedView(R.id.iv_three) as ImageView).setImageResource(2131492915)
    }

    /**
     * Hides only fragments that exist, so tabs never opened are skipped; showing the chosen one
     * later in the same transaction leaves only that one of the three visible.
     */
    private fun hideAllFragments(transaction: FragmentTransaction) {
        firstFragment?.let { transaction.hide(it) }
        secondFragment?.let { transaction.hide(it) }
        thirdFragment?.let { transaction.hide(it) }
    }

    /**
     * Needs firstFragment to be non-null, which initData ensures before calling it.
     */
    private fun showDefaultTab() {

        // 初始化状态栏，使用浅色字体
        val immersionBar: ImmersionBar = ImmersionBar.with(this)
        immersionBar.statusBarDarkFont(false)
        immersionBar.init()

        val fragmentTransaction = supportFragmentManager.beginTransaction()
        (findCachedView(R.id.tv_one) as TextView).setTextColor(resources.getColor(2131034160))
        (findCachedView(R.id.iv_one) as ImageView).setImageResource(2131493007)

        findCachedView(R.id.ll_one).isSelected = true
        // Only the first tab is added at startup; the other two stay null until their tab is first
        // clicked. A restored first tab is shown again over the other restored ones.
        if (firstFragment!!.isAdded) {
            hideAllFragments(fragmentTransaction)
            fragmentTransaction.show(firstFragment!!).commit()
        } else {
            fragmentTransaction.add(R.id.fragment_container, firstFragment!!).commit()
        }
    }

    /**
     * Calls findViewById only the first time for each id and returns the stored view on later
     * calls.
     */
    fun findCachedView(id: Int): View {
        val cache = viewCache ?: HashMap<Int, View>().also { viewCache = it }
        return cache[id] ?: findViewById<View>(id).also { cache[id] = it }
    }
}
