package core.widget.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.TextView
import com.xy.power.charge.pro.R
import core.widget.dialog.callback.LogoutListener

/**
 * Confirm/cancel dialog of the settings screen (also imported as AgreementDialog):
 * type 1 cancels the account, any other type revokes the privacy agreement. Confirm runs the
 * listener set last, then closes; cancel only closes.
 */
class LogoutDialog(context: Context, type: Int = 0) : Dialog(context) {
    /**
     * Only one confirm action is held; each setter replaces the previous one.
     */
    private var onConfirm: (() -> Unit)? = null

    /**
     * Texts are bound in init, so they are in place before show.
     */
    init {
        setContentView(R.layout.dialog_logout)
        findViewById<TextView>(R.id.tv_logout_title).text = if (type == 1) "注销账户" else "撤销同意隐私协议"
        findViewById<TextView>(R.id.tv_logout_content).text = if (type == 1)
            "注销后账户信息将被清除且无法恢复，确定注销吗？" else "撤销同意后将退出应用，确定撤销吗？"
        findViewById<View>(R.id.tv_logout_confirm).setOnClickListener {
            // The action runs before dismiss; if none is set, confirm just closes.
            onConfirm?.invoke()
            dismiss()
        }
        findViewById<View>(R.id.tv_logout_cancel).setOnClickListener { dismiss() }
    }

    fun setOnLogoutListener(listener: LogoutListener) {
        // The method reference binds this listener object now; later changes to the variable do
        // not matter.
        onConfirm = listener::onLogout
    }

    fun setOnConfirmListener(listener: OnConfirmListener) {
        onConfirm = listener::onConfirm
    }

    interface OnConfirmListener {
        fun onConfirm()
    }
}
