package core.account.state

import app.util.storage.local.Storage

/**
 * Session values on the app's preferences store; also imported as SettingsStore
 * (the check choice) and LoginStatus (the login flag).
 */
object SessionManager {
    fun getInstance() = this

    /**
     * Read from storage on every access, so changes show without a refresh.
     */
    val isChecked: Boolean
        get() = Storage.getBoolean("is_checked")

    fun setCheckSelected(selected: Boolean) = Storage.put("is_checked", selected)

    fun setLoggedIn(loggedIn: Boolean) = Storage.put("is_login", loggedIn)

    /**
     * Same as setLoggedIn: both write the is_login key.
     */
    fun setLoginState(loggedIn: Boolean) = setLoggedIn(loggedIn)
}
