// Stand-in for the ad service and sign-in: every gate runs its action at once; every banner leaves its container as it is.
package core.ad.manager

import android.app.Activity
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity

/** The ad gate and banner; the other ad names (ConfirmHelper, BannerAdvert, ClickUtils, ...) are imported as this. */
object CookbookDraft {
    fun showInterstitial(activity: Activity, action: () -> Unit) = action()
    fun open(activity: Activity, action: () -> Unit) = action()
    fun runAction(activity: Activity, action: () -> Unit) = action()
    fun checkAndRun(activity: Activity, action: () -> Unit) = action()
    fun showThen(activity: Activity, action: () -> Unit) = action()
    fun showOptionPanel(activity: Activity, action: () -> Unit) = action()
    fun showConfirm(activity: Activity, action: () -> Unit) = action()
    fun showAlert(activity: Activity, action: () -> Unit) = action()

    fun showBanner(activity: Activity, container: FrameLayout) {}
    fun loadBanner(activity: Activity, container: FrameLayout) {}
    fun show(activity: Activity, container: FrameLayout) {}
    fun showIn(activity: Activity, container: FrameLayout) {}
    fun loadBannerAd(activity: Activity, container: FrameLayout) {}
    fun showOptionPanelInContainer(activity: Activity, container: FrameLayout) {}
}

fun loadAd(activity: Activity, container: FrameLayout) {}

fun showAd(container: FrameLayout) {}

fun preferences(action: () -> Unit) = action()

/** Sign-in stand-in: there is no sign-in screen, so the block runs. */
fun FragmentActivity.requireLogin(action: () -> Unit) = action()
