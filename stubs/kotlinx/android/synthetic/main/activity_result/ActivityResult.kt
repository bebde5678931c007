// Stand-in for the kotlinx.android.synthetic (Gradle plugin) views of layout activity_result.
package kotlinx.android.synthetic.main.activity_result

import android.app.Activity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.xy.power.charge.pro.R

/**
 * Each read calls findViewById afresh; the plugin caches found views per Activity.
 */
val Activity.rl_com_title: RelativeLayout get() = findViewById(R.id.rl_com_title)
val Activity.tv_common_title: TextView get() = findViewById(R.id.tv_common_title)
val Activity.iv_finish_pic: ImageView get() = findViewById(R.id.iv_finish_pic)
val Activity.tv_finish_content: TextView get() = findViewById(R.id.tv_finish_content)
val Activity.tv_finish_tip: TextView get() = findViewById(R.id.tv_finish_tip)
val Activity.iv_com_back: ImageView get() = findViewById(R.id.iv_com_back)
val Activity.fl_g_a: FrameLayout get() = findViewById(R.id.fl_g_a)
