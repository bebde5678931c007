/*
 * Inflates its two option rows in onCreate, so the views exist only once the dialog is created;
 * each tap dismisses first and only then calls the callback.
 */
package cookbook.ui.widget.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import com.xy.power.charge.pro.R

// 日记操作：编辑或删除，点后关闭并交给回调
class OptionsDialog(activity: Activity) : Dialog(activity) {

    /**
     * Stays null until setCallback is called; while it is null, either tap only closes the dialog.
     */
    private var callback: Callback? = null

    fun setCallback(callback: Callback) {
        this.callback = callback
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_diary_options)
        findViewById<View>(R.id.tv_option_edit).setOnClickListener {
            dismiss()
            callback?.onEditRequested()
        }
        findViewById<View>(R.id.tv_option_delete).setOnClickListener {
            dismiss()
            callback?.onDeleteRequested()
        }
    }

    interface Callback {
        fun onEditRequested()
        fun onDeleteRequested()
    }
}
