/*
 * Runs HomeActivity's cookbook page under Robolectric and checks each change both in
 * CookbookRepository and on screen: the empty placeholder with the opening time, one page after
 * recreation, adding, editing, cancelling an edit, deleting with confirmation and flipping a
 * field's selection. Every click is followed by a second of main-looper time, so dialogs and list
 * updates settle before any assertion. Entries are seeded straight into the repository before the
 * activity opens, so the page has to load them from storage.
 */
package com.app.main.cookbook

import android.app.Dialog
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.xy.power.charge.pro.R
import core.data.local.cookbook.FieldItem
import lib.common.ui.util.TimeUtils
import lib.cookbook.core.data.CookbookEntry
import lib.cookbook.core.data.CookbookRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CookbookTest {

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    /**
     * Lets a second of work posted during setup run before any view is read.
     */
    private fun open() = Robolectric.buildActivity(HomeActivity::class.java).setup().get().also { idle() }

    /**
     * Returns the bound view of entry row i; the !! fails the test when that row has no holder.
     */
    private fun HomeActivity.row(i: Int = 0) =
        findViewById<RecyclerView>(R.id.rv_cookbook).findViewHolderForAdapterPosition(i)!!.itemView

    /**
     * Inside an entry row, rv lists that entry's fields; this returns field row i.
     */
    private fun View.field(i: Int = 0) =
        findViewById<RecyclerView>(R.id.rv).findViewHolderForAdapterPosition(i)!!.itemView

    private fun click(v: View) = v.performClick().also { idle() }

    private fun dialog(): Dialog = ShadowDialog.getLatestDialog()

    /**
     * update appends the entry, since its fresh random id matches nothing stored.
     */
    private fun seed(selected: Boolean = false) =
        CookbookRepository.update(CookbookEntry("早餐", "09:00", mutableListOf(FieldItem("鸡蛋", "2个", selected))))

    @Test
    fun emptyShowsPlaceholderAndOpeningTime() {
        // The minute may roll over while the activity opens, so the shown time may match either
        // the reading taken before or the one taken after.
        val before = TimeUtils.getTime()
        val a = open()
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.ll_empty).visibility)
        assertEquals(View.GONE, a.findViewById<View>(R.id.rv_cookbook).visibility)
        val time = a.findViewById<TextView>(R.id.tv_time).text.toString()
        assertTrue(time, time == "时间：$before" || time == "时间：${TimeUtils.getTime()}")
    }

    @Test
    fun recreationKeepsOnePage() {
        val controller = Robolectric.buildActivity(HomeActivity::class.java).setup()
        val a = controller.recreate().get()
        // Exactly one CookbookFragment may exist after recreation, and it must be the one the
        // activity's fragment property holds.
        assertTrue(a.supportFragmentManager.fragments.filterIsInstance<CookbookFragment>().single() === a.fragment)
    }

    @Test
    fun addStoresEntryWithTimeAndListsIt() {
        val a = open()
        click(a.findViewById(R.id.iv_add))
        val d = dialog()
        d.findViewById<EditText>(R.id.et_title).setText("午餐")
        // The dialog starts with one field row, so one tap on add-field gives two.
        click(d.findViewById(R.id.tv_add_field))
        val rows = d.findViewById<LinearLayout>(R.id.ll_fields)
        assertEquals(2, rows.childCount)
        rows.getChildAt(1).findViewById<EditText>(R.id.etLabel).setText("米饭")
        click(d.findViewById(R.id.tv_save))
        val e = CookbookRepository.getItems().single()
        // The untouched first row is saved too, with an empty label.
        assertEquals(listOf("", "米饭"), e.fields.map { it.label })
        assertTrue(e.time.isNotEmpty())
        assertEquals(View.GONE, a.findViewById<View>(R.id.ll_empty).visibility)
        assertEquals("午餐", a.row().findViewById<TextView>(R.id.tv_title).text.toString())
        // The row shows 时间： before the stored time.
        assertEquals("时间：" + e.time, a.row().findViewById<TextView>(R.id.tv_time).text.toString())
    }

    @Test
    fun editOpensValuesAndUpdatesStoreAndList() {
        // The field starts selected, so the test also proves that saving an edit keeps isSelected.
        seed(selected = true)
        val a = open()
        click(a.row().findViewById(R.id.ll_edit))
        val d = dialog()
        assertEquals("早餐", d.findViewById<EditText>(R.id.et_title).text.toString())
        val row = d.findViewById<LinearLayout>(R.id.ll_fields).getChildAt(0)
        assertEquals("2个", row.findViewById<EditText>(R.id.etValue).text.toString())
        d.findViewById<EditText>(R.id.et_title).setText("早饭")
        row.findViewById<EditText>(R.id.etValue).setText("3个")
        click(d.findViewById(R.id.tv_save))
        val e = CookbookRepository.getItems().single()
        assertEquals("早饭", e.title)
        assertEquals("3个", e.fields[0].value)
        assertTrue(e.fields[0].isSelected)
        assertEquals("早饭", a.row().findViewById<TextView>(R.id.tv_title).text.toString())
    }

    @Test
    fun editCancelChangesNothing() {
        seed()
        val a = open()
        click(a.row().findViewById(R.id.ll_edit))
        dialog().findViewById<EditText>(R.id.et_title).setText("x")
        // Cancel must leave storage as it was, even though the title was typed over.
        click(dialog().findViewById(R.id.tv_cancel))
        assertEquals("早餐", CookbookRepository.getItems().single().title)
    }

    @Test
    fun deleteAsksThenRemovesLastAndShowsEmpty() {
        seed()
        val a = open()
        click(a.row().findViewById(R.id.iv_delete))
        // bt_cancle closes the confirmation without deleting; bt_quit below deletes.
        click(dialog().findViewById(R.id.bt_cancle))
        assertEquals(1, CookbookRepository.getItems().size)
        click(a.row().findViewById(R.id.iv_delete))
        click(dialog().findViewById(R.id.bt_quit))
        assertTrue(CookbookRepository.getItems().isEmpty())
        // Removing the last entry brings the placeholder back.
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.ll_empty).visibility)
        assertEquals(View.GONE, a.findViewById<View>(R.id.rv_cookbook).visibility)
    }

    @Test
    fun selectFlipsFieldRedrawsAndStoresIt() {
        seed()
        val a = open()
        click(a.row().field().findViewById(R.id.ibtnSelect))
        assertTrue(CookbookRepository.getItems()[0].fields[0].isSelected)
        // Checks the selected look: a main_color label, a visible v view and the icon_hou image.
        fun shown(f: View) {
            assertEquals(a.getColor(R.color.main_color), f.findViewById<EditText>(R.id.etLabel).currentTextColor)
            assertEquals(View.VISIBLE, f.findViewById<View>(R.id.v).visibility)
            assertEquals(R.mipmap.icon_hou, shadowOf(f.findViewById<ImageButton>(R.id.ibtnSelect).drawable).createdFromResId)
        }
        shown(a.row().field())
        // A fresh activity must draw the same look, so the flag was stored, not only drawn.
        shown(open().row().field())
        click(a.row().field().findViewById(R.id.ibtnSelect))
        assertEquals(false, CookbookRepository.getItems()[0].fields[0].isSelected)
    }
}
