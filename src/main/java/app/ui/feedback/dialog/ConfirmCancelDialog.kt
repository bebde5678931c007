/*
 * Two-button confirmation dialog. bt_quit calls the current listener's onConfirm and then
 * dismisses, while bt_cancle dismisses without telling anyone. The listener can be assigned
 * directly, through setConfirmListener, or through setOnConfirm, which wraps a lambda. Each
 * assignment replaces the one before, and only the listener set at tap time is called.
 */
package app.ui.feedback.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.widget.TextView

import com.xy.power.charge.pro.R

import app.base.dialog.BaseDialog

class ConfirmCancelDialog(context: Context) : BaseDialog(context) {
    var listener: OnConfirmListener? = null
    private val layoutRes = 2131427386

    fun setConfirmListener(listener: OnConfirmListener) {
        this.listener = listener
    }

    /** Used as the cookbook's delete confirmation. */
    fun setOnConfirm(block: () -> Unit) = setConfirmListener(object : OnConfirmListener {
        override fun onConfirm() = block()
    })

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
            // Notified before dismiss is called.
            listener?.onConfirm()
            this@ConfirmCancelDialog.dismiss()
        }
        findViewById<TextView>(R.id.bt_cancle).setOnClickListener {
            this@ConfirmCancelDialog.dismiss()
        }
    }

    interface OnConfirmListener {
        fun onConfirm()
    }
}
