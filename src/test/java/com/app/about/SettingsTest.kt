/*
 * Drives AccountSettingsActivity, AboutActivity and FeedbackActivity under Robolectric and checks
 * the version text, the stored check toggle, where each row leads, the analytics events, the
 * feedback round trip with LocalApiServer and the two confirm dialogs that end the session. Paused
 * main-looper time moves only when a test calls idle, so the three-second exits can be checked on
 * both sides of the deadline. Events are cleared before each test and the server is stopped after
 * it, while Storage values carry from one screen to the next within a test.
 */
package com.app.about

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.ui.feedback.web.WebActivity
import app.util.storage.local.Storage
import com.client.feedback.FeedbackViewModel
import common.net.api.appSetting
import com.umeng.analytics.MobclickAgent
import com.xy.power.charge.pro.R
import com.xy.power.charge.pro.server.LocalApiServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.net.URI
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    /**
     * Each call builds a fresh activity through the full setup lifecycle, so a later call shows
     * only what was stored, not leftover view state.
     */
    private fun settings() = Robolectric.buildActivity(AccountSettingsActivity::class.java).setup().get()

    /**
     * Runs main-looper tasks due within the given span of paused time; zero runs only those
     * already due.
     */
    private fun idle(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    private fun send(text: String): FeedbackActivity {
        val feedback = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        feedback.findViewById<EditText>(R.id.et_feedback).setText(text)
        feedback.findViewById<View>(R.id.tv_feedback_send).performClick()
        // The post runs off the main thread; its result comes back through the main looper.
        repeat(40) { Thread.sleep(50); idle(0) }
        return feedback
    }

    @Before
    fun clearEvents() = MobclickAgent.events.clear()

    @After
    fun stopServer() = LocalApiServer.stop()

    @Test
    fun showsVersion() {
        // Settings and About must render the same version line, a V and a space before the
        // version.
        assertEquals("V 1.0.0", settings().findViewById<TextView>(R.id.tv_version).text.toString())
        val about = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        assertEquals("V 1.0.0", about.findViewById<TextView>(R.id.tv_about_version).text.toString())
    }

    @Test
    fun checkButtonFlipsAndPersists() {
        val check = settings().findViewById<View>(R.id.iv_check)
        assertFalse(check.isSelected)
        check.performClick()
        assertTrue(check.isSelected)
        // A second, new screen can only show the selection if the click stored it.
        assertTrue(settings().findViewById<View>(R.id.iv_check).isSelected)
    }

    @Test
    fun rowsOpenTheirPagesAndRecordEvents() {
        val pages = mapOf(
            R.id.rl_invite1 to "user_agreement", R.id.rl_sdk to "sdk_list_agreement",
            R.id.rl_detailed to "detailed_list_agreement", R.id.rl_ys to "privacy_agreement"
        )
        // Each key gets a local URL built from itself, so a row that opens another key's page
        // fails the match below.
        pages.values.forEach { Storage.put(it, "http://127.0.0.1/$it.html") }
        val activity = settings()
        pages.forEach { (row, key) ->
            activity.findViewById<View>(row).performClick()
            // nextStartedActivity removes the oldest started intent, so each click is checked
            // against its own start.
            val intent = shadowOf(activity).nextStartedActivity
            assertEquals(WebActivity::class.java.name, intent.component!!.className)
            assertEquals("http://127.0.0.1/$key.html", intent.getStringExtra("url"))
        }
        activity.findViewById<View>(R.id.tv_protect_bah).performClick()
        assertEquals("https://beian.miit.gov.cn/#/Integrated/recordQuery", shadowOf(activity).nextStartedActivity.getStringExtra("url"))
        activity.findViewById<View>(R.id.rl_gywm).performClick()
        assertEquals(AboutActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        activity.findViewById<View>(R.id.rl_yjfk).performClick()
        assertEquals(FeedbackActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        activity.findViewById<View>(R.id.rl_update1).performClick()
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast())
        // Exactly these three events, in this order, must come from building the screen and all
        // eight clicks; the other clicks log none.
        assertEquals(listOf("xhys", "gywm", "yjfk"), MobclickAgent.events)
    }

    @Test
    fun feedbackReachesServerAndReplyIsShown() {
        // The server takes the port of the configured API base URL, so the app's own client
        // reaches it.
        LocalApiServer.start(URI(appSetting("API_BASE_URL")).port)
        val feedback = send("充电提醒不准")
        // takeLast(1) checks only the newest stored feedback, so earlier ones on the server do not
        // matter.
        assertEquals(listOf("充电提醒不准"), LocalApiServer.feedbacks.takeLast(1))
        // The reply numbers the feedback by the server's total; with three stored, for example,
        // the toast reads 已收到第3条反馈.
        assertEquals("已收到第${LocalApiServer.feedbacks.size}条反馈", ShadowToast.getTextOfLatestToast())
        assertEquals(ShadowToast.getTextOfLatestToast(), feedback.getViewModel<FeedbackViewModel>().getFeedback().value)
    }

    @Test
    fun feedbackWithServerDownPublishesNothing() {
        // No server runs here, so the post fails, and neither a toast nor a view-model value may
        // appear.
        val feedback = send("无人接收")
        assertNull(feedback.getViewModel<FeedbackViewModel>().getFeedback().value)
        assertNull(ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun cancellationRowHiddenOnVivoOnly() {
        assertEquals(View.VISIBLE, settings().findViewById<View>(R.id.rl_account_unregist).visibility)
        // Writes a new CHANNEL into the app's package meta-data; only screens built afterwards see
        // it.
        RuntimeEnvironment.getApplication().let { shadowOf(it.packageManager).getInternalMutablePackageInfo(it.packageName).applicationInfo.metaData.putString("CHANNEL", "vivo") }
        assertEquals(View.GONE, settings().findViewById<View>(R.id.rl_account_unregist).visibility)
    }

    @Test
    fun confirmedCancellationClearsLoginAndFinishesAfterThreeSeconds() {
        Storage.put("is_login", true)
        Storage.put("login_token", "t")
        val activity = settings()
        activity.findViewById<View>(R.id.rl_account_unregist).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("注销账户", dialog.findViewById<TextView>(R.id.tv_logout_title).text.toString())
        dialog.findViewById<View>(R.id.tv_logout_confirm).performClick()
        assertEquals("已注销，3s后将自动退出应用", ShadowToast.getTextOfLatestToast())
        // The exit is delayed three seconds. At two seconds nothing has changed yet, and the next
        // second must clear the flag and token and finish the activity.
        idle(2)
        assertTrue(Storage.getBoolean("is_login") && !activity.isFinishing)
        idle(1)
        assertFalse(Storage.getBoolean("is_login"))
        assertEquals("", Storage.getString("login_token"))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun confirmedRevocationAlsoExitsButCancelDoesNothing() {
        Storage.put("is_login", true)
        val activity = settings()
        activity.findViewById<View>(R.id.rl_delete_user).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // Cancel only closes the dialog. Idling four seconds, past the three-second delay, shows
        // that nothing was scheduled.
        dialog.findViewById<View>(R.id.tv_logout_cancel).performClick()
        idle(4)
        assertTrue(Storage.getBoolean("is_login") && !activity.isFinishing && !dialog.isShowing)
        idle(1)
        // The second round keeps driving the dialog reference taken in the first.
        activity.findViewById<View>(R.id.rl_delete_user).performClick()
        assertEquals("撤销同意隐私协议", dialog.findViewById<TextView>(R.id.tv_logout_title).text.toString())
        dialog.findViewById<View>(R.id.tv_logout_confirm).performClick()
        assertEquals("已撤销协议，3s后将自动退出应用", ShadowToast.getTextOfLatestToast())
        idle(3)
        assertFalse(Storage.getBoolean("is_login"))
        assertTrue(activity.isFinishing)
    }
}
