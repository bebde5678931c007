/*
 * Listens for battery-changed broadcasts from creation until the ViewModel is cleared, turning
 * each one into a BatteryInfo and a ChargeState that the two getters expose as LiveData. As the
 * broadcast is sticky, the current values arrive right after registration rather than at the next
 * change.
 */
package com.client.feedback

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.power.model.BatteryInfo
import com.power.model.ChargeState

/** Charge state and battery info from the system's (sticky) ACTION_BATTERY_CHANGED broadcast. */
class BatteryViewModel(application: Application) : AndroidViewModel(application) {
    private val state = MutableLiveData<ChargeState>()
    private val info = MutableLiveData<BatteryInfo>()

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Integer percent: level 57 of scale 100 gives 57, and level 1 of scale 3 gives 33; a
            // missing scale counts as 100, a missing level as 0.
            val percent = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100)
            // Info first, so the charge state's observers already see the new percent.
            info.value = BatteryInfo(
                percent,
                intent.getIntExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_UNKNOWN),
                "${intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0) / 1000.0}V",
                intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10.0
            )
            state.value = ChargeState(intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0, percent)
        }
    }

    init {
        application.registerReceiver(receiver, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
    }

    fun chargeState(): LiveData<ChargeState> = state

    fun batteryInfo(): LiveData<BatteryInfo> = info

    override fun onCleared() {
        // Undoes the registration in init; the application outlives this ViewModel and would
        // otherwise keep delivering to it.
        getApplication<Application>().unregisterReceiver(receiver)
    }
}
