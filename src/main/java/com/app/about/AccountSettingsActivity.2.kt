package com.app.about

import android.widget.ImageButton
import android.widget.Toast
import base.data.prefs.SettingsStore
import base.ui.dialog.AgreementDialog
import base.util.ext.ClickUtils
import app.ui.feedback.web.WebLauncher
import base.widget.item.view.SettingItemView
import com.umeng.analytics.MobclickAgent
import com.xy.power.charge.pro.R
import nav.core.start.internal.ActivityStarter

/**
 * 账户设置界面。
 */
class AccountSettingsActivity {

    /**
     * 勾选按钮点击处理：切换选中状态并保存。
     */
    class CheckToggleListener(private val activity: AccountSettingsActivity) : (ImageButton) -> Unit {

        class CheckToggleAction(private val listener: CheckToggleListener) : () -> Unit {
            override fun invoke() {
                val checkButton = listener.activity.findViewById<ImageButton>(R.id.iv_check)
                val isSelected = checkButton.isSelected
                // This looks up the same R.id.iv_check view as line 27, so the toggle and the
                // saved value refer to one button.
                listener.activity.findViewById<ImageButton>(R.id.iv_check).isSelected = !isSelected
                // This reads the button after the flip, so the stored value is the new selection
                // state, not the one read at line 28.
                SettingsStore.getInstance().setCheckSelected(checkButton.isSelected)
            }
        }

        override fun invoke(p1: ImageButton) {
            // Every item action runs through ClickUtils.runAction with the activity, not directly
            // in the click callback.
            ClickUtils.runAction(this.activity, CheckToggleAction(this))
        }
    }

    /**
     * 显示撤销协议对话框。
     */
    class ShowDialogListener(private val activity: AccountSettingsActivity) : SettingItemView.OnItemClickListener {

        class ShowDialogAction(var listener: ShowDialogListener) : () -> Unit {

            /**
             * 确认撤销后提示并在 3 秒后执行退出任务。
             */
            class RevokeAgreementCallback(var action: ShowDialogAction) : AgreementDialog.OnConfirmListener {
                override fun onConfirm() {
                    Toast.makeText(this.action.listener.activity, "已撤销协议，3s后将自动退出应用", Toast.LENGTH_SHORT).show()
                    // The 3000 ms delay matches the "3s" in the toast text, so change both
                    // together. The logout runs on the activity's handler, not inside the dialog
                    // callback.
                    this.action.listener.activity.handler.postDelayed(this.action.listener.activity.logoutTask, 3000L)
                }
            }

            override fun invoke() {
                // The dialog is created once and kept in the activity, so later clicks reuse the
                // same instance.
                if (this.listener.activity.dialog == null) {
                    val dialogInstance = AgreementDialog(this.listener.activity)
                    this.listener.activity.dialog = dialogInstance
                }
                // The confirm listener is set again on every show and replaces the previous one,
                // so only one logout is scheduled per confirmation.
                this.listener.activity.dialog!!.setOnConfirmListener(RevokeAgreementCallback(this))
                this.listener.activity.dialog!!.show()
            }
        }

        override fun onItemClick() {
            ClickUtils.runAction(this.activity, ShowDialogAction(this))
        }
    }

    /**
     * 打开用户协议页面。
     */
    class UserAgreementListener(private val activity: AccountSettingsActivity) : SettingItemView.OnItemClickListener {

        class UserAgreementAction(private val listener: UserAgreementListener) : () -> Unit {
            override fun invoke() {
                // The event id is sent before the page opens, so it is recorded even if the page
                // fails to open.
                MobclickAgent.onEvent(this.listener.activity, "xhys")
                WebLauncher.openPage(this.listener.activity, "user_agreement", "用户协议")
            }
        }

        override fun onItemClick() {
            ClickUtils.runAction(this.activity, UserAgreementAction(this))
        }
    }

    class ShowAgreementAction(private val activity: AccountSettingsActivity) : SettingItemView.OnItemClickListener {

        override fun onItemClick() {
            ClickUtils.runAction(this.activity, ShowAgreementRunnable(this))
        }
    }

    /**
     * 打开第三方SDK列表页面。
     */
    class SdkListListener(private val activity: AccountSettingsActivity) : SettingItemView.OnItemClickListener {

        class SdkListAction(private val listener: SdkListListener) : () -> Unit {
            override fun invoke() {
                // The page key and title must match the key that WebLauncher.openPage expects for
                // this page.
                WebLauncher.openPage(this.listener.activity, "sdk_list_agreement", "第三方SDK列表")
            }
        }

        override fun onItemClick() {
            ClickUtils.runAction(this.activity, SdkListAction(this))
        }
    }

    /**
     * 打开意见反馈页面。
     */
    class FeedbackListener(private val activity: AccountSettingsActivity) : SettingItemView.OnItemClickListener {

        class FeedbackAction(private val listener: FeedbackListener) : () -> Unit {
            override fun invoke() {
                MobclickAgent.onEvent(this.listener.activity, "yjfk")
                ActivityStarter.startActivity(this.listener.activity, FeedbackActivity::class.java, arrayOf())
            }
        }

        override fun onItemClick() {
            ClickUtils.runAction(this.activity, FeedbackAction(this))
        }
    }
}
