package common.util.core.storage

import com.appcore.holder.AppHolder
import com.umeng.analytics.MobclickAgent

/** Records an analytics event through the analytics stand-in. */
object Analytics {
    /**
     * The event id is page and event joined by a dot; for example, ("settings", "click") gives
     * "settings.click".
     */
    fun track(page: String, event: String) = MobclickAgent.onEvent(AppHolder.instance, "$page.$event")
}
