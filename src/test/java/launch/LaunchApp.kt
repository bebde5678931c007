/*
 * Starts the app's launcher activity under Robolectric with native graphics, prints every visible
 * text and writes a PNG of the screen with any dialog drawn on top. The launcher class is looked
 * up through the package manager, so no activity is named. LocalApiServer runs on the API_BASE_URL
 * port for the whole run and is stopped in finally, even when drawing or writing fails.
 */
package launch

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.xy.power.charge.pro.server.LocalApiServer
import common.net.api.appSetting
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/** The README's start command: runs the launcher activity with the server stand-in up, prints and saves its screen. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LaunchApp {
    @Test
    fun launch() {
        val app = RuntimeEnvironment.getApplication()
        val port = android.net.Uri.parse(appSetting("API_BASE_URL")).port
        val server = LocalApiServer.start(port)
        try {
            val main = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
            // first throws when no activity in the package answers the launcher intent.
            val info = app.packageManager.queryIntentActivities(main, 0).first().activityInfo
            @Suppress("UNCHECKED_CAST")
            val activity = Robolectric.buildActivity(Class.forName(info.name) as Class<Activity>, main).setup().get()
            // One simulated second lets the activity's posted work, including any dialog it opens,
            // run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            val views = mutableListOf(activity.window.decorView)
            // Only a dialog still showing is added, so it is both printed and drawn over the
            // screen.
            ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { views.add(it.window!!.decorView) }
            println("Screen: ${activity.javaClass.name}" + if (views.size > 1) " with a dialog" else "")
            views.forEach { printTexts(it) }
            val root = views[0]
            // coerceAtLeast(1) is needed because createBitmap throws on a zero width or height,
            // which a view without layout can have.
            val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            root.draw(canvas)
            views.drop(1).forEach { dialog ->
                canvas.drawColor(Color.argb(120, 0, 0, 0))
                canvas.save()
                // Centres the dialog: a root 1080 wide and a dialog 800 wide give an x offset of
                // 140.
                canvas.translate((root.width - dialog.width) / 2f, (root.height - dialog.height) / 2f)
                dialog.draw(canvas)
                // restore removes the translation, so the next dialog starts from the origin.
                canvas.restore()
            }
            // The screen.out system property must be set; otherwise the File constructor gets null
            // and throws.
            val out = File(System.getProperty("screen.out"))
            FileOutputStream(out).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Saved ${out.absolutePath}")
        } finally {
            server.stop()
        }
    }

    private fun printTexts(view: View) {
        // A view that is not VISIBLE is skipped together with all its children.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) println("  text: ${view.text}")
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
