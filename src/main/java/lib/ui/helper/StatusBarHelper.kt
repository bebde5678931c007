package lib.ui.helper

import app.util.storage.local.Storage
import core.util.base.helper.StatusBarUtil

/** Read as a store (on the one store) whose WindowHelper is the status-bar helper. */
object StatusBarHelper {
    val WindowHelper = StatusBarUtil
    fun put(key: String, value: Boolean) = Storage.put(key, value)
    fun put(key: String, value: Long) = Storage.put(key, value)
    fun get(key: String) = Storage.getLong(key)
}
