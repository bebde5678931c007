/*
 * Robolectric tests cover SplashActivity: the first-start agreement dialog, the delayed move to
 * HomeActivity, and the agreement addresses it fetches and stores. Each test starts LocalApiServer
 * on the port of the API_BASE_URL setting, so the splash request reaches it; tests that need a
 * different answer or none stop it first. The network answer comes on another thread, so idle
 * sleeps in real time between main-looper runs, while the three-second start delay moves on the
 * simulated clock with idleFor.
 */
package com.rentara.oldjmaz.battery

import android.net.Uri
import android.os.Looper
import android.view.View
import app.util.storage.local.Storage
import com.beldavik.app.HomeActivity
import com.sun.net.httpserver.HttpServer
import com.xy.power.charge.pro.R
import com.xy.power.charge.pro.server.LocalApiServer
import common.net.api.appSetting
import common.privacy.state.AgreementState
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.InetSocketAddress
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class StartScreenTest {
    private val base get() = appSetting("API_BASE_URL")!!
    /**
     * Uri.getPort gives -1 when the URL names no port.
     */
    private val port get() = Uri.parse(base).port

    @Before fun up() { LocalApiServer.start(port) }
    @After fun down() = LocalApiServer.stop()

    private fun idle(until: () -> Boolean = { false }) {
        // Up to 100 rounds of a 20 ms sleep then a run of all due main tasks, about two seconds in
        // all; it returns early once until holds.
        repeat(100) { if (until()) return; Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() }
    }

    private fun splash() = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

    @Test fun firstStartAgreeOpensMainAfterThreeSeconds() {
        val splash = splash()
        // The agreement dialog must already be showing when setup returns.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_agree).performClick()
        assertTrue(AgreementState.instance.isAgreed())
        assertEquals(View.VISIBLE, splash.findViewById<View>(R.id.ll_ani).visibility)
        // Agreeing alone starts nothing; the move waits for the three-second delay.
        assertNull(shadowOf(splash).nextStartedActivity)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, next.component!!.className)
        assertEquals("splash", next.getStringExtra("tag"))
        assertEquals(0, next.getIntExtra("index", -1))
        // HomeActivity receives the tag "splash", index 0 and fromTag 1.
        assertEquals(1, next.getIntExtra("fromTag", 0))
        assertTrue(splash.isFinishing)
    }

    @Test fun firstStartDisagreeCloses() {
        val splash = splash()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_disagree).performClick()
        // Five simulated seconds pass after disagreeing, so even a delayed start would have fired
        // by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertTrue(splash.isFinishing)
        assertNull(shadowOf(splash).nextStartedActivity)
        assertFalse(AgreementState.instance.isAgreed())
    }

    @Test fun keyServiceKeyIsStored() {
        AgreementState.instance.setAgreed(true)
        splash()
        // With agreement already stored, the splash saves the APP_KEY setting under
        // callshow_appkey.
        assertEquals(appSetting("APP_KEY"), Storage.get("callshow_appkey"))
    }

    @Test fun laterStartSkipsDialog() {
        AgreementState.instance.setAgreed(true)
        val splash = splash()
        assertNull(ShadowDialog.getLatestDialog())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(HomeActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }

    @Test fun addressesComeFromServer() {
        splash()
        // Waits only for the last of the four keys; the other checks rely on those keys being
        // written no later than it.
        idle { Storage.get("detailed_list_agreement") != null }
        // The stored addresses point at the local server's protocol pages numbered 1, 2, 7 and 8.
        assertEquals("${base}protocol/1.html", Storage.get("privacy_agreement"))
        assertEquals("${base}protocol/2.html", Storage.get("user_agreement"))
        assertEquals("${base}protocol/7.html", Storage.get("sdk_list_agreement"))
        assertEquals("${base}protocol/8.html", Storage.get("detailed_list_agreement"))
    }

    @Test fun answerNot200ChangesNothing() {
        LocalApiServer.stop()
        var asked = false
        // Takes over the same port with an HttpServer that answers HTTP 200 but with code 500 in
        // the body, and sets asked on its own thread.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0).apply {
            createContext("/") { ex ->
                val body = """{"code":500,"data":[{"protocolType":1,"protocolUrl":"x"}]}""".toByteArray()
                ex.sendResponseHeaders(200, body.size.toLong()); ex.responseBody.use { it.write(body) }; asked = true
            }
            start()
        }
        // The seeded value must still be there afterwards.
        Storage.put("privacy_agreement", "old")
        splash()
        idle { asked }
        // Once the request is seen, a full idle lets its answer be handled before the check.
        idle()
        assertTrue(asked)
        server.stop(0)
        assertEquals("old", Storage.get("privacy_agreement"))
    }

    @Test fun failedRequestIsSwallowed() {
        LocalApiServer.stop()
        val splash = splash()
        // With no server the request fails; a full idle passes and the page stays open with
        // nothing stored.
        idle()
        assertNull(Storage.get("privacy_agreement"))
        assertFalse(splash.isFinishing)
    }

    @Test fun baiduChannelStoresFixedAddresses() {
        val app = RuntimeEnvironment.getApplication()
        // The CHANNEL metadata is changed before the splash reads it; with that channel the
        // addresses come from fixed values rather than the server.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo.metaData.putString("CHANNEL", "baidu")
        splash()
        idle()
        assertTrue(Storage.get("privacy_agreement")!!.startsWith("https://protocols.example/"))
        assertTrue(Storage.get("detailed_list_agreement")!!.startsWith("https://protocols.example/"))
    }
}
