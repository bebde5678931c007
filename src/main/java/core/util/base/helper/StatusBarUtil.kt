package core.util.base.helper

import android.app.Activity
import android.view.View
import com.gyf.immersionbar.ImmersionBar

/**
 * The status-bar helper: pads a top bar by the status-bar height and sets dark (light = true)
 * or light icons. The other status-bar names are imported as this; their member names follow.
 */
object StatusBarUtil {
    /**
     * The status-bar height is added to the current top padding, so a second call on the same view
     * adds it again.
     */
    fun setup(activity: Activity, topBar: View) =
        topBar.setPadding(topBar.paddingLeft, topBar.paddingTop + ImmersionBar.getStatusBarHeight(activity), topBar.paddingRight, topBar.paddingBottom)
    /**
     * These names all do the same thing as setup(activity, topBar).
     */
    fun attach(activity: Activity, topBar: View) = setup(activity, topBar)
    fun bindTop(activity: Activity, topBar: View) = setup(activity, topBar)
    fun adjustTopBar(activity: Activity, topBar: View) = setup(activity, topBar)
    fun adaptTopBar(activity: Activity, topBar: View) = setup(activity, topBar)
    fun fitTopBar(activity: Activity, topBar: View) = setup(activity, topBar)
    fun setStatusBarView(activity: Activity, topBar: View) = setup(activity, topBar)

    /**
     * light = true asks for dark icons, meant for a light background.
     */
    fun setup(activity: Activity, light: Boolean) = ImmersionBar.with(activity).statusBarDarkFont(light).init()
    /**
     * These names all do the same thing as setup(activity, light).
     */
    fun setLightMode(activity: Activity, light: Boolean) = setup(activity, light)
    fun setLight(activity: Activity, light: Boolean) = setup(activity, light)
    fun setStatusBarMode(activity: Activity, light: Boolean) = setup(activity, light)
    fun setLightStatusBar(activity: Activity, light: Boolean) = setup(activity, light)
}
