// Stand-in for the kotlinx.android.synthetic (Gradle plugin) views of layout activity_rating.
package kotlinx.android.synthetic.main.activity_rating

import android.app.Activity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.xy.power.charge.pro.R

/**
 * Each read calls findViewById; the plugin caches views per Activity.
 */
val Activity.rl_top: RelativeLayout get() = findViewById(R.id.rl_top)
val Activity.iv_back: ImageView get() = findViewById(R.id.iv_back)
val Activity.recyclerView: RecyclerView get() = findViewById(R.id.recyclerView)
val Activity.fl_a_container: FrameLayout get() = findViewById(R.id.fl_a_container)
