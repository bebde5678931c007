/*
 * Checks the dustbin page reached through HomeActivity's second tab: the empty tip, adding through
 * HistoryInputDialog, the cap of 1000, and clearing through ConfirmCancelDialog and then
 * ClearedNoticeDialog. The count sits in Storage under dustbinCount and the records in DraftStore.
 * seed writes both directly, so the page must build its views from them when it opens. Every click
 * is followed by a second of main-looper time.
 */
package com.app.ui.dustbin

import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.ui.feedback.dialog.ClearedNoticeDialog
import app.ui.feedback.dialog.ConfirmCancelDialog
import app.ui.feedback.dialog.Draft
import app.ui.feedback.dialog.HistoryInputDialog
import com.beldavik.app.HomeActivity
import com.xy.power.charge.pro.R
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
import app.ui.feedback.dialog.DraftStore
import app.util.storage.local.Storage

@RunWith(RobolectricTestRunner::class)
class DustbinTest {

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    /** Opens the main screen, taps the dustbin tab and returns the dustbin page. */
    private fun open(): View {
        val a = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        idle()
        click(a.findViewById(R.id.ll_two))
        // single() fails unless the tab tap left exactly one DustbinFragment.
        return a.supportFragmentManager.fragments.filterIsInstance<DustbinFragment>().single().requireView()
    }

    private fun click(v: View) = v.performClick().also { idle() }

    private fun View.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    /**
     * Reads the names straight from the adapter's data rather than from drawn rows.
     */
    private fun View.names() = (findViewById<RecyclerView>(R.id.rv_dustbin).adapter as DustbinAdapter).data.map { it.name }

    /**
     * Types the text into the input dialog and confirms it with bt_quit.
     */
    private fun View.throwAway(text: String) {
        click(findViewById(R.id.iv_add))
        val d = ShadowDialog.getLatestDialog() as HistoryInputDialog
        d.findViewById<EditText>(R.id.et_content).setText(text)
        click(d.findViewById(R.id.bt_quit))
    }

    private fun seed(count: Int) {
        Storage.put("dustbinCount", count)
        // The first Draft values count down; seed(3), for example, gives 3, 2, 1, all named 作业.
        DraftStore.saveDrafts(List(count) { Draft(count - it, "作业") })
    }

    @Test
    fun emptyShowsOnlyTheTip() {
        val p = open()
        assertTrue(p.shown(R.id.tv_add_tip))
        listOf(R.id.iv_hand, R.id.tv_clear, R.id.rv_dustbin, R.id.img1).forEach { assertTrue(!p.shown(it)) }
    }

    @Test
    fun addKeepsRecordRaisesCountAndStaysAfterReopening() {
        open().throwAway("考试")
        assertEquals(1, Storage.getInt("dustbinCount"))
        assertEquals(listOf("考试"), DraftStore.readDrafts().map { it.name })
        // A second open() builds a new activity, so everything it shows comes from storage.
        val p = open()
        listOf(R.id.iv_hand, R.id.tv_clear, R.id.rv_dustbin, R.id.img1).forEach { assertTrue(p.shown(it)) }
        assertTrue(!p.shown(R.id.tv_add_tip) && !p.shown(R.id.img2))
        assertEquals(listOf("考试"), p.names())
        p.throwAway("加班")
        // The newest record is listed first.
        assertEquals(listOf("加班", "考试"), p.names())
        // img2 shows once the count reaches two.
        assertTrue(p.shown(R.id.img2))
    }

    @Test
    fun addAtThousandToastsAndStoresNothing() {
        // At the cap of 1000, img9 shows and the add is refused with a toast, leaving the count
        // and the seeded drafts untouched.
        seed(1000)
        val p = open()
        assertTrue(p.shown(R.id.img9))
        p.throwAway("多余")
        assertEquals("最多支持丢入1000个纸团", ShadowToast.getTextOfLatestToast())
        assertEquals(1000, Storage.getInt("dustbinCount"))
        assertEquals(setOf("作业"), DraftStore.readDrafts().map { it.name }.toSet())
        assertEquals(1000, DraftStore.readDrafts().size)
    }

    @Test
    fun clearAtZeroDoesNothing() {
        // At count 0 the centre button opens no dialog at all.
        click(open().findViewById(R.id.iv_center))
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun clearAsksThenEmptiesAndShowsNotice() {
        seed(3)
        val p = open()
        click(p.findViewById(R.id.iv_center))
        // Cancelling keeps both the count and the drafts.
        click((ShadowDialog.getLatestDialog() as ConfirmCancelDialog).findViewById(R.id.bt_cancle))
        assertEquals(3, Storage.getInt("dustbinCount"))
        assertEquals(3, DraftStore.readDrafts().size)
        click(p.findViewById(R.id.iv_center))
        // Confirming zeroes the count, empties the drafts and returns the page to its empty look.
        click((ShadowDialog.getLatestDialog() as ConfirmCancelDialog).findViewById(R.id.bt_quit))
        assertEquals(0, Storage.getInt("dustbinCount"))
        assertTrue(DraftStore.readDrafts().isEmpty())
        assertTrue(p.shown(R.id.tv_add_tip) && !p.shown(R.id.img1) && !p.shown(R.id.tv_clear))
        // The notice dialog follows the clear; its listener is set here, and bt_quit must call it
        // and close the dialog.
        val saved = ShadowDialog.getLatestDialog() as ClearedNoticeDialog
        var confirmed = false
        saved.listener = object : ClearedNoticeDialog.OnConfirmListener { override fun onConfirm() { confirmed = true } }
        click(saved.findViewById(R.id.bt_quit))
        assertTrue(confirmed && !saved.isShowing)
    }
}
