/*
 * Shows a one-button notice dialog over an 80% dim. Tapping bt_quit calls the optional listener
 * and then dismisses the dialog. The listener is read when the tap happens, so it can be set at
 * any time before that.
 */
package app.ui.feedback.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.widget.TextView

import com.xy.power.charge.pro.R

import app.base.dialog.BaseDialog

class ClearedNoticeDialog(context: Context) : BaseDialog(context) {
    /**
     * Set by the caller that wants to hear of the confirm button.
     */
    var listener: OnConfirmListener? = null
    private val layoutRes = 2131427387

    override fun getLayoutId(): Int {
        return layoutRes
    }

    override fun getTitle(): Nothing? {
        return null
    }

    override fun getMenu(): Nothing? {
        return null
    }

    override fun getDimAmount(): Float {
        return 0.8f
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        findViewById<TextView>(R.id.bt_quit).setOnClickListener {
            // With no listener set, the tap only dismisses the dialog.
            listener?.onConfirm()
            this@ClearedNoticeDialog.dismiss()
        }
    }

    interface OnConfirmListener {
        fun onConfirm()
    }
}
