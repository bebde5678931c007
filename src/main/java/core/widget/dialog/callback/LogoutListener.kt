package core.widget.dialog.callback

/** Called when the user confirms a LogoutDialog. */
abstract class LogoutListener {
    /**
     * Runs before the dialog is dismissed.
     */
    abstract fun onLogout()
}
