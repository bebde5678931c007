package core.util.base.helper

import android.os.SystemClock
import android.view.View

/**
 * The click helper: a click within 500 ms of the last one on the same view is dropped. The other
 * click names are imported as this; their listener types are the interfaces below.
 */
object ClickHelper {
    /**
     * These listener interfaces are functions, so an instance can be passed directly as an action.
     */
    interface OnClickListener : () -> Unit {
        fun onClick()
        override fun invoke() = onClick()
    }

    interface ClickCallback : OnClickListener

    interface ClickListener : () -> Unit {
        fun onClicked()
        override fun invoke() = onClicked()
    }

    interface Action : () -> Unit {
        fun execute()
        override fun invoke() = execute()
    }

    fun setOnClick(view: View, action: () -> Unit) {
        // Starting at -500 lets the first click through even when uptime is still under 500 ms.
        var last = -500L
        // last belongs to this listener only, so setting a view again starts a fresh window.
        view.setOnClickListener {
            val now = SystemClock.uptimeMillis()
            // For clicks at 1000, 1300 and 1500 ms, 1300 is dropped and 1500 passes (500 >= 500).
            if (now - last >= 500) {
                last = now
                action()
            }
        }
    }

    fun bind(view: View, action: () -> Unit) = setOnClick(view, action)
    fun setClickListener(view: View, action: () -> Unit) = setOnClick(view, action)
}

fun <T : View> setSingleClick(view: T, action: (T) -> Unit) = ClickHelper.setOnClick(view) { action(view) }
