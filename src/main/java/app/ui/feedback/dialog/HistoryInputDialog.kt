package app.ui.feedback.dialog

import android.content.Context
import android.widget.EditText
import android.widget.TextView

import com.xy.power.charge.pro.R

import app.base.dialog.BaseDialog

/**
 * Writes down what is thrown away. Confirm keeps the text as a record (none past 1000, the same cap
 * as the paper-ball count), then notifies the listener and closes; cancel only closes.
 */
class HistoryInputDialog(context: Context) : BaseDialog(context) {
    private var listener: OnConfirmListener? = null

    fun setConfirmListener(listener: OnConfirmListener) {
        this.listener = listener
    }

    override fun getLayoutId(): Int = R.layout.dialog_history_input

    override fun getTitle(): Nothing? = null

    override fun getMenu(): Nothing? = null

    override fun getDimAmount(): Float = 0.8f

    override fun initView() {
        findViewById<TextView>(R.id.bt_quit).setOnClickListener {
            // The record is stored before the listener runs, so the list it refreshes shows it.
            val drafts = DraftStore.readDrafts()
            // Once 1000 records exist, confirm stores nothing but still notifies the listener and
            // closes.
            if (drafts.size < 1000) {
                // The id is the current count plus one. For example, 3 stored records give id 4,
                // and addDraft first drops any record that already has that id.
                DraftStore.addDraft(Draft(drafts.size + 1, findViewById<EditText>(R.id.et_content).text.toString()))
            }
            listener?.onConfirm()
            dismiss()
        }
        findViewById<TextView>(R.id.bt_cancle).setOnClickListener { dismiss() }
    }

    interface OnConfirmListener {
        fun onConfirm()
    }
}
