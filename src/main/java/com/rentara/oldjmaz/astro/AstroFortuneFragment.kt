/*
 * Shows a fortune screen for the user's chosen star sign and refreshes it from a network call.
 * Setup runs once: initPage loads the saved sign position, maps it to the request id, and fills
 * the header. loadData then gets an app key, either from local storage or from a KeyInfro
 * callback, before getJiShu runs. The response goes into fortuneBean, which the five bind methods
 * share; each one redraws the same tab styling, rating bars, health bar and text panels for one
 * tab. Coming back from the sign picker with request code 999 reloads everything, and each
 * initPage call re-arms a flag so the next onResume shows the banner once.
 */
package com.rentara.oldjmaz.astro

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.app.ui.base.BaseFragment
import com.ny.key.AccountCallBack
import com.ny.key.KeyInfro
import com.horoscope.bean.AstroFortuneBean
import com.xy.power.charge.pro.R

import java.util.HashMap

import core.ad.manager.AdManager
import common.data.star.provider.StarListProvider
import core.util.base.helper.ClickHelper as ClickUtils
import app.util.storage.local.Storage as GlobalStatusUtils
import core.util.base.helper.StatusBarUtil
import common.net.api.ApiClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Fragment for the fortune page. All state lives in the fields below, and the binds read it on the
 * main thread, either from listeners or from the coroutine launched on Dispatchers.Main.
 */
class AstroFortuneFragment : BaseFragment() {
    /**
     * Id sent as "astroid". loadStarSign sets it from the stored position, and it stays 1 until a
     * valid position has been mapped.
     */
    private var astroId = 1 // 星座ID 1-12
    /**
     * Key sent as "appkey". It is reread from storage on every loadData, and requestAppKey turns a
     * null callback result into "".
     */
    private var appKey: String? = ""
    /**
     * Last response whose msg was "ok". It is null until the first such response, so until then
     * every bind falls back to 0 ratings, hidden panels and "null" text.
     */
    private var fortuneBean: AstroFortuneBean? = null
    /**
     * Marker drawn under the selected tab. Its bounds are set once in initPage because
     * setCompoundDrawables draws only within bounds that are already set.
     */
    private var checkedDrawable: Drawable? = null
    /**
     * Becomes true on the first initPage, so listeners and the drawable are set up only once even
     * though initPage runs every time the fragment is shown.
     */
    private var initialized = false
    /**
     * Holds only the most recent request launched by getJiShu; onDestroyView cancels that one.
     */
    private var fortuneJob: Job? = null

    /**
     * The banner shows only when initPage has set "isFirst4" to true since the last showing.
     * Clearing the flag first means later resumes skip it until initPage runs again.
     */
    override fun onResume() {
        super.onResume()
        if (GlobalStatusUtils.getBoolean("isFirst4")) {
            GlobalStatusUtils.put("isFirst4", false)
            AdManager.showBanner(
                requireActivity(),
                requireView().findViewById<FrameLayout>(R.id.fl_a_container)
            )
        }
    }

    /**
     * Fragments swapped with show/hide do not get a new initView, so becoming visible re-runs
     * initPage. That re-arms the storage flags, and the initialized guard stops listeners from
     * being set up twice.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            initPage()
        }
    }

    /**
     * Left empty; all setup happens in initView and onHiddenChanged.
     */
    override fun onFirstVisible() {}

    /**
     * Request code 999 matches the one passed to ARouter navigation from the sign-setting button.
     * Any result code triggers a reload, so even a cancelled pick redraws the header and
     * refetches.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 999) {
            loadStarSign()
        }
    }

    /**
     * Cancels the pending fortune request so that, once the view is gone, it does not reach the
     * binds, which call requireView().
     */
    override fun onDestroyView() {
        super.onDestroyView()
        fortuneJob?.cancel()
    }

    /**
     * Layout resource id returned to BaseFragment.
     */
    override fun getLayoutId(): Int {
        return 2131427393 // 页面布局资源
    }

    /**
     * BaseFragment entry point for first-time view setup; it shares the same path that
     * onHiddenChanged uses.
     */
    override fun initView() {
        initPage()
    }

    private fun initPage() {
        // These three flags are written on every call, before the initialized check. That is what
        // lets onResume show the banner again after each time the page is shown.
        GlobalStatusUtils.put("isFirst", true)
        GlobalStatusUtils.put("isFirst1", true)
        GlobalStatusUtils.put("isFirst4", true)
        // Everything below runs only once per fragment instance.
        if (initialized) return
        initialized = true

        // Sets the top bar's insets for the status bar and chooses the status bar icon mode.
        StatusBarUtil.adaptTopBar(requireActivity(), requireView().findViewById<RelativeLayout>(R.id.rl_top))
        StatusBarUtil.setStatusBarMode(requireActivity(), true)

        // 加载选中图标
        checkedDrawable =
            resources.getDrawable(2131165278, null)
        // setCompoundDrawables does not measure the drawable, so the bounds are set to its minimum
        // size. Without this the marker would draw with empty bounds.
        checkedDrawable?.let {
            it.bounds = Rect(
                0,
                0,
                it.minimumWidth,
                it.minimumHeight
            )
        }

        // Must come after checkedDrawable is ready, because a fast response can call
        // bindTodayFortune, which attaches the drawable.
        loadStarSign() // 加载当前星座

        // Closes the hosting activity instead of popping the fragment.
        requireView().findViewById<ImageView>(R.id.iv_back).setOnClickListener(View.OnClickListener {
            requireActivity().finish() // 返回上一页
        })

        // 星座选择按钮
        ClickUtils.setOnClick(requireView().findViewById<ImageView>(R.id.tv_star_setting)) {
            // The picker is not opened until the star list has loaded, which matches
            // loadStarSign's own early return when the list is null.
            if (StarListProvider.getStarList() == null) {
                return@setOnClick
            }

            // 跳转星座选择页面
            ARouter.getInstance().build("/app/astrosetting").navigation(activity, 999)
        }
        // 切换今日/明日/本周/本月/本年运势
        requireView().findViewById<RadioGroup>(R.id.constellation_radio_group).setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                // Checking a button inside a bind makes the group report the new id, so this
                // listener can run the same bind once more. The nested call finds the button
                // already checked and does not recurse.
                R.id.constellation_radio_one -> bindTodayFortune()
                R.id.constellation_radio_two -> bindTomorrowFortune()
                R.id.constellation_radio_three -> bindWeekFortune()
                R.id.constellation_radio_four -> bindMonthFortune()
                R.id.constellation_radio_five -> bindYearFortune()
                else -> {
                    // Ids outside the five known tabs go to FortuneTabHandler. It runs in a new
                    // main-thread scope with this fragment, the coroutine scope, the group and the
                    // id, and it reaches the private binds through the internal call-throughs.
                    CoroutineScope(Dispatchers.Main).launch { FortuneTabHandler(this@AstroFortuneFragment)(this, group, checkedId) }
                }
            }
        }
    }

    /**
     * Fills the header with the saved sign and then starts loadData. It returns early, without
     * fetching, when the list is missing or does not hold exactly 12 entries.
     */
    private fun loadStarSign() {
        // A null list stops here, so neither the header nor the fortune data is updated.
        val starList = StarListProvider.getStarList() ?: return
        if (starList.size != 12) return // 非有效星座数据

        // 获取用户设置的星座位置
        var starPosition = GlobalStatusUtils.getInt("star_position")
        // Position 0, which getInt returns for an unset key here, is treated as position 3. That
        // maps to astroId 1 and shows list entry index 2.
        if (starPosition == 0) starPosition = 3

        // 转换为请求接口用的星座ID
        astroId = when (starPosition) {
            // The stored position and the request id are offset by two. Positions 3..12 give
            // astroId position − 2 (for example 7 → 5), and positions 1 and 2 wrap to 11 and 12.
            // Any other value keeps the previous astroId.
            1 -> 11
            2 -> 12
            3 -> 1
            4 -> 2
            5 -> 3
            6 -> 4
            7 -> 5
            8 -> 6
            9 -> 7
            10 -> 8
            11 -> 9
            12 -> 10
            else -> astroId
        }
        // Logs the position in use at error level with the tag "loadStar".
        Log.e("loadStar", "$starPosition == ")
        // The list index is position − 1, so the position must lie in 1..12. Any other stored
        // value throws here even though the when above accepted it.
        val star = starList[starPosition - 1]
        // The icon, name and time getters are force-unwrapped, so a null in any of them throws
        // before loadData runs.
        requireView().findViewById<ImageView>(R.id.star_sign_icon)
            .setImageResource(star.getIcon()!!)
        requireView().findViewById<TextView>(R.id.star_sign_name).text = star.getName()!!
        requireView().findViewById<TextView>(R.id.star_sign_time).text = star.getTime()!!

        // Fetching only starts once the header has been filled, so every request uses the astroId
        // set just above.
        loadData()
    }

    /**
     * Decides whether a key must be fetched before the fortune request can go out.
     */
    private fun loadData() {
        appKey = GlobalStatusUtils.getString("appkey")
        // TextUtils.isEmpty counts both null and "" as missing. In either case the fetch waits for
        // the asynchronous KeyInfro callback instead of running now.
        if (TextUtils.isEmpty(appKey)) {
            requestAppKey()
        } else {
            getJiShu()
        }
    }

    private fun getJiShu() {
        // The request is launched in a fresh scope and cancelled in onDestroyView, as the binding
        // inside calls requireView().
        fortuneJob = CoroutineScope(Dispatchers.Main).launch {
            // Any exception, including the cancellation from onDestroyView, is caught below and
            // dropped. The screen then keeps what it showed before.
            try {
                val params: MutableMap<String, Any> = HashMap()
                // A null key is sent as an empty string; astroId goes in as an Int.
                params["appkey"] = appKey ?: ""
                params["astroid"] = astroId
                // A new ApiClient is built for each request with the argument 3.
                val service = ApiClient(3).getApiService()
                val result = service.getAstroFortune(params)
                // Only msg "ok" replaces fortuneBean. Any other reply leaves the earlier data and
                // the current tab as they are.
                if (result.msg == "ok") {
                    fortuneBean = result
                    // A successful load always switches the view to the today tab, whichever tab
                    // was selected before.
                    bindTodayFortune()
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Asks KeyInfro for the app key and continues with getJiShu when the callback arrives. It
     * saves the key so later loadData calls skip this step.
     */
    private fun requestAppKey() {
        KeyInfro.getAcccount("YOUR_APP_ID", false, "YOUR_ACCOUNT_ID", object : AccountCallBack {
            // The callback fires once per request. Each firing starts its own getJiShu, which
            // replaces fortuneJob.
            override fun jishuInfro(jishujson: String?) {
                appKey = jishujson ?: ""
                // The raw value, possibly null, is saved, while the field keeps "" in its place. A
                // null saved here makes the next loadData request a key again.
                GlobalStatusUtils.put("appkey", jishujson)
                getJiShu()
            }
        })
    }

    // Call-throughs for FortuneTabHandler (the binds are private).
    internal fun callBindTodayFortune() = bindTodayFortune()
    /**
     * The five call-throughs do nothing except call the matching private bind.
     */
    internal fun callBindTomorrowFortune() = bindTomorrowFortune()
    internal fun callBindWeekFortune() = bindWeekFortune()
    internal fun callBindMonthFortune() = bindMonthFortune()
    internal fun callBindYearFortune() = bindYearFortune()

    /**
     * Today tab: ratings, health bar, lucky-sign, color and number lines, and the summary all come
     * from result.today. The five detail panels read result.week.
     */
    @SuppressLint("SetTextI18n")
    private fun bindTodayFortune() {
        // isSelected is set alongside isChecked, possibly for selector drawables in the layout.
        // The other buttons' isSelected is not cleared here.
        requireView().findViewById<RadioButton>(R.id.constellation_radio_one).isSelected = true
        requireView().findViewById<RadioButton>(R.id.constellation_radio_one).isChecked = true

        // 获取所有RadioButton并更新字体样式
        requireView().findViewById<RadioButton>(R.id.constellation_radio_one).setTypeface(null, Typeface.BOLD)
        // Each bind resets all five buttons' typefaces, so exactly one tab is bold no matter which
        // tab was shown before.
        requireView().findViewById<RadioButton>(R.id.constellation_radio_two).setTypeface(null, Typeface.NORMAL)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_three).setTypeface(null, Typeface.NORMAL)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_four).setTypeface(null, Typeface.NORMAL)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_five).setTypeface(null, Typeface.NORMAL)

        // 更新选中图标
        requireView().findViewById<RadioButton>(R.id.constellation_radio_one).setCompoundDrawables(null, null, null, checkedDrawable)
        // Only the chosen tab keeps the bottom marker; the other four have all compound drawables
        // cleared.
        requireView().findViewById<RadioButton>(R.id.constellation_radio_two).setCompoundDrawables(null, null, null, null)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_three).setCompoundDrawables(null, null, null, null)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_four).setCompoundDrawables(null, null, null, null)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_five).setCompoundDrawables(null, null, null, null)


        // 绑定运势数据到各项评分
        requireView().findViewById<RatingBar>(R.id.star_sign_rating_1).rating =
            fortuneBean?.result?.today?.summary?.toFloat() ?: 0f
        // A null bean, result, day section or field gives a rating of 0.
        requireView().findViewById<RatingBar>(R.id.star_sign_rating_2).rating =
            fortuneBean?.result?.today?.love?.toFloat() ?: 0f
        requireView().findViewById<RatingBar>(R.id.star_sign_rating_3).rating =
            fortuneBean?.result?.today?.money?.toFloat() ?: 0f
        requireView().findViewById<RatingBar>(R.id.star_sign_rating_4).rating =
            fortuneBean?.result?.today?.career?.toFloat() ?: 0f
        // The raw health value goes straight into the progress bar. The bar's max comes from the
        // layout and is not set here.
        requireView().findViewById<ProgressBar>(R.id.star_sign_progress).progress =
            fortuneBean?.result?.today?.health ?: 0

        // 设置健康百分比数值
        requireView().findViewById<TextView>(R.id.star_sign_progress_num).text =
            ((fortuneBean?.result?.today?.health ?: 0).toDouble() / 5 * 100).toString() + "%"
        // The percentage is health / 5 × 100 printed as a Double. For example health 5 shows
        // "100.0%" and a missing value shows "0.0%".
        if (TextUtils.isEmpty(fortuneBean?.result?.week?.job)) {
            requireView().findViewById<LinearLayout>(R.id.ll_employment_luck).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_employment_luck).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_employment_luck).text =
                fortuneBean?.result?.week?.job.toString()
        }

        // 各板块运势,内容为空时隐藏
        if (TextUtils.isEmpty(fortuneBean?.result?.week?.love)) {
            // Each panel follows the same rule: TextUtils.isEmpty hides it for a null or empty
            // string, and otherwise shows it with that text. A later bind can bring a hidden panel
            // back.
            requireView().findViewById<LinearLayout>(R.id.ll_love_luck).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_love_luck).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_love_luck).text =
                fortuneBean?.result?.week?.love.toString()
        }
        if (TextUtils.isEmpty(fortuneBean?.result?.week?.money)) {
            requireView().findViewById<LinearLayout>(R.id.ll_fortune_luck).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_fortune_luck).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_fortune_luck).text =
                fortuneBean?.result?.week?.money.toString()
        }
        if (TextUtils.isEmpty(fortuneBean?.result?.week?.career)) {
            requireView().findViewById<LinearLayout>(R.id.ll_work_fortune).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_work_fortune).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_work_fortune).text =
                fortuneBean?.result?.week?.career.toString()
        }
        if (TextUtils.isEmpty(fortuneBean?.result?.week?.health)) {
            requireView().findViewById<LinearLayout>(R.id.ll_healthy_fortune).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_healthy_fortune).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_healthy_fortune).text =
                fortuneBean?.result?.week?.health.toString()
        }

        // 设置基本信息
        requireView().findViewById<TextView>(R.id.ll_star_sign_5).text =
            "贵人星座\t\t" + fortuneBean?.result?.today?.star
        // String concatenation with a null value appends the text "null". Before the first
        // successful load these three lines read, for example, "幸运颜色\t\tnull".
        requireView().findViewById<TextView>(R.id.ll_star_sign_6).text =
            "幸运颜色\t\t" + fortuneBean?.result?.today?.color
        // presummary.toString() on null also yields "null". That text replaces the summary until
        // data arrives.
        requireView().findViewById<TextView>(R.id.ll_star_sign_7).text =
            "幸运数字\t\t" + fortuneBean?.result?.today?.number
        // 更新运势文本描述
        requireView().findViewById<TextView>(R.id.star_sign_content).text =
            fortuneBean?.result?.today?.presummary.toString()
    }

    /**
     * Tomorrow tab: ratings, health and the three info lines use result.tomorrow. The detail
     * panels read result.week, just as the today tab does.
     */
    @SuppressLint("SetTextI18n")
    private fun bindTomorrowFortune() {
        // 设置选中状态次日按钮
        requireView().findViewById<RadioButton>(R.id.constellation_radio_two).isSelected = true
        // If another tab was checked, setting isChecked makes the group listener call
        // bindTomorrowFortune again before the rest of this method runs.
        requireView().findViewById<RadioButton>(R.id.constellation_radio_two).isChecked = true

        // 更新字体样式
        requireView().findViewById<RadioButton>(R.id.constellation_radio_one).setTypeface(null, Typeface.NORMAL)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_two).setTypeface(null, Typeface.BOLD)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_three).setTypeface(null, Typeface.NORMAL)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_four).setTypeface(null, Typeface.NORMAL)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_five).setTypeface(null, Typeface.NORMAL)
        // 显示次日按钮对应的图标
        requireView().findViewById<RadioButton>(R.id.constellation_radio_one).setCompoundDrawables(null, null, null, null)
        // checkedDrawable is null if initPage has not run, and then no tab shows a marker.
        requireView().findViewById<RadioButton>(R.id.constellation_radio_two).setCompoundDrawables(null, null, null, checkedDrawable)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_three).setCompoundDrawables(null, null, null, null)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_four).setCompoundDrawables(null, null, null, null)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_five).setCompoundDrawables(null, null, null, null)

        // 绑定运势评分字段
        requireView().findViewById<RatingBar>(R.id.star_sign_rating_1).rating =
            fortuneBean?.result?.tomorrow?.summary?.toFloat() ?: 0f
        requireView().findViewById<RatingBar>(R.id.star_sign_rating_2).rating =
            fortuneBean?.result?.tomorrow?.love?.toFloat() ?: 0f
        requireView().findViewById<RatingBar>(R.id.star_sign_rating_3).rating =
            fortuneBean?.result?.tomorrow?.money?.toFloat() ?: 0f
        requireView().findViewById<RatingBar>(R.id.star_sign_rating_4).rating =
            fortuneBean?.result?.tomorrow?.career?.toFloat() ?: 0f
        requireView().findViewById<ProgressBar>(R.id.star_sign_progress).progress =
            fortuneBean?.result?.tomorrow?.health ?: 0
        // Same percentage rule as the today tab, applied to tomorrow's health value.
        requireView().findViewById<TextView>(R.id.star_sign_progress_num)
            .text = ((fortuneBean?.result?.tomorrow?.health ?: 0).toDouble() / 5
            * 100).toString() + "%"

        // 更新各板块数据
        if (TextUtils.isEmpty(fortuneBean?.result?.week?.job)) {
            // Panel text is shared with the today tab because both read result.week. Switching
            // between these two tabs changes only the ratings, the info lines and the summary.
            requireView().findViewById<LinearLayout>(R.id.ll_employment_luck).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_employment_luck).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_employment_luck).text =
                fortuneBean?.result?.week?.job.toString()
        }
        if (TextUtils.isEmpty(fortuneBean?.result?.week?.love)) {
            requireView().findViewById<LinearLayout>(R.id.ll_love_luck).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_love_luck).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_love_luck).text =
                fortuneBean?.result?.week?.love.toString()
        }
        if (TextUtils.isEmpty(fortuneBean?.result?.week?.money)) {
            requireView().findViewById<LinearLayout>(R.id.ll_fortune_luck).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_fortune_luck).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_fortune_luck).text =
                fortuneBean?.result?.week?.money.toString()
        }
        if (TextUtils.isEmpty(fortuneBean?.result?.week?.career)) {
            requireView().findViewById<LinearLayout>(R.id.ll_work_fortune).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_work_fortune).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_work_fortune).text =
                fortuneBean?.result?.week?.career.toString()
        }
        if (TextUtils.isEmpty(fortuneBean?.result?.week?.health)) {
            requireView().findViewById<LinearLayout>(R.id.ll_healthy_fortune).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_healthy_fortune).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_healthy_fortune).text =
                fortuneBean?.result?.week?.health.toString()
        }

        // 设置基本信息
        requireView().findViewById<TextView>(R.id.ll_star_sign_5).setText(
            "贵人星座\t\t" + fortuneBean?.result?.tomorrow?.star
        )
        // setText is used here and the text property in the today bind; both set the same text.
        requireView().findViewById<TextView>(R.id.ll_star_sign_6).setText(
            "幸运颜色\t\t" + fortuneBean?.result?.tomorrow?.color
        )
        requireView().findViewById<TextView>(R.id.ll_star_sign_7).setText(
            "幸运数字\t\t" + fortuneBean?.result?.tomorrow?.number
        )
        // 更新运势文本描述
        requireView().findViewById<TextView>(R.id.star_sign_content).text =
            fortuneBean?.result?.tomorrow?.presummary.toString()
    }

    /**
     * Week tab: ratings and health are read from result.today and the panels from result.week. The
     * three info lines and the summary are not touched, so they keep the last text written by the
     * today or tomorrow bind.
     */
    private fun bindWeekFortune() {
        // 设置选中状态(本周按钮)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_three).isSelected = true
        // Checking this button can fire the group listener, which calls this method again before
        // the styling below is applied.
        requireView().findViewById<RadioButton>(R.id.constellation_radio_three).isChecked = true

        // 重置所有字体样式
        requireView().findViewById<RadioButton>(R.id.constellation_radio_one).setTypeface(null, Typeface.NORMAL)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_two).setTypeface(null, Typeface.NORMAL)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_three).setTypeface(null, Typeface.BOLD)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_four).setTypeface(null, Typeface.NORMAL)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_five).setTypeface(null, Typeface.NORMAL)

        // 更新选中图标
        requireView().findViewById<RadioButton>(R.id.constellation_radio_one).setCompoundDrawables(null, null, null, null)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_two).setCompoundDrawables(null, null, null, null)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_three).setCompoundDrawables(null, null, null, checkedDrawable)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_four).setCompoundDrawables(null, null, null, null)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_five).setCompoundDrawables(null, null, null, null)

        // 更新运势评分显示
        requireView().findViewById<RatingBar>(R.id.star_sign_rating_1).rating =
            fortuneBean?.result?.today?.summary?.toFloat() ?: 0f
        // These rating values come from result.today, so they match the today tab's ratings.
        requireView().findViewById<RatingBar>(R.id.star_sign_rating_2).rating =
            fortuneBean?.result?.today?.love?.toFloat() ?: 0f
        requireView().findViewById<RatingBar>(R.id.star_sign_rating_3).rating =
            fortuneBean?.result?.today?.money?.toFloat() ?: 0f
        requireView().findViewById<RatingBar>(R.id.star_sign_rating_4).rating =
            fortuneBean?.result?.today?.career?.toFloat() ?: 0f
        requireView().findViewById<ProgressBar>(R.id.star_sign_progress).progress =
            fortuneBean?.result?.today?.health ?: 0
        requireView().findViewById<TextView>(R.id.star_sign_progress_num).text =
            ((fortuneBean?.result?.today?.health ?: 0).toDouble() / 5 * 100).toString() + "%"

        // 更新各种运势细分
        if (TextUtils.isEmpty(fortuneBean?.result?.week?.job)) {
            // Same five-panel hide/show rule, read from result.week.
            requireView().findViewById<LinearLayout>(R.id.ll_employment_luck).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_employment_luck).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_employment_luck).text =
                fortuneBean?.result?.week?.job.toString()
        }
        if (TextUtils.isEmpty(fortuneBean?.result?.week?.love)) {
            requireView().findViewById<LinearLayout>(R.id.ll_love_luck).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_love_luck).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_love_luck).text =
                fortuneBean?.result?.week?.love.toString()
        }
        if (TextUtils.isEmpty(fortuneBean?.result?.week?.money)) {
            requireView().findViewById<LinearLayout>(R.id.ll_fortune_luck).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_fortune_luck).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_fortune_luck).text =
                fortuneBean?.result?.week?.money.toString()
        }
        if (TextUtils.isEmpty(fortuneBean?.result?.week?.career)) {
            requireView().findViewById<LinearLayout>(R.id.ll_work_fortune).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_work_fortune).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_work_fortune).text =
                fortuneBean?.result?.week?.career.toString()
        }
        if (TextUtils.isEmpty(fortuneBean?.result?.week?.health)) {
            requireView().findViewById<LinearLayout>(R.id.ll_healthy_fortune).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_healthy_fortune).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_healthy_fortune).text =
                fortuneBean?.result?.week?.health.toString()
        }
    }

    /**
     * Month tab: ratings and health come from result.today and the panels from result.month. The
     * info lines and the summary keep whatever an earlier bind last wrote.
     */
    private fun bindMonthFortune() {
        // 设置选中状态(本月按钮)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_four).isSelected = true
        requireView().findViewById<RadioButton>(R.id.constellation_radio_four).isChecked = true

        // 重置所有字体样式
        requireView().findViewById<RadioButton>(R.id.constellation_radio_one).setTypeface(null, Typeface.NORMAL)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_two).setTypeface(null, Typeface.NORMAL)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_three).setTypeface(null, Typeface.NORMAL)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_four).setTypeface(null, Typeface.BOLD)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_five).setTypeface(null, Typeface.NORMAL)

        // 更新选中图标
        requireView().findViewById<RadioButton>(R.id.constellation_radio_one).setCompoundDrawables(null, null, null, null)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_two).setCompoundDrawables(null, null, null, null)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_three).setCompoundDrawables(null, null, null, null)
        // The marker moves to the fourth button; the other four buttons lose their compound
        // drawables.
        requireView().findViewById<RadioButton>(R.id.constellation_radio_four).setCompoundDrawables(null, null, null, checkedDrawable)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_five).setCompoundDrawables(null, null, null, null)

        // 更新评分区域
        requireView().findViewById<RatingBar>(R.id.star_sign_rating_1).rating =
            fortuneBean?.result?.today?.summary?.toFloat() ?: 0f
        requireView().findViewById<RatingBar>(R.id.star_sign_rating_2).rating =
            fortuneBean?.result?.today?.love?.toFloat() ?: 0f
        requireView().findViewById<RatingBar>(R.id.star_sign_rating_3).rating =
            fortuneBean?.result?.today?.money?.toFloat() ?: 0f
        requireView().findViewById<RatingBar>(R.id.star_sign_rating_4).rating =
            fortuneBean?.result?.today?.career?.toFloat() ?: 0f
        requireView().findViewById<ProgressBar>(R.id.star_sign_progress).progress =
            fortuneBean?.result?.today?.health ?: 0
        requireView().findViewById<TextView>(R.id.star_sign_progress_num).text =
            ((fortuneBean?.result?.today?.health ?: 0).toDouble() / 5 * 100).toString() + "%"
        // 应用本月运势
        if (TextUtils.isEmpty(fortuneBean?.result?.month?.job)) {
            // Switching to month reads the panels from result.month. A field that is null or empty
            // there hides its panel even if the week tab showed it.
            requireView().findViewById<LinearLayout>(R.id.ll_employment_luck).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_employment_luck).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_employment_luck).text =
                fortuneBean?.result?.month?.job.toString()
        }
        if (TextUtils.isEmpty(fortuneBean?.result?.month?.love)) {
            requireView().findViewById<LinearLayout>(R.id.ll_love_luck).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_love_luck).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_love_luck).text =
                fortuneBean?.result?.month?.love.toString()
        }
        if (TextUtils.isEmpty(fortuneBean?.result?.month?.money)) {
            requireView().findViewById<LinearLayout>(R.id.ll_fortune_luck).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_fortune_luck).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_fortune_luck).text =
                fortuneBean?.result?.month?.money.toString()
        }
        if (TextUtils.isEmpty(fortuneBean?.result?.month?.career)) {
            requireView().findViewById<LinearLayout>(R.id.ll_work_fortune).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_work_fortune).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_work_fortune).text =
                fortuneBean?.result?.month?.career.toString()
        }
        if (TextUtils.isEmpty(fortuneBean?.result?.month?.health)) {
            requireView().findViewById<LinearLayout>(R.id.ll_healthy_fortune).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_healthy_fortune).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_healthy_fortune).text =
                fortuneBean?.result?.month?.health.toString()
        }
    }

    /**
     * Year tab: same shape as the month bind, with panels read from result.year and ratings from
     * result.today. The info lines and the summary stay as last set.
     */
    private fun bindYearFortune() {
        // 设置选中状态(本年按钮)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_five).isSelected = true
        requireView().findViewById<RadioButton>(R.id.constellation_radio_five).isChecked = true

        // 重置所有字体样式
        requireView().findViewById<RadioButton>(R.id.constellation_radio_one).setTypeface(null, Typeface.NORMAL)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_two).setTypeface(null, Typeface.NORMAL)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_three).setTypeface(null, Typeface.NORMAL)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_four).setTypeface(null, Typeface.NORMAL)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_five).setTypeface(null, Typeface.BOLD)

        // 更新选中图标
        requireView().findViewById<RadioButton>(R.id.constellation_radio_one).setCompoundDrawables(null, null, null, null)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_two).setCompoundDrawables(null, null, null, null)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_three).setCompoundDrawables(null, null, null, null)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_four).setCompoundDrawables(null, null, null, null)
        // Only the fifth button carries the marker after this call.
        requireView().findViewById<RadioButton>(R.id.constellation_radio_five).setCompoundDrawables(null, null, null, checkedDrawable)

        // 更新评分区域
        requireView().findViewById<RatingBar>(R.id.star_sign_rating_1).rating =
            fortuneBean?.result?.today?.summary?.toFloat() ?: 0f
        requireView().findViewById<RatingBar>(R.id.star_sign_rating_2).rating =
            fortuneBean?.result?.today?.love?.toFloat() ?: 0f
        requireView().findViewById<RatingBar>(R.id.star_sign_rating_3).rating =
            fortuneBean?.result?.today?.money?.toFloat() ?: 0f
        requireView().findViewById<RatingBar>(R.id.star_sign_rating_4).rating =
            fortuneBean?.result?.today?.career?.toFloat() ?: 0f
        // A null health value puts 0 into the bar; the text below reads "0.0%".
        requireView().findViewById<ProgressBar>(R.id.star_sign_progress).progress =
            fortuneBean?.result?.today?.health ?: 0
        requireView().findViewById<TextView>(R.id.star_sign_progress_num).text =
            ((fortuneBean?.result?.today?.health ?: 0).toDouble() / 5 * 100).toString() + "%"
        // 显示本年运势
        if (TextUtils.isEmpty(fortuneBean?.result?.year?.job)) {
            // Panels are read from result.year, one by one, with the same rule: an empty field
            // hides its panel and a non-empty one shows it with that text.
            requireView().findViewById<LinearLayout>(R.id.ll_employment_luck).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_employment_luck).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_employment_luck).text =
                fortuneBean?.result?.year?.job.toString()
        }
        if (TextUtils.isEmpty(fortuneBean?.result?.year?.love)) {
            requireView().findViewById<LinearLayout>(R.id.ll_love_luck).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_love_luck).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_love_luck).text =
                fortuneBean?.result?.year?.love.toString()
        }
        if (TextUtils.isEmpty(fortuneBean?.result?.year?.money)) {
            requireView().findViewById<LinearLayout>(R.id.ll_fortune_luck).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_fortune_luck).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_fortune_luck).text =
                fortuneBean?.result?.year?.money.toString()
        }
        if (TextUtils.isEmpty(fortuneBean?.result?.year?.career)) {
            requireView().findViewById<LinearLayout>(R.id.ll_work_fortune).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_work_fortune).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_work_fortune).text =
                fortuneBean?.result?.year?.career.toString()
        }
        // This is the last panel. After it, every one of the five panels has been set to either
        // visible or gone for the year tab.
        if (TextUtils.isEmpty(fortuneBean?.result?.year?.health)) {
            requireView().findViewById<LinearLayout>(R.id.ll_healthy_fortune).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_healthy_fortune).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_healthy_fortune).text =
                fortuneBean?.result?.year?.health.toString()
        }
    }
}
