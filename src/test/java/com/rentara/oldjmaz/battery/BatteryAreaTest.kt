/*
 * Robolectric tests cover the battery screens reached from the home tab: plug-in counting, the
 * charge check, cooling, repair, the result page and the app scan. Battery state comes from
 * battery, which sends a sticky ACTION_BATTERY_CHANGED and idles so receivers of the open activity
 * run. RxJava computation work goes to one TestScheduler, so the repair countdown moves only with
 * rx.advanceTimeBy, while Handler delays move with idle(seconds). The plug-in count lives in
 * Storage under open_power_charging_count, and reset clears the RxJava hook after each test.
 */
package com.rentara.oldjmaz.battery

import android.app.Activity
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.BatteryManager
import android.os.Build
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.storage.local.Storage
import com.app.about.AccountSettingsActivity
import com.rentara.oldjmaz.astro.GuideActivity
import com.xy.power.charge.pro.R
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class BatteryAreaTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Read from Storage on every access, so it always shows the latest stored count.
     */
    private val count get() = Storage.getInt("open_power_charging_count")
    /**
     * JUnit makes a new instance for each test, so each test installs a fresh scheduler before any
     * activity subscribes.
     */
    private val rx = TestScheduler().also { s -> RxJavaPlugins.setComputationSchedulerHandler { s } }

    @After
    fun reset() = RxJavaPlugins.reset()

    /**
     * With the default 0 only tasks already due run; a larger s moves the simulated clock that
     * many seconds.
     */
    private fun idle(s: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(s))

    /** The system's sticky battery broadcast: level 80 %, 4.2 V, 30.5 °C. */
    private fun battery(plugged: Int, health: Int = BatteryManager.BATTERY_HEALTH_GOOD) {
        // A plugged value of 0 means running on battery; being sticky, the broadcast also reaches
        // receivers registered later, which is how a screen opened after it still reads these
        // values.
        app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PLUGGED, plugged)
            .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_HEALTH, health)
            .putExtra(BatteryManager.EXTRA_VOLTAGE, 4200).putExtra(BatteryManager.EXTRA_TEMPERATURE, 305))
        idle()
    }

    /**
     * setup takes the activity through create, start and resume, and the idle runs what it posted.
     */
    private fun <T : Activity> open(c: Class<T>, i: Intent? = null) = Robolectric.buildActivity(c, i).setup().get().also { idle() }

    /**
     * Qualified because another class also named HomeActivity is used in this file.
     */
    private fun home() = open(com.beldavik.app.HomeActivity::class.java)

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Each call removes the intent it returns, so a second call gives the next started one or
     * null.
     */
    private fun Activity.next() = shadowOf(this).nextStartedActivity

    @Test
    fun tabCountsEachPlugIn() {
        home()
        battery(BatteryManager.BATTERY_PLUGGED_AC)
        // The count rises only on a change from unplugged to plugged: AC gives 1, unplugging adds
        // nothing, and USB after it gives 2.
        assertEquals(1, count)
        battery(0)
        battery(BatteryManager.BATTERY_PLUGGED_USB)
        assertEquals(2, count)
    }

    @Test
    fun repeatedPluggedStateAddsNothing() {
        home()
        repeat(3) { battery(BatteryManager.BATTERY_PLUGGED_AC) }
        // Three identical AC broadcasts make only one change of state, so the count stays 1.
        assertEquals(1, count)
    }

    @Test
    fun tabButtonsOpenTheirScreens() {
        val home = home()
        mapOf(R.id.iv_home_set to AccountSettingsActivity::class.java, R.id.iv_dcsmjc to ChargeGuideActivity::class.java,
            R.id.iv_sjjw to CoolingActivity::class.java, R.id.iv_dcxf to ScanProgressActivity::class.java,
            R.id.iv_sjxx to DeviceInfoActivity::class.java, R.id.iv_xz to GuideActivity::class.java,
            R.id.iv_cookbook to com.app.main.cookbook.HomeActivity::class.java).forEach { (id, screen) ->
            idle(1)
            // Each button in the map must start exactly the screen it is paired with.
            home.findViewById<View>(id).performClick()
            assertEquals(screen.name, home.next().component!!.className)
        }
        idle(1)
        home.findViewById<View>(R.id.tv_home_bah).performClick()
        // The filing text opens an intent whose URI contains a fixed site address.
        assertTrue(home.next().toUri(0).contains("beian.miit.gov.cn"))
        // Robolectric supplies Build.MODEL, so the device info text must include it.
        assertTrue(open(DeviceInfoActivity::class.java).text(R.id.tv_device_info).contains(Build.MODEL))
    }

    @Test
    fun chargeCheckShowsChargingAndGoodHealth() {
        val guide = open(ChargeGuideActivity::class.java)
        guide.findViewById<View>(R.id.tv_jiance).performClick()
        assertEquals(ChargeStatusActivity::class.java.name, guide.next().component!!.className)
        // The guide starts the status screen and closes itself.
        assertTrue(guide.isFinishing)
        // The current is set as -1250000; the expected text "1250mA" is that value without its
        // sign divided by 1000.
        shadowOf(app.getSystemService(BatteryManager::class.java)).setLongProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW, -1250000)
        battery(BatteryManager.BATTERY_PLUGGED_AC)
        val status = open(ChargeStatusActivity::class.java)
        // The count reads "0次" because no HomeActivity was opened to record the plug-in.
        assertEquals(listOf("正在充电：80%", "充电中", "优秀", "0次", "4.2V", "30.5°C", "1250mA"),
            listOf(R.id.tv_percent, R.id.tv_charging_way, R.id.tv_health, R.id.tv_charging_count, R.id.tv_voltage, R.id.tv_temp, R.id.tv_electricity).map { status.text(it) })
        assertEquals(2131492987, shadowOf(status.findViewById<ImageView>(R.id.iv_healthy).drawable).createdFromResId)
    }

    @Test
    fun chargeCheckShowsPoorHealthWhenDischarging() {
        val status = open(ChargeStatusActivity::class.java)
        // The status screen is already open, so these values reach it through its receiver while
        // it runs.
        battery(0, BatteryManager.BATTERY_HEALTH_OVERHEAT)
        assertEquals("正在放电：80%", status.text(R.id.tv_percent))
        assertEquals("较差", status.text(R.id.tv_healthy_state))
        assertEquals(2131492867, shadowOf(status.findViewById<View>(R.id.ll_health).background).createdFromResId)
        assertEquals(2131492895, shadowOf(status.findViewById<ImageView>(R.id.iv_battery_state).drawable).createdFromResId)
    }

    @Test
    fun coolingFinishesAfterFiveSeconds() {
        val cooling = open(CoolingActivity::class.java)
        assertEquals(View.GONE, cooling.findViewById<View>(R.id.ll_phone_cool_finish).visibility)
        // Five simulated seconds bring the finished panel into view.
        idle(5)
        assertEquals(View.VISIBLE, cooling.findViewById<View>(R.id.ll_phone_cool_finish).visibility)
        assertEquals(2131165285, shadowOf(cooling.findViewById<View>(R.id.rl_cool_top).background).createdFromResId)
    }

    @Test
    fun coolingWithinThirtyMinutesIsFinishedAtOnce() {
        // The first run is allowed to finish before the activity closes.
        open(CoolingActivity::class.java).also { idle(5) }.finish()
        val again = open(CoolingActivity::class.java)
        // Opened again right after a finished run, the screen shows the finished panel at once and
        // hides the cooling panel.
        assertEquals(View.VISIBLE, again.findViewById<View>(R.id.ll_phone_cool_finish).visibility)
        assertEquals(View.GONE, again.findViewById<View>(R.id.ll_phone_cool).visibility)
    }

    @Test
    fun repairOpensResultAfterFiveSeconds() {
        val repair = open(ScanProgressActivity::class.java)
        // Five seconds on the TestScheduler complete the countdown; the idle then runs the work it
        // posted to the main thread.
        rx.advanceTimeBy(5, TimeUnit.SECONDS)
        idle()
        val result = repair.next()
        // Status 4 is the repair status, the same value that selects the repair title in
        // resultPageTitlesByStatus.
        assertEquals(4, result.getIntExtra("from_statu", 0))
        assertTrue(repair.isFinishing)
        val page = open(ResultActivity::class.java, result)
        assertEquals(listOf("电池修复", "修复已完成", "定期修复可延长电池寿命"),
            listOf(R.id.tv_common_title, R.id.tv_finish_content, R.id.tv_finish_tip).map { page.text(it) })
    }

    @Test
    fun repairStoppedEarlyOpensNothing() {
        val repair = open(ScanProgressActivity::class.java)
        rx.advanceTimeBy(4, TimeUnit.SECONDS)
        idle()
        repair.findViewById<View>(R.id.tv_stop).performClick()
        // After tv_stop, another five seconds start nothing, so the countdown was cancelled.
        rx.advanceTimeBy(5, TimeUnit.SECONDS)
        idle()
        assertNull(repair.next())
        assertTrue(repair.isFinishing)
    }

    @Test
    fun resultPageTitlesByStatus() {
        listOf("手机优化完成", "清理垃圾完成", "手机加速", "电池修复", "微信专清完成").forEachIndexed { n, title ->
            val page = open(ResultActivity::class.java, Intent(app, ResultActivity::class.java).putExtra("from_statu", n + 1))
            assertEquals(title, page.text(R.id.tv_common_title))
        }
        val speed = open(ResultActivity::class.java, Intent(app, ResultActivity::class.java).putExtra("from_statu", 3))
        assertEquals(R.drawable.ic_finish_cool, shadowOf(speed.findViewById<ImageView>(R.id.iv_finish_pic).drawable).createdFromResId)
        assertEquals("手机已达到最佳状态", speed.text(R.id.tv_finish_content))
    }

    @Test
    fun powerScanShowsUserAppsThenTheResult() {
        val pm = shadowOf(app.packageManager)
        (0..30).forEach { n ->
            pm.installPackage(PackageInfo().apply {
                packageName = "app.n$n"
                // Only package 0 is flagged as a system app; the other 30 are user apps.
                applicationInfo = ApplicationInfo().apply { packageName = "app.n$n"; if (n == 0) flags = ApplicationInfo.FLAG_SYSTEM }
            })
        }
        val scan = open(BatteryScanActivity::class.java)
        idle(3)
        // After three seconds the list holds 24 items.
        assertEquals(24, scan.findViewById<RecyclerView>(R.id.ry_app).adapter!!.itemCount)
        idle(2)
        // Two seconds later the progress text reads 24 of 24.
        assertEquals("24/24", scan.text(R.id.nat_progress))
        idle(1)
        val test = scan.next()
        assertEquals(BatteryTestActivity::class.java.name, test.component!!.className)
        // One more second and the scan starts BatteryTestActivity with type 1.
        assertEquals(1, test.getIntExtra("type", -1))
    }

    @Test
    fun powerScanWithinFifteenMinutesGoesStraightToTheResult() {
        open(BatteryScanActivity::class.java).finish()
        val again = open(BatteryScanActivity::class.java)
        // Opened again right after a scan, the screen starts the result with type 0 and closes
        // without scanning.
        assertEquals(0, again.next().getIntExtra("type", -1))
        assertTrue(again.isFinishing)
    }
}
