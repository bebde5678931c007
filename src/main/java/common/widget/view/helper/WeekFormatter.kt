/*
 * Full Chinese weekday name for a date with a one-based month, lowered by one because
 * GregorianCalendar counts months from zero.
 */
package common.widget.view.helper

import java.text.SimpleDateFormat
import java.util.GregorianCalendar
import java.util.Locale

object WeekFormatter {
    // 星期几，如 (2024, 1, 1) -> "星期一"
    fun format(year: Int, month: Int, day: Int): String =
        SimpleDateFormat("EEEE", Locale.CHINA).format(GregorianCalendar(year, month - 1, day).time)
}
