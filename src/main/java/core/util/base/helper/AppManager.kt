/*
 * Keeps a list of live activities in step with lifecycle callbacks, adding on create and removing
 * on destroy while the other callbacks do nothing; it also reads the channel through appSetting
 * and the app's version name.
 */
package core.util.base.helper

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import com.appcore.holder.AppHolder
import common.net.api.appSetting

/** Keeps the open activities (registered by AppHolder); exitApp finishes them all. */
object AppManager : Application.ActivityLifecycleCallbacks {
    private val activities = mutableListOf<Activity>()

    fun getInstance() = this
    /**
     * Walks a snapshot, so onActivityDestroyed removing entries cannot change the list in the
     * middle of the loop.
     */
    fun exitApp() = activities.toList().forEach { it.finish() }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) { activities.add(activity) }
    override fun onActivityDestroyed(activity: Activity) { activities.remove(activity) }
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}

/** The channel setting (manifest meta-data CHANNEL), "" if none; ChannelHelper is imported as this. */
object ChannelUtil {
    fun getChannel(context: Context) = appSetting("CHANNEL") ?: ""
}

object VersionUtil {
    /**
     * Reads versionName from the app's own package info, fetched with no flags.
     */
    fun getVersionName(): String =
        AppHolder.instance.packageManager.getPackageInfo(AppHolder.instance.packageName, 0).versionName
}
