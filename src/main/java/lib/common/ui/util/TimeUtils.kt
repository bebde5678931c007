/*
 * Formats the current time to the minute, building a new formatter for each call.
 */
package lib.common.ui.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object TimeUtils {
    /** The current time, e.g. "2024-05-01 08:30". */
    fun getTime(): String = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date())
}
