// Stand-in for the ad service and sign-in: every gate runs its action at once; every banner leaves its container as it is.
package core.ad.manager

import android.app.Activity
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity

/** The ad gate (an interstitial, then the action) and the banner. */
object AdManager {
    /**
     * The action runs synchronously, before this returns; activity is not consulted.
     */
    fun showInterstitial(activity: Activity, action: () -> Unit) = action()

    fun showBanner(activity: Activity, container: FrameLayout) {}
}

/**
 * The action runs immediately on the calling thread.
 */
fun preferences(action: () -> Unit) = action()

/** Sign-in stand-in: there is no sign-in screen, so the block runs. */
fun FragmentActivity.requireLogin(action: () -> Unit) = action()
