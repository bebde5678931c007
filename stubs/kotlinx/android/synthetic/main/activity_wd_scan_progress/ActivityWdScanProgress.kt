// Stand-in for the kotlinx.android.synthetic (Gradle plugin) views of layout activity_wd_scan_progress.
package kotlinx.android.synthetic.main.activity_wd_scan_progress

import android.app.Activity
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.xy.power.charge.pro.R

/**
 * Each read calls findViewById again; the plugin caches them.
 */
val Activity.rl_waste: RelativeLayout get() = findViewById(R.id.rl_waste)
val Activity.tv_stop: TextView get() = findViewById(R.id.tv_stop)
val Activity.fl_g_a: FrameLayout get() = findViewById(R.id.fl_g_a)
