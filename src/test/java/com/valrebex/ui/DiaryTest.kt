/*
 * Robolectric tests cover the diary: the home tab's date header, writing a new entry, the
 * five-entry daily limit, and the calendar list that opens entries read-only with edit and delete
 * options. Entries are seeded through DiaryStore and read back from it after the UI acts. Every
 * click runs through click, which idles one simulated second so the next activity start or dialog
 * is ready. Started screens are taken from nextStartedActivity and rebuilt by next, which also
 * checks their class.
 */
package com.valrebex.ui

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.beldavik.app.HomeActivity
import com.xy.power.charge.pro.R
import common.data.local.model.DiaryEntry
import common.data.local.model.DiaryStore
import common.data.local.model.date.util.CalendarDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.time.LocalDate
import java.time.format.TextStyle
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class DiaryTest {

    private val today = CalendarDate.today()

    /**
     * Each call moves the simulated clock one second.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    private fun click(v: View) = v.performClick().also { idle() }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun Activity.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    /**
     * Whether the editor accepts changes is read from the title field's enabled flag.
     */
    private fun Activity.editable() = findViewById<View>(R.id.et_title).isEnabled

    /** Opens the main screen and taps the diary tab. */
    private fun tab(): Pair<HomeActivity, View> {
        val a = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        idle()
        // ll_three is the diary tab; single fails unless exactly one DiaryCalendarFragment is
        // attached.
        click(a.findViewById(R.id.ll_three))
        return a to a.supportFragmentManager.fragments.filterIsInstance<DiaryCalendarFragment>().single().requireView()
    }

    private inline fun <reified T : Activity> next(from: Activity): T {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(T::class.java.name, intent.component!!.className)
        // Built from the started intent, so the new screen gets the same extras.
        return Robolectric.buildActivity(T::class.java, intent).setup().get().also { idle() }
    }

    private fun DiaryCalendarActivity.rows() = findViewById<RecyclerView>(R.id.rv_diary)

    /**
     * Reads the adapter's data rather than the laid-out rows.
     */
    private fun DiaryCalendarActivity.titles() = (rows().adapter as DiaryAdapter).data.map { it.title }

    /** Taps a row of the editor, then the given line of the picker dialog it opens. */
    private fun pick(e: Activity, row: Int, line: Int) {
        click(e.findViewById(row))
        // The picker's first content child must be a RecyclerView; line indexes count only rows
        // that are laid out.
        val list = ShadowDialog.getLatestDialog().findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as RecyclerView
        click(list.getChildAt(line))
    }

    private fun option(e: Activity, id: Int) {
        click(e.findViewById(R.id.tv_edit))
        // tv_edit opens the options dialog, and id selects one of its entries.
        click(ShadowDialog.getLatestDialog().findViewById(id))
    }

    /** The calendar, and the editor opened on its first entry. */
    private fun openStored(): Pair<DiaryCalendarActivity, DiaryEditActivity> {
        val c = Robolectric.buildActivity(DiaryCalendarActivity::class.java).setup().get()
        idle()
        // Tapping the first row opens the editor on that entry.
        click(c.rows().getChildAt(0))
        return c to next(c)
    }

    @Test
    fun tabShowsToday() {
        val (a, _) = tab()
        val (y, m, d) = today
        assertEquals("/${m}月", a.text(R.id.tv_date))
        assertEquals("$d", a.text(R.id.tv_date1))
        assertEquals(LocalDate.of(y, m, d).dayOfWeek.getDisplayName(TextStyle.FULL, Locale.CHINA), a.text(R.id.tv_week))
        // The header shows the month after a slash, the day alone, the weekday in the Chinese
        // locale, and the full date.
        assertEquals("${y}年${m}月${d}日", a.text(R.id.tv_nyr))
    }

    @Test
    fun writePicksAndSavesTodaysEntry() {
        val (a, p) = tab()
        click(p.findViewById(R.id.tv_write_rj))
        val e = next<DiaryEditActivity>(a)
        assertTrue(e.editable() && e.shown(R.id.iv_save) && !e.shown(R.id.tv_edit))
        e.findViewById<EditText>(R.id.et_title).setText("郊游")
        // The counter shows the title length against a limit of 20: a two-character title gives
        // "2/20".
        assertEquals("2/20", e.text(R.id.tv_title_number))
        pick(e, R.id.ll_select_weather, 2)
        pick(e, R.id.ll_select_feel, 0)
        assertEquals("雨" to "开心", e.text(R.id.tv_weather) to e.text(R.id.tv_feel))
        click(e.findViewById(R.id.iv_save))
        val s = DiaryStore.entries().single()
        assertTrue(s.date.contentEquals(today) && e.isFinishing)
        // The saved entry carries the title and the weather and feel picked from their lists.
        assertEquals(listOf("郊游", "雨", "开心"), listOf(s.title, s.weather?.title, s.feel?.title))
    }

    @Test
    fun sixthEntryOfTheDayIsRefused() {
        repeat(5) { DiaryStore.save(DiaryEntry(date = today)) }
        val (a, p) = tab()
        click(p.findViewById(R.id.tv_write_rj))
        // With five entries already dated today, the write button shows a toast and starts
        // nothing.
        assertEquals("同一天内，最多可写5篇日记", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(a).nextStartedActivity)
    }

    @Test
    fun calendarListsTheDayAndOpensOneReadOnly() {
        DiaryStore.save(DiaryEntry(date = today, title = "今天"))
        DiaryStore.save(DiaryEntry(date = intArrayOf(2020, 1, 1), title = "以前"))
        val (a, p) = tab()
        click(p.findViewById(R.id.iv_cal))
        val c = next<DiaryCalendarActivity>(a)
        // Only the entry dated today is listed; the older one is left out.
        assertEquals(listOf("今天"), c.titles())
        click(c.rows().getChildAt(0))
        val e = next<DiaryEditActivity>(c)
        assertEquals("今天", e.text(R.id.et_title))
        // Opened from the calendar, the editor is read-only: the title is disabled, save is hidden
        // and the options button shows.
        assertTrue(!e.editable() && !e.shown(R.id.iv_save) && e.shown(R.id.tv_edit))
    }

    @Test
    fun optionsEditThenSaveUpdates() {
        DiaryStore.save(DiaryEntry(date = today, title = "旧"))
        val (c, e) = openStored()
        option(e, R.id.tv_option_edit)
        // Choosing edit makes the fields editable, shows save and hides delete.
        assertTrue(e.editable() && e.shown(R.id.iv_save) && !e.shown(R.id.iv_delete))
        e.findViewById<EditText>(R.id.et_title).setText("新")
        click(e.findViewById(R.id.iv_save))
        // Saving replaces the stored entry instead of adding a second one, and the calendar list
        // refreshes.
        assertEquals(listOf("新"), DiaryStore.entries().map { it.title })
        assertEquals(listOf("新"), c.titles())
    }

    @Test
    fun optionsDeleteRemovesClosesAndCalendarDropsIt() {
        DiaryStore.save(DiaryEntry(date = today, title = "删"))
        DiaryStore.save(DiaryEntry(date = today, title = "留"))
        val (c, e) = openStored()
        option(e, R.id.tv_option_delete)
        assertEquals(listOf("留"), DiaryStore.entries().map { it.title })
        assertTrue(e.isFinishing)
        // Delete removes the opened entry, closes the editor, and the calendar drops it.
        assertEquals(listOf("留"), c.titles())
    }

    @Test
    fun entriesOfOtherDaysDoNotCountTowardsFive() {
        repeat(5) { DiaryStore.save(DiaryEntry(date = intArrayOf(2020, 1, 1))) }
        val (a, p) = tab()
        click(p.findViewById(R.id.tv_write_rj))
        // Five entries dated on another day do not block writing; next asserts that the editor
        // starts.
        next<DiaryEditActivity>(a)
    }
}
