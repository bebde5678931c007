/*
 * Dialog base whose onCreate asks the subclass for a title, layout and dim amount and applies them
 * in that order; a null title leaves the dialog untitled.
 */
package app.base.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle

/** A dialog showing getLayoutId(), dimmed behind by getDimAmount(), set up by initView(). */
abstract class BaseDialog(context: Context) : Dialog(context) {
    abstract fun getLayoutId(): Int
    abstract fun getTitle(): Any?
    abstract fun getMenu(): Any?
    abstract fun getDimAmount(): Float
    abstract fun initView()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getTitle()?.let { setTitle(it.toString()) }
        setContentView(getLayoutId())
        window?.setDimAmount(getDimAmount())
        // Called last, so initView can find the views that setContentView inflated.
        initView()
    }
}
