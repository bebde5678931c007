package common.privacy.state

import app.util.storage.local.Storage

/** Whether the user has agreed to the first-run agreement, kept in the one store. */
object AgreementState {
    /**
     * instance is the object itself, so both call styles reach the same state.
     */
    val instance get() = this
    fun isAgreed() = Storage.getBoolean("agreed")
    fun setAgreed(agreed: Boolean) = Storage.put("agreed", agreed)
}
