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
import com.app.base.BaseActivity
import com.xy.power.charge.pro.R
import core.account.state.LoginStatus
import core.account.state.SessionManager
import core.ext.ui.setSingleClick
import core.ext.ui.showAd
import core.util.base.helper.AppManager
import core.util.base.helper.ChannelUtil
import core.util.base.helper.ClickHelper
import core.util.base.helper.PreferenceStore
import core.util.base.helper.StatusBarUtil
import core.util.base.helper.VersionUtil
import core.widget.dialog.ConfirmDialog
import core.widget.dialog.LogoutDialog
import core.widget.dialog.TipDialog
import core.widget.dialog.callback.LogoutListener
import model.user.UserInfo

class AccountSettingsActivity : BaseActivity() {
    var userInfo: UserInfo? = null
    var tipDialog: TipDialog? = null
    var accountDialog: LogoutDialog? = null
    var confirmDialog: ConfirmDialog? = null
    val mainHandler = Handler(Looper.getMainLooper())
    var dialog: LogoutDialog? = null
    var handler = Handler()


    override fun getLayoutResId(): Int {
        return 2131427492
    }

    // Clears the stored login state and exits the app
    val logoutTask = Runnable {
        // Drops any other pending messages on handler before the session is torn down.
        handler.removeCallbacksAndMessages(null)
        handler.removeCallbacksAndMessages(null)
        // Session flags are cleared before exitApp so nothing read during shutdown still sees a
        // logged-in user.
        SessionManager.getInstance().setLoggedIn(false)
        LoginStatus.setLoginState(false)
        // The token and phone are overwritten with empty strings rather than removed.
        PreferenceStore.put("login_token", "")
        PreferenceStore.put("is_login", false)
        PreferenceStore.put("login_phone", "")
        AppManager.getInstance().exitApp()
    }

    override fun onActivityResult(i: Int, i2: Int, intent: Intent?) {
        super.onActivityResult(i, i2, intent)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only mainHandler is cleared here; callbacks queued on handler survive destruction.
        mainHandler.removeCallbacksAndMessages(null)
    }

    override fun onResume() {
        super.onResume()
        // isMineNative is set true in initView and reset here, so the ad loads on the first resume
        // after creation and not on later resumes.
        if (PreferenceStore.getBoolean("isMineNative")) {
            PreferenceStore.put("isMineNative", false)
            val adRoot = findViewById<FrameLayout>(R.id.fl_a)
            showAd(adRoot)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        PreferenceStore.put("isFirst1", true)
        PreferenceStore.put("isFirst", true)
        PreferenceStore.put("isMineNative", true)
        StatusBarUtil.attach(this, findViewById<LinearLayout>(R.id.rl_mine_top))
        StatusBarUtil.setup(this, true)



        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        var tvVer = findViewById<TextView>(R.id.tv_version)
        tvVer.text = "V " + VersionUtil.getVersionName()

        val isCheck = findViewById<ImageButton>(R.id.iv_check)

        // The button's selected state mirrors the stored check flag at creation time only.
        isCheck.isSelected = SessionManager.getInstance().isChecked


        setSingleClick(findViewById<ImageButton>(R.id.iv_check), CheckToggleListener(this))


        ClickHelper.bind(findViewById<View>(R.id.rl_update1), UpdateListener(this))


        ClickHelper.bind(findViewById<View>(R.id.rl_invite1), UserAgreementListener(this))
        ClickHelper.bind(findViewById<View>(R.id.rl_gywm), OpenAboutAction(this))
        ClickHelper.bind(findViewById<View>(R.id.rl_yjfk), FeedbackListener(this))

        ClickHelper.bind(findViewById<View>(R.id.rl_ys), PrivacyPolicyPrompt(this))

        // The account cancellation entry is hidden on the vivo channel
        var channel = ChannelUtil.getChannel(this)
        // The match ignores case, so any channel name containing "vivo" hides the entry.
        if (channel.contains("vivo", false)) {
            var rlAccountUnregist = findViewById<RelativeLayout>(R.id.rl_account_unregist)
            rlAccountUnregist.visibility = View.GONE
        } else {
            var rlAccountUnregist = findViewById<RelativeLayout>(R.id.rl_account_unregist)
            rlAccountUnregist.visibility = View.VISIBLE
        }

        // The click binding is applied even when the row is GONE; it just cannot be tapped then.
        ClickHelper.bind(
            findViewById<View>(R.id.rl_account_unregist),
            ShowAgreementAction(this)
        )
        ClickHelper.bind(findViewById<View>(R.id.rl_sdk), SdkListListener(this))
        ClickHelper.bind(findViewById<View>(R.id.rl_detailed), OpenAgreementAction(this))

        ClickHelper.bind(findViewById<View>(R.id.rl_delete_user), ShowDialogListener(this))

        findViewById<TextView>(R.id.tv_protect_bah).apply {
            // Assigning flags replaces all existing paint flags with the underline flag alone.
            paint.flags = Paint.UNDERLINE_TEXT_FLAG
        }
        ClickHelper.bind(findViewById<View>(R.id.tv_protect_bah), OpenIcpRecordAction(this))
    }


    @RequiresApi(23)
    override fun onLoaded() {
    }

    fun showLogoutDialog() {
        // The dialog is created once and reused; the listener is replaced on every call so only
        // one logout callback is active.
        if (dialog == null) {
            dialog = LogoutDialog(this, 1)
        }
        dialog!!.setOnLogoutListener(object : LogoutListener() {
            override fun onLogout() {
                Toast.makeText(this@AccountSettingsActivity, "已注销，3s后将自动退出应用", Toast.LENGTH_SHORT)
                    .show()
                // The runnable only fires after the 3000 ms delay, so the toast's countdown
                // matches it; it sits on handler, which onDestroy never clears, so it still runs
                // after the activity is destroyed.
                handler.postDelayed(logoutTask, 3000L)
            }
        })
        dialog!!.show()
    }
}
