/*
 * Builds the account settings screen. initView restores the check button from the session store,
 * shows or hides the cancellation row by install channel and binds each row to a listener. Most
 * listeners are nested classes that hold the activity and, on click, pass a small () -> Unit
 * action to AdManager.showInterstitial. That action does the real work, such as opening a web
 * page, starting an activity or showing a dialog. The cancellation and revoke-agreement paths
 * share the dialog field and end the same way: a toast, then logoutTask posted on handler after
 * 3000 ms, which resets the login state and stored values and exits the app.
 */
package com.app.about

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.RequiresApi
import com.app.charge.base.BaseActivity
import com.xy.power.charge.pro.R
import core.account.state.SessionManager as LoginStatus
import core.account.state.SessionManager
import core.util.base.helper.setSingleClick
import core.util.base.helper.AppManager
import core.util.base.helper.ChannelUtil
import core.util.base.helper.ClickHelper
import app.util.storage.local.Storage as PreferenceStore
import core.util.base.helper.StatusBarUtil
import core.util.base.helper.VersionUtil
import core.widget.dialog.ConfirmDialog
import core.widget.dialog.LogoutDialog
import core.widget.dialog.TipDialog
import core.widget.dialog.callback.LogoutListener
import model.user.UserInfo
import core.util.base.helper.ClickHelper.Action
import core.ad.manager.preferences
import app.ui.feedback.web.WebLauncher
import com.umeng.analytics.MobclickAgent
import core.account.state.SessionManager as SettingsStore
import core.widget.dialog.LogoutDialog as AgreementDialog
import core.ad.manager.AdManager
import base.widget.item.view.SettingItemView
import nav.core.start.internal.ActivityStarter

/**
 * 账户设置界面。
 */
class AccountSettingsActivity : BaseActivity() {
    var userInfo: UserInfo? = null
    var tipDialog: TipDialog? = null
    var accountDialog: LogoutDialog? = null
    var confirmDialog: ConfirmDialog? = null
    /**
     * Main-looper handler whose pending posts are dropped in onDestroy.
     */
    val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Shared by showLogoutDialog and ShowDialogAction: whichever runs first creates the instance,
     * and later calls from either path reuse that same object.
     */
    var dialog: LogoutDialog? = null
    /**
     * Both dialog confirmations post logoutTask here, and logoutTask empties this handler's queue
     * when it runs.
     */
    var handler = Handler()


    override fun getLayoutResId(): Int {
        return 2131427492
    }

    // Clears the stored login state and exits the app
    val logoutTask = Runnable {
        handler.removeCallbacksAndMessages(null)
        handler.removeCallbacksAndMessages(null)
        // Resets the login flag through both the SessionManager instance and its static setter
        // (LoginStatus is an alias of it), then blanks the stored token and phone and stores
        // is_login as false.
        SessionManager.getInstance().setLoggedIn(false)
        LoginStatus.setLoginState(false)
        PreferenceStore.put("login_token", "")
        PreferenceStore.put("is_login", false)
        PreferenceStore.put("login_phone", "")
        // The app exit is issued only after every reset above has been called.
        AppManager.getInstance().exitApp()
    }

    override fun onActivityResult(i: Int, i2: Int, intent: Intent?) {
        super.onActivityResult(i, i2, intent)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops any posts still queued on mainHandler when the screen is destroyed.
        mainHandler.removeCallbacksAndMessages(null)
    }

    override fun onResume() {
        super.onResume()
        // initView sets this flag true and this block clears it, so the banner loads on the first
        // resume after creation only. On create the flag is true, the first onResume shows the
        // banner and stores false, and returning later from FeedbackActivity finds false and skips
        // it.
        if (PreferenceStore.getBoolean("isMineNative")) {
            PreferenceStore.put("isMineNative", false)
            val adRoot = findViewById<FrameLayout>(R.id.fl_a)
            AdManager.showBanner(this, adRoot)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        // These three flags are written on every view initialization, before any row is bound.
        PreferenceStore.put("isFirst1", true)
        PreferenceStore.put("isFirst", true)
        PreferenceStore.put("isMineNative", true)
        StatusBarUtil.attach(this, findViewById<LinearLayout>(R.id.rl_mine_top))
        StatusBarUtil.setup(this, true)



        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        var tvVer = findViewById<TextView>(R.id.tv_version)
        // The label is the version name prefixed with "V ".
        tvVer.text = "V " + VersionUtil.getVersionName()

        val isCheck = findViewById<ImageButton>(R.id.iv_check)

        // The selection is restored before the toggle listener is attached, so the first click
        // flips the restored state.
        isCheck.isSelected = SessionManager.getInstance().isChecked


        // setSingleClick takes CheckToggleListener as an (ImageButton) -> Unit, while the other
        // rows go through ClickHelper.bind with an item-click listener or an Action.
        setSingleClick(findViewById<ImageButton>(R.id.iv_check), CheckToggleListener(this))


        ClickHelper.bind(findViewById<View>(R.id.rl_update1), UpdateListener(this))


        ClickHelper.bind(findViewById<View>(R.id.rl_invite1), UserAgreementListener(this))
        ClickHelper.bind(findViewById<View>(R.id.rl_gywm), OpenAboutAction())
        ClickHelper.bind(findViewById<View>(R.id.rl_yjfk), FeedbackListener(this))

        ClickHelper.bind(findViewById<View>(R.id.rl_ys), PrivacyPolicyPrompt(this))

        // The account cancellation entry is hidden on the vivo channel
        var channel = ChannelUtil.getChannel(this)
        // ignoreCase is false, so the match is case-sensitive. A channel holding the substring in
        // different letter case keeps the row visible.
        if (channel.contains("vivo", false)) {
            var rlAccountUnregist = findViewById<RelativeLayout>(R.id.rl_account_unregist)
            rlAccountUnregist.visibility = View.GONE
        } else {
            var rlAccountUnregist = findViewById<RelativeLayout>(R.id.rl_account_unregist)
            rlAccountUnregist.visibility = View.VISIBLE
        }

        // This row reaches showLogoutDialog, while rl_delete_user below shows the revoke-agreement
        // dialog; both confirmations end in logoutTask.
        ClickHelper.bind(
            findViewById<View>(R.id.rl_account_unregist),
            ShowAgreementAction(this)
        )
        ClickHelper.bind(findViewById<View>(R.id.rl_sdk), SdkListListener(this))
        ClickHelper.bind(findViewById<View>(R.id.rl_detailed), OpenAgreementAction())

        ClickHelper.bind(findViewById<View>(R.id.rl_delete_user), ShowDialogListener(this))

        findViewById<TextView>(R.id.tv_protect_bah).apply {
            // The assignment sets the paint flags to the underline flag alone instead of adding it
            // to the flags already set.
            paint.flags = Paint.UNDERLINE_TEXT_FLAG
        }
        // Tapping the underlined text opens the public record lookup page through WebLauncher.
        ClickHelper.bind(findViewById<View>(R.id.tv_protect_bah), OpenIcpRecordAction())
    }


    @RequiresApi(23)
    override fun onLoaded() {
    }

    fun showLogoutDialog() {
        if (dialog == null) {
            dialog = LogoutDialog(this, 1)
        }
        // The logout listener is set again on each call, so the reused shared dialog carries this
        // activity's logout handling.
        dialog!!.setOnLogoutListener(object : LogoutListener() {
            override fun onLogout() {
                Toast.makeText(this@AccountSettingsActivity, "已注销，3s后将自动退出应用", Toast.LENGTH_SHORT)
                    .show()
                // The 3000 ms delay matches the 3 s in the toast. A second confirm inside that
                // window queues a second post, but the first run clears handler and removes it.
                handler.postDelayed(logoutTask, 3000L)
            }
        })
        dialog!!.show()
    }


    /** 打开收集个人信息明示清单 */
     inner class OpenAgreementAction : Action {
        override fun execute() {
            // The page is opened by its key and title inside the preferences block.
            preferences {
                WebLauncher.openPage(
                    this@AccountSettingsActivity,
                    "detailed_list_agreement", "收集个人信息明示清单"
                )
            }
        }
    }

    /**打开ICP备案信息 */
    inner class OpenIcpRecordAction : Action {
        override fun execute() {
            preferences {
                WebLauncher.openPage(
                    this@AccountSettingsActivity,
                    "https://beian.miit.gov.cn/#/Integrated/recordQuery",
                    "ICP/IP地址/域名信息备案管理系统"
                )
            }
        }
    }

    /** 记录统计事件后打开关于页面 */
    inner class OpenAboutAction : Action {
        override fun execute() {
            preferences {
                // The event is recorded before AboutActivity starts, both inside the preferences
                // block.
                MobclickAgent.onEvent(this@AccountSettingsActivity, "gywm")
                ActivityStarter.launch(this@AccountSettingsActivity, AboutActivity::class.java)
            }
        }
    }


    /**
     * 勾选按钮点击处理：切换选中状态并保存。
     */
    class CheckToggleListener(private val activity: AccountSettingsActivity) : (ImageButton) -> Unit {

        /**
         * Runs as the deferred action and reads the button when it executes, not at click time.
         */
        class CheckToggleAction(private val listener: CheckToggleListener) : () -> Unit {
            override fun invoke() {
                val checkButton = listener.activity.findViewById<ImageButton>(R.id.iv_check)
                val isSelected = checkButton.isSelected
                // This looks up the same R.id.iv_check view as checkButton, so the toggle and the
                // saved value refer to one button.
                listener.activity.findViewById<ImageButton>(R.id.iv_check).isSelected = !isSelected
                // This reads the button after the flip, so the stored value is the new selection
                // state, not the one read into isSelected.
                SettingsStore.getInstance().setCheckSelected(checkButton.isSelected)
            }
        }

        /**
         * p1 is the clicked button, but the action finds the button again by id through the
         * activity.
         */
        override fun invoke(p1: ImageButton) {
            // Every item action runs through AdManager.showInterstitial with the activity, not directly
            // in the click callback.
            AdManager.showInterstitial(this.activity, CheckToggleAction(this))
        }
    }

    /**
     * 显示撤销协议对话框。
     */
    class ShowDialogListener(private val activity: AccountSettingsActivity) : SettingItemView.OnItemClickListener {

        /**
         * Deferred action that creates the shared dialog on first use and attaches a fresh confirm
         * callback before each show.
         */
        class ShowDialogAction(var listener: ShowDialogListener) : () -> Unit {

            /**
             * 确认撤销后提示并在 3 秒后执行退出任务。
             */
            class RevokeAgreementCallback(var action: ShowDialogAction) : AgreementDialog.OnConfirmListener {
                /**
                 * Same timing as showLogoutDialog: a toast, then logoutTask on the activity's
                 * handler after 3000 ms.
                 */
                override fun onConfirm() {
                    Toast.makeText(this.action.listener.activity, "已撤销协议，3s后将自动退出应用", Toast.LENGTH_SHORT).show()
                    this.action.listener.activity.handler.postDelayed(this.action.listener.activity.logoutTask, 3000L)
                }
            }

            override fun invoke() {
                if (this.listener.activity.dialog == null) {
                    val dialogInstance = AgreementDialog(this.listener.activity)
                    this.listener.activity.dialog = dialogInstance
                }
                // A new callback object is built on every click and set before show, so it always
                // refers to the current action.
                this.listener.activity.dialog!!.setOnConfirmListener(RevokeAgreementCallback(this))
                this.listener.activity.dialog!!.show()
            }
        }

        override fun onItemClick() {
            // The dialog step is handed to the interstitial call instead of running in the click
            // callback.
            AdManager.showInterstitial(this.activity, ShowDialogAction(this))
        }
    }

    /**
     * 打开用户协议页面。
     */
    class UserAgreementListener(private val activity: AccountSettingsActivity) : SettingItemView.OnItemClickListener {

        class UserAgreementAction(private val listener: UserAgreementListener) : () -> Unit {
            override fun invoke() {
                // The xhys event is logged before the user agreement page opens.
                MobclickAgent.onEvent(this.listener.activity, "xhys")
                WebLauncher.openPage(this.listener.activity, "user_agreement", "用户协议")
            }
        }

        override fun onItemClick() {
            AdManager.showInterstitial(this.activity, UserAgreementAction(this))
        }
    }

    class ShowAgreementAction(private val activity: AccountSettingsActivity) : SettingItemView.OnItemClickListener {

        override fun onItemClick() {
            // The runnable passed here only forwards to showLogoutDialog on the activity.
            AdManager.showInterstitial(this.activity, ShowAgreementRunnable(this))
        }

        /** 显示注销账户对话框。 */
        class ShowAgreementRunnable(private val action: ShowAgreementAction) : () -> Unit {
            override fun invoke() {
                action.activity.showLogoutDialog()
            }
        }
    }

    /**
     * 打开第三方SDK列表页面。
     */
    class SdkListListener(private val activity: AccountSettingsActivity) : SettingItemView.OnItemClickListener {

        class SdkListAction(private val listener: SdkListListener) : () -> Unit {
            override fun invoke() {
                // The SDK list page is opened by key and title, with no event logged, unlike the
                // feedback and agreement actions.
                WebLauncher.openPage(this.listener.activity, "sdk_list_agreement", "第三方SDK列表")
            }
        }

        override fun onItemClick() {
            AdManager.showInterstitial(this.activity, SdkListAction(this))
        }
    }

    /**
     * 打开意见反馈页面。
     */
    class FeedbackListener(private val activity: AccountSettingsActivity) : SettingItemView.OnItemClickListener {

        class FeedbackAction(private val listener: FeedbackListener) : () -> Unit {
            override fun invoke() {
                // The yjfk event is logged, then FeedbackActivity is started with an empty extras
                // array.
                MobclickAgent.onEvent(this.listener.activity, "yjfk")
                ActivityStarter.startActivity(this.listener.activity, FeedbackActivity::class.java, arrayOf())
            }
        }

        override fun onItemClick() {
            AdManager.showInterstitial(this.activity, FeedbackAction(this))
        }
    }
}
