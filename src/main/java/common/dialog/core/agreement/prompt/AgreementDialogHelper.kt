/*
 * Builds and shows the first-run agreement dialog on each call and reports the user's choice to an
 * AgreementCallback; the companion keeps one shared helper.
 */
package common.dialog.core.agreement.prompt

import android.app.Activity
import android.app.Dialog
import android.view.View
import com.xy.power.charge.pro.R

// The first-run agreement dialog.
class AgreementDialogHelper {
    fun showAgreement(activity: Activity, callback: AgreementCallback) {
        val dialog = Dialog(activity)
        dialog.setContentView(R.layout.dialog_first_agreement)
        // Back presses and outside taps can't close it; only the two buttons do.
        dialog.setCancelable(false)
        dialog.findViewById<View>(R.id.tv_agree).setOnClickListener { dialog.dismiss(); callback.onAgree() }
        dialog.findViewById<View>(R.id.tv_disagree).setOnClickListener { dialog.dismiss(); callback.onDisagree() }
        dialog.show()
    }

    companion object {
        val instance = AgreementDialogHelper()
    }
}

abstract class AgreementCallback {
    abstract fun onAgree()
    abstract fun onDisagree()
}
