/*
 * Robolectric tests drive the sign fortune page (GuideActivity hosting AstroFortuneFragment) and
 * the sign list RatingActivity against LocalApiServer on port 18089, which accepts a single key.
 * Most tests go through open, which starts the server, builds GuideActivity and polls until the
 * content text fills in, so later assertions see the bound answer. State passes between the page
 * and the list through the Storage keys appkey and star_position. Tab changes go through tab,
 * which idles after the click so rebinding finishes first, and stopServer frees the port after
 * each test so the next start can bind it.
 */
package com.rentara.oldjmaz.astro

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RatingBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.storage.local.Storage
import com.beldavik.app.HomeActivity
import com.xy.power.charge.pro.R
import com.xy.power.charge.pro.server.LocalApiServer
import common.net.api.appSetting
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import kotlinx.coroutines.runBlocking
import java.time.Duration
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class AstroFortuneTest {
    /**
     * Read on every access; the !! makes the test fail at once if the APP_KEY setting is absent.
     */
    private val key get() = appSetting("APP_KEY")!!
    /**
     * A getter, so the date is taken from LocalDate.now() each time it is compared, not once per
     * test.
     */
    private val today get() = "白羊座 ${LocalDate.now()}"

    @After
    fun stopServer() = LocalApiServer.stop()

    /**
     * Moves the paused main looper's clock forward 100 ms and runs every task due by then.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    /** Idles the main looper, in real time, until [done] (the server's answer comes on another thread). */
    private fun until(done: () -> Boolean) = repeat(60) { idle(); if (done()) return; Thread.sleep(50) }

    /**
     * Fails with an exception when the id is not in the activity's layout, because findViewById
     * then returns null.
     */
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Clicking the RadioButton checks it and fires its group's listener; the idle lets work that
     * listener posts run before the caller asserts.
     */
    private fun Activity.tab(id: Int) = findViewById<RadioButton>(id).performClick().also { idle() }

    /** Starts the server stand-in (accepting [serverKey]) and opens the fortune page, waiting for its answer. */
    private fun open(serverKey: String = key): GuideActivity {
        // The page's request must carry the same key the server accepts, or the content never
        // fills in.
        LocalApiServer.start(18089, serverKey)
        // until gives up after 60 rounds, so open returns even when no answer arrives and the test
        // fails on its own assertions instead.
        return Robolectric.buildActivity(GuideActivity::class.java).setup().get()
            .also { a -> until { a.text(R.id.star_sign_content).isNotEmpty() } }
    }

    @Test
    fun astroButtonShowsDefaultSign() {
        // No server is started here, so only the name, date range and icon set without an answer
        // are checked.
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.findViewById<View>(R.id.iv_xz).performClick()
        // The intent HomeActivity's button started is used to build the page, so it gets the same
        // extras.
        val a = Robolectric.buildActivity(GuideActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        assertEquals("白羊座", a.text(R.id.star_sign_name))
        assertEquals("3月21日-4月19日", a.text(R.id.star_sign_time))
        assertEquals(R.drawable.ic_star_aries, shadowOf(a.findViewById<ImageView>(R.id.star_sign_icon).drawable).createdFromResId)
    }

    @Test
    fun keyIsStoredAndOkAnswerFillsToday() {
        val a = open()
        // After loading, the key the page sent is kept in Storage under appkey.
        assertEquals(key, Storage.getString("appkey"))
        assertTrue(a.findViewById<RadioButton>(R.id.constellation_radio_one).isChecked)
        assertTrue(a.text(R.id.star_sign_content).startsWith(today))
        assertTrue(a.findViewById<RatingBar>(R.id.star_sign_rating_1).rating >= 1f)
        // The lucky colour row begins with its label followed by two tab characters.
        assertTrue(a.text(R.id.ll_star_sign_6).startsWith("幸运颜色\t\t"))
    }

    @Test
    fun tabsRebindTheirPeriod() {
        val a = open()
        a.tab(R.id.constellation_radio_two)
        // The second tab binds the next day's answer, so the date in the prefix is one day later.
        assertTrue(a.text(R.id.star_sign_content).startsWith("白羊座 ${LocalDate.now().plusDays(1)}"))
        // Index 3 is the bottom compound drawable, which the checked tab carries.
        assertNotNull(a.findViewById<RadioButton>(R.id.constellation_radio_two).compoundDrawables[3])
        val health = a.findViewById<ProgressBar>(R.id.star_sign_progress).progress
        // The text is the health value out of 5 as a Double percentage: progress 4 gives 4 / 5.0 *
        // 100 = 80.0, shown as "80.0%".
        assertEquals("${health / 5.0 * 100}%", a.text(R.id.star_sign_progress_num))
        for ((id, word) in listOf(R.id.constellation_radio_three to "本周", R.id.constellation_radio_four to "本月", R.id.constellation_radio_five to "今年")) {
            a.tab(id)
            assertTrue(a.text(R.id.tv_love_luck).startsWith("白羊座$word"))
        }
    }

    @Test
    fun starSettingPicksSignAndPageReloads() {
        val a = open()
        a.findViewById<View>(R.id.tv_star_setting).performClick()
        val started = shadowOf(a).nextStartedActivityForResult
        assertEquals(999, started.requestCode)
        assertEquals(RatingActivity::class.java.name, started.intent.component!!.className)
        val list = Robolectric.buildActivity(RatingActivity::class.java, started.intent).setup().get()
        idle()
        // Tapping row 0 stores star_position 1, so stored positions are the row index plus one,
        // and closes the list.
        list.findViewById<RecyclerView>(R.id.recyclerView).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertTrue(list.isFinishing)
        assertEquals(1, Storage.getInt("star_position"))
        // The result comes back with RESULT_CANCELED and no data, yet the page still rereads
        // star_position, so the sign changes whatever the result code.
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_CANCELED, null)
        assertEquals("水瓶座", a.text(R.id.star_sign_name))
        // The name changes as soon as the result arrives, while the content waits for a new server
        // answer.
        until { a.text(R.id.star_sign_content).startsWith("水瓶座") }
        assertTrue(a.text(R.id.star_sign_content).startsWith("水瓶座"))
    }

    @Test
    fun chargeModeIdsBindTheirFortune() {
        val a = open()
        val group = a.findViewById<RadioGroup>(R.id.constellation_radio_group)
        for ((rb, tab) in listOf(R.id.rb_b to R.id.constellation_radio_five, R.id.rb_c to R.id.constellation_radio_two,
            R.id.rb_d to R.id.constellation_radio_four, R.id.rb_e to R.id.constellation_radio_three, R.id.rb_a to R.id.constellation_radio_one)) {
            // The handler is called with the runBlocking scope, the group and an rb id;
            // runBlocking returns only after coroutines started in that scope finish, so the check
            // after it sees the switched tab.
            runBlocking { FortuneTabHandler(a.fragment!!)(this, group, rb) }
            assertEquals(tab, group.checkedRadioButtonId)
        }
        // The loop ends on rb_a, which maps back to the first tab, so today's content is bound
        // again.
        assertTrue(a.text(R.id.star_sign_content).startsWith(today))
        // check fires the group's listener, which maps rb_d to the month tab just as the direct
        // handler call does.
        group.check(R.id.rb_d) // reaches it through the tab listener
        idle()
        assertTrue(a.text(R.id.tv_love_luck).startsWith("白羊座本月"))
    }

    @Test
    fun recreationKeepsOnePageThatTakesTheListResult() {
        LocalApiServer.start(18089, key)
        // recreate destroys the activity and builds a new one, so the check below shows the
        // restored fragment is reused rather than joined by a second copy.
        val a = Robolectric.buildActivity(GuideActivity::class.java).setup().recreate().get()
        assertEquals(listOf(a.fragment), a.supportFragmentManager.fragments.filterIsInstance<AstroFortuneFragment>())
        Storage.put("star_position", 1)
        a.findViewById<View>(R.id.tv_star_setting).performClick()
        shadowOf(a).receiveResult(shadowOf(a).nextStartedActivityForResult.intent, Activity.RESULT_OK, null)
        assertEquals("水瓶座", a.text(R.id.star_sign_name))
    }

    @Test
    fun otherMsgLeavesPageAndEmptySectionsHide() {
        // The server accepts a different key than the page sends, so its answer is not treated as
        // ok; until { false } runs all 60 rounds to leave time for it.
        LocalApiServer.start(18089, "another-key")
        val a = Robolectric.buildActivity(GuideActivity::class.java).setup().get()
        until { false }
        assertFalse(a.findViewById<RadioButton>(R.id.constellation_radio_one).isChecked)
        assertEquals("", a.text(R.id.star_sign_content))
        a.tab(R.id.constellation_radio_two)
        assertEquals(View.GONE, a.findViewById<View>(R.id.ll_love_luck).visibility)
        // With no data the progress is 0, and 0 / 5.0 * 100 shows as "0.0%".
        assertEquals("0.0%", a.text(R.id.star_sign_progress_num))
    }

    @Test
    fun storedKeyIsUsedWithoutAsking() {
        Storage.put("appkey", "stored-key")
        // Only "stored-key" is accepted, so filled content shows that the stored key was sent
        // instead of the setting.
        assertTrue(open("stored-key").text(R.id.star_sign_content).startsWith(today))
    }

    @Test
    fun storedPositionPicksSignAndApiId() {
        // Position 12 is the last entry; the name and the answer's prefix both follow it.
        Storage.put("star_position", 12)
        val a = open()
        assertEquals("摩羯座", a.text(R.id.star_sign_name))
        assertTrue(a.text(R.id.star_sign_content).startsWith("摩羯座"))
    }

    @Test
    fun listMarksStoredSign() {
        Storage.put("star_position", 5)
        val rv = Robolectric.buildActivity(RatingActivity::class.java).setup().get().findViewById<RecyclerView>(R.id.recyclerView)
        idle()
        // Only the first 12 rows are checked; rows without a laid-out holder give null and count
        // as unmarked.
        val marked = (0 until 12).filter { rv.findViewHolderForAdapterPosition(it)?.itemView?.findViewById<View>(R.id.dashed_line)?.visibility == View.VISIBLE }
        // A stored position of 5 marks row index 4, matching the index-plus-one rule.
        assertEquals(listOf(4), marked)
    }
}
