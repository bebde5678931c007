/*
 * Shows a short toast with AppHolder.instance as its context.
 */
package core.util.common.helper

import android.widget.Toast
import com.appcore.holder.AppHolder

object ToastHelper {
    fun showToast(message: String) = Toast.makeText(AppHolder.instance, message, Toast.LENGTH_SHORT).show()
}
