package toolkit.core.common.util

import app.util.storage.local.Storage

/** Keeps the time and battery level of the last plug-in. */
object ChargeRecorder {
    /**
     * Each call overwrites the previous plug-in's time and level.
     */
    fun record(timeMillis: Long, percent: Int) {
        Storage.put("charge_start_time", timeMillis)
        Storage.put("charge_start_percent", percent)
    }
}
