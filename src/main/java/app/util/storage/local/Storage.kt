package app.util.storage.local

import android.content.Context
import android.content.SharedPreferences
import com.appcore.holder.AppHolder

/**
 * The app's one preferences store (one SharedPreferences file). PreferenceStore and
 * GlobalStatusUtils are imported as this.
 */
object Storage {
    private val prefs: SharedPreferences
        get() = AppHolder.instance.getSharedPreferences("app_store", Context.MODE_PRIVATE)

    /**
     * apply() writes to disk in the background. Reads made right after it already see the new
     * value.
     */
    private fun edit(change: SharedPreferences.Editor.() -> Unit) = prefs.edit().apply(change).apply()

    fun put(key: String, value: Boolean) = edit { putBoolean(key, value) }
    fun put(key: String, value: Int) = edit { putInt(key, value) }
    fun put(key: String, value: Long) = edit { putLong(key, value) }
    fun put(key: String, value: String?) = edit { putString(key, value) }

    /** The text of whatever is stored under [key], or null. */
    fun get(key: String): String? = prefs.all[key]?.toString()
    fun getString(key: String) = get(key)
    /**
     * A missing key gives 0, 0L or false. A key stored with another type throws
     * ClassCastException.
     */
    fun getInt(key: String) = prefs.getInt(key, 0)
    fun getLong(key: String) = prefs.getLong(key, 0L)
    fun getBoolean(key: String) = prefs.getBoolean(key, false)
}
