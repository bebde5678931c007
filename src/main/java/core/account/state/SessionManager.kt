package core.account.state

import core.util.base.helper.PreferenceStore

/**
 * Session values on the app's preferences store; also imported as base.data.prefs.SettingsStore
 * (the check choice) and core.account.state.LoginStatus (the login flag).
 */
object SessionManager {
    fun getInstance() = this

    val isChecked: Boolean
        get() = PreferenceStore.getBoolean("is_checked")

    fun setCheckSelected(selected: Boolean) = PreferenceStore.put("is_checked", selected)

    fun setLoggedIn(loggedIn: Boolean) = PreferenceStore.put("is_login", loggedIn)

    fun setLoginState(loggedIn: Boolean) = setLoggedIn(loggedIn)
}
