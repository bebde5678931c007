package app.ui.feedback.web

import android.app.Activity
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import app.util.storage.local.Storage
import com.app.charge.base.BaseActivity
import com.xy.power.charge.pro.R
import nav.core.start.internal.ActivityStarter

/** Opens a web page in [WebActivity]; WebPageLauncher is imported as this. */
object WebLauncher {
    /** [page] is an address, or a key (user_agreement, privacy_agreement, ...) whose stored address opens. */
    fun openPage(activity: Activity, page: String, title: String) =
        ActivityStarter.startActivity(activity, WebActivity::class.java, arrayOf("url" to (Storage.getString(page) ?: page), "title" to title))

    /**
     * This is the same call as openPage, so a url equal to a stored key opens the stored address
     * instead.
     */
    fun open(activity: Activity, url: String, title: String) = openPage(activity, url, title)
}

/** A title bar with back and title over a WebView showing the "url" extra. */
class WebActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.activity_web_page

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tv_web_title).text = intent.getStringExtra("title")
        findViewById<TextView>(R.id.tv_web_back).setOnClickListener { finish() }
        findViewById<WebView>(R.id.web_view).apply {
            // A plain WebViewClient keeps link taps inside this WebView instead of passing them to
            // another app.
            webViewClient = WebViewClient()
            // The !! throws if the activity is started without a "url" extra. openPage always
            // supplies one.
            loadUrl(intent.getStringExtra("url")!!)
        }
    }
}
