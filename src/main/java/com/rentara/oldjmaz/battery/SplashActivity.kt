/*
 * Shows a launch screen that waits for the user to accept an agreement before opening
 * HomeActivity. initView refreshes the agreement page addresses in Storage first. If the user has
 * already agreed, it starts the timer at once; otherwise it shows the agreement dialog and closes
 * the activity if the user refuses. startSplashTimer requests an account key, plays the animation
 * and stores the launching "index" extra in a field. It then posts goMainTask, which reads that
 * field three seconds later, and onDestroy cancels the pending post.
 */
package com.rentara.oldjmaz.battery

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.appcore.holder.AppHolder
import com.beldavik.app.HomeActivity
import com.app.charge.base.BaseActivity
import com.ny.key.AccountCallBack
import com.ny.key.KeyInfro
import com.xy.power.charge.pro.R
import common.dialog.core.agreement.prompt.AgreementDialogHelper
import common.dialog.core.agreement.prompt.AgreementCallback
import common.net.api.ApiFactory
import common.privacy.state.AgreementState
import common.util.core.storage.Analytics
import core.util.base.helper.ChannelUtil as ChannelHelper
import app.util.storage.local.Storage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SplashActivity : BaseActivity() {
    private val handler = Handler()
    /**
     * Tab index taken from the launching intent and passed on to HomeActivity; it stays 0 until
     * startSplashTimer sets it.
     */
    private var index = 0

    private val goMainTask: Runnable = object : Runnable {
        override fun run() {
            Analytics.track("splash", "goMain")
            goToMain(index)
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        // Passing null removes every pending callback, including goMainTask, so a splash destroyed
        // within the delay never opens HomeActivity.
        handler.removeCallbacksAndMessages(null)
    }

    override fun getLayoutId() = R.layout.activity_splash
    override fun onAfterCreate() {}

    override fun initView(savedInstanceState: Bundle?) {
        // Runs before the agreement check, so the stored addresses are refreshed while the dialog
        // may still be on screen.
        getAgreementList()
        if (AgreementState.instance.isAgreed()) {
            startSplashTimer()
        } else {
            AgreementDialogHelper.instance.showAgreement(this, object : AgreementCallback() {
                override fun onAgree() {
                    AgreementState.instance.setAgreed(true)
                    (AppHolder.instance.currentContext() as AppHolder).showAgreement()
                    // The timer starts only after agreement is recorded, so HomeActivity is never
                    // reached without it.
                    startSplashTimer()
                }
                override fun onDisagree() {
                    // Refusing closes the splash without opening the home screen.
                    finish()
                }
            })
        }
    }

    fun getAgreementList() {
        // Baidu channel builds use fixed agreement pages instead of fetching them
        if (ChannelHelper.getChannel(this).contains("baidu")) {
            Storage.put("privacy_agreement","https://protocols.example/protocol-config/cdpro/08073dd920a641c299c2e66524b18b93.html")
            Storage.put("user_agreement","https://protocols.example/protocol-config/cdpro/1d2abda4197540139d8e7bf94287be58.html")
            Storage.put("sdk_list_agreement","https://protocols.example/protocol-config/cdpro/422d7ea39afe448898c771c2d5652ef5.html")
            Storage.put("detailed_list_agreement","https://protocols.example/protocol-config/cdpro/30e43258fc7541edb9b37721a28d9364.html")
            return
        }
        // Any failure in the request is swallowed, so the agreement keys stay at whatever
        // Storage already holds and the splash flow carries on.
        CoroutineScope(Dispatchers.Main).launch {
            try {
                val data = ApiFactory(2).create().fetchProtocols()
                if (data.code == 200 && data.data != null) {
                    for (item in data.data) {
                        if (item == null) continue
                        // Only protocol types 1, 2, 7 and 8 map to keys and other types are
                        // skipped; a later item with the same type overwrites an earlier one.
                        when (item.protocolType) {
                            1 -> Storage.put("privacy_agreement", item.protocolUrl)
                            2 -> Storage.put("user_agreement", item.protocolUrl)
                            7 -> Storage.put("sdk_list_agreement", item.protocolUrl)
                            8 -> Storage.put("detailed_list_agreement", item.protocolUrl)
                        }
                    }
                }
            } catch (e: Exception) {
            }
        }
    }

    fun startSplashTimer() {
        fetchAccount()
        findViewById<LottieAnimationView>(R.id.ll_ani).visibility = View.VISIBLE
        findViewById<LottieAnimationView>(R.id.ll_ani).playAnimation()
        // A missing extra gives 0. It is read before the post so that goMainTask sees this value.
        index = intent.getIntExtra("index", 0)
        // Home opens 3000 ms after agreement, unless onDestroy cancels it first.
        handler.postDelayed(goMainTask, 3000)
    }

    private fun goToMain(index: Int) {
        val intent = Intent(this, HomeActivity::class.java)
        intent.putExtra("tag", "splash")
        intent.putExtra("index", index)
        intent.putExtra("fromTag", 1)
        // If HomeActivity is already in the task, the activities above it are cleared instead of
        // stacking a second copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
        // Finishing removes the splash, so Back from HomeActivity does not return here.
        finish()
    }

    fun fetchAccount() {
        KeyInfro.getAcccount("YOUR_APP_ID", false, null, object : AccountCallBack {
            override fun callshowInfro(appkey: String) {
                // Stored whenever the callback fires; nothing in the splash flow waits for it.
                Storage.put("callshow_appkey", appkey)
            }
        })
    }
}
