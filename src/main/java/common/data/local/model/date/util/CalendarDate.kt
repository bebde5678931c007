/*
 * Today's date as [year, month 1–12, day], the form diary dates use.
 */
package common.data.local.model.date.util

import java.util.Calendar

object CalendarDate {
    // 今天：[年, 月(1-12), 日]
    fun today(): IntArray = Calendar.getInstance().run {
        intArrayOf(get(Calendar.YEAR), get(Calendar.MONTH) + 1, get(Calendar.DAY_OF_MONTH))
    }
}
