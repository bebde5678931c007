/*
 * Checks HomeActivity's bottom tabs and back handling under Robolectric: which tab fragment is
 * shown or hidden, the tab colours and icons, the analytics event on switching, and reuse of each
 * tab's fragment across switches and recreation. It also checks that a second back press within
 * two seconds exits, and MessageDialog's default and given text.
 */
package com.beldavik.app

import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.app.ui.dustbin.DustbinFragment
import com.rentara.oldjmaz.battery.HomeFragment
import com.umeng.analytics.MobclickAgent
import com.xy.power.charge.pro.R
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainTabsTest {
    private fun home() = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
    /**
     * With the default 0 ms it runs only main-looper tasks already due.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    private fun HomeActivity.color(id: Int) = findViewById<TextView>(id).currentTextColor
    private fun HomeActivity.icon(id: Int) = shadowOf(findViewById<ImageView>(id).drawable).createdFromResId

    @Test fun tabsSwitchFragmentsColoursAndIcons() {
        val home = home()
        val first = home.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single()
        assertEquals(home.getColor(2131034160), home.color(R.id.tv_one))
        assertEquals(2131493007, home.icon(R.id.iv_one))
        // Events are counted from here on, so any logged while building the screen are ignored.
        val events = MobclickAgent.events.size
        home.findViewById<View>(R.id.ll_two).performClick(); idle()
        val second = home.supportFragmentManager.fragments.filterIsInstance<DustbinFragment>().single()
        assertTrue(first.isHidden); assertFalse(second.isHidden)
        assertEquals(home.getColor(2131034160), home.color(R.id.tv_two))
        assertEquals(home.getColor(2131034167), home.color(R.id.tv_one))
        assertEquals(2131492925, home.icon(R.id.iv_two))
        assertEquals(2131493006, home.icon(R.id.iv_one))
        // Switching to the second tab logs exactly one event.
        assertEquals(listOf("qlzq"), MobclickAgent.events.drop(events))
        home.findViewById<View>(R.id.ll_two).performClick(); idle()
        // Tapping the tab already shown logs nothing more.
        assertEquals(events + 1, MobclickAgent.events.size)
        home.findViewById<View>(R.id.ll_three).performClick(); idle()
        assertEquals(2131492920, home.icon(R.id.iv_three))
        assertEquals(2131492921, home.icon(R.id.iv_two))
        home.findViewById<View>(R.id.ll_two).performClick(); idle()
        // Coming back to the second tab reuses the first DustbinFragment instead of adding one.
        assertSame(second, home.supportFragmentManager.fragments.filterIsInstance<DustbinFragment>().single())
        assertFalse(second.isHidden)
    }

    @Test fun recreationKeepsOneFragmentPerTabAndShowsTheFirst() {
        val controller = Robolectric.buildActivity(HomeActivity::class.java).setup()
        // The test switches to the second tab before recreating, so it can see whether that choice
        // survives.
        controller.get().findViewById<View>(R.id.ll_two).performClick(); idle()
        val home = controller.recreate().get()
        // After recreation the first tab shows again, while the restored dustbin fragment stays
        // hidden.
        assertFalse(home.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single().isHidden)
        val dustbin = home.supportFragmentManager.fragments.filterIsInstance<DustbinFragment>().single()
        assertTrue(dustbin.isHidden)
        home.findViewById<View>(R.id.ll_two).performClick(); idle()
        // The tap then shows the restored instance rather than adding a second one.
        assertSame(dustbin, home.supportFragmentManager.fragments.filterIsInstance<DustbinFragment>().single())
        assertFalse(dustbin.isHidden)
    }

    @Test fun backTwiceWithinTwoSecondsCloses() {
        val home = home()
        // The first press only toasts and keeps the screen open; a second press inside two seconds
        // finishes it.
        home.onBackPressed()
        assertEquals("请再按一次退出程序", ShadowToast.getTextOfLatestToast())
        assertFalse(home.isFinishing)
        home.onBackPressed()
        assertTrue(home.isFinishing)
    }

    @Test fun backAfterTwoSecondsToastsAgain() {
        val home = home()
        home.onBackPressed()
        Thread.sleep(2100) // the screen reads the wall clock
        home.onBackPressed()
        assertFalse(home.isFinishing)
        // Two toasts mean the late second press counted as a new first press.
        assertEquals(2, ShadowToast.shownToastCount())
    }

    @Test fun messageDialogShowsGivenOrDefaultText() {
        // A bare FragmentActivity hosts the dialog, so nothing from HomeActivity is involved.
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Without messageResId the dialog shows its default string.
        MessageDialog().show(host.supportFragmentManager, "a"); idle()
        val a = host.supportFragmentManager.findFragmentByTag("a") as MessageDialog
        assertEquals(host.getString(2131689518), a.requireView().findViewById<TextView>(R.id.tvMessage).text.toString())
        // With messageResId set, that string is shown instead.
        MessageDialog().apply { messageResId = R.string.tab_diary }.show(host.supportFragmentManager, "b"); idle()
        val b = host.supportFragmentManager.findFragmentByTag("b") as MessageDialog
        assertEquals("日记", b.requireView().findViewById<TextView>(R.id.tvMessage).text.toString())
    }
}
