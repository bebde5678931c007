package core.util.base.helper

import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import app.ui.feedback.web.WebActivity
import app.ui.feedback.web.WebLauncher
import app.util.storage.local.allProviders
import com.xy.power.charge.pro.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import app.util.storage.local.Storage as ModuleRegistry
import app.util.storage.local.Storage as GlobalStatusUtils

@RunWith(RobolectricTestRunner::class)
class SharedFamiliesTest {
    private fun web(url: String) = Robolectric.buildActivity(
        WebActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), WebActivity::class.java).putExtra("url", url)
    ).setup().get()

    @Test
    fun countWrittenAsIntIsReadUnderOtherNames() {
        // HomeFragment counts plug-ins as an Int; ChargeStatusActivity shows it as text.
        ModuleRegistry.put("open_power_charging_count", 3)
        assertEquals("3次", GlobalStatusUtils.get("open_power_charging_count") + "次")
        assertEquals(3, "open_power_charging_count".allProviders())
    }

    @Test
    fun quickSecondClickIsDropped() {
        val view = View(RuntimeEnvironment.getApplication())
        var clicks = 0
        ClickHelper.setOnClick(view) { clicks++ }
        view.performClick()
        view.performClick()
        assertEquals(1, clicks)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        view.performClick()
        assertEquals(2, clicks)
    }

    @Test
    fun exitAppFinishesEveryOpenActivity() {
        val first = web("about:blank")
        val second = web("about:blank")
        AppManager.getInstance().exitApp()
        assertTrue(first.isFinishing && second.isFinishing)
    }

    @Test
    fun agreementKeyOpensItsStoredAddress() {
        ModuleRegistry.save("user_agreement", "https://example.test/ua.html")
        val host = web("about:blank")
        WebLauncher.openPage(host, "user_agreement", "用户协议")
        val page = Robolectric.buildActivity(WebActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        assertEquals("https://example.test/ua.html", shadowOf(page.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
        assertEquals("用户协议", page.findViewById<TextView>(R.id.tv_web_title).text.toString())
    }
}
