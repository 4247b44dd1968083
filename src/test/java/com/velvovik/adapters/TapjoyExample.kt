/*
 * Runs the adapter once in the order a host would and prints each step. It shows the versions, the
 * settings and checks and the startup, then requests an interstitial and a rewarded ad and shows
 * each one that loaded, then prints the bidding unit. Settings come from the settings system
 * property, or else from the demo JSON.
 */
package com.velvovik.adapters

import android.app.Activity
import com.velvovik.mediation.ContextService
import com.velvovik.mediation.MediationInfo
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The start: does the mediation host's part. */
@RunWith(RobolectricTestRunner::class)
class TapjoyExample {
    @Test
    fun run() {
        val info = MediationInfo(System.getProperty("settings")
            ?: """{"appId":"demo-app","interId":"demo-inter","rewardId":"demo-reward","crossMediation":"FairBid"}""")
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val service = ContextService(activity.applicationContext, activity)
        val adapter = TapjoyAdapter()
        adapter.contextService = service

        println("Tapjoy SDK ${adapter.getVersionAndVerify()}, required ${adapter.getRequiredVersion()}, adapter ${adapter.getAdapterVersion()}")
        adapter.prepareSettings(info)
        println("Verify: ${adapter.getVerifyError() ?: "OK"}")
        println("Integration: ${adapter.getIntegrationError(activity) ?: "OK"}")
        adapter.initMain()
        // onInitialized sets isInitialized even on failure, so initError tells whether startup
        // worked.
        println("Initialized: ${adapter.isInitialized}, error: ${adapter.initError ?: "none"}")

        for (agent in listOf(adapter.initInterstitial(info), adapter.initRewarded(info))) {
            agent.contextService = service
            agent.listener = { event, message, code -> println("${agent.placementId}: $event ${message.orEmpty()} $code") }
            agent.requestAd()
            // Agents are shown only when cached, and the stub serves content as soon as it is
            // requested.
            if (agent.isAdCached()) agent.showAd(activity)
        }
        println("Bidding unit: ${adapter.initBidding(0, info, null)?.network}")
    }
}
