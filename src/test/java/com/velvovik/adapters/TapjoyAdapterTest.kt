/*
 * Robolectric tests of TapjoyAdapter and its agents against the Tapjoy stub. Each test gets fresh
 * fields, and agents log events as "event message code" strings for comparison. The Tapjoy object
 * keeps its connection and flags across tests, so tests reset it or connect first.
 */
package com.velvovik.adapters

import android.app.Activity
import com.velvovik.adapters.tapjoy.TapjoyAgent
import com.velvovik.mediation.*
import com.tapjoy.TJError
import com.tapjoy.Tapjoy
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.util.Hashtable

@RunWith(RobolectricTestRunner::class)
class TapjoyAdapterTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val service = ContextService(activity, activity)
    private val adapter = TapjoyAdapter().apply { contextService = service }
    private val info = MediationInfo("""{"appId":"app","interId":"i","rewardId":"r"}""")
    private val events = mutableListOf<String>()

    /**
     * Resets the shared state: the stub fails an empty key and keeps the empty flag table. The
     * failure goes to a throwaway adapter, which leaves adapter untouched.
     */
    private fun disconnect() = Tapjoy.connect(activity, "", Hashtable(), TapjoyAdapter())

    private fun connect(key: String) {
        adapter.appID = key
        adapter.initMain()
    }

    /**
     * contextService is lateinit and must be set here. A null message prints as null, as in
     * "onAdLoaded null 0".
     */
    private fun take(agent: MediationAgent) = (agent as TapjoyAgent).apply {
        contextService = service
        listener = { event, message, code -> events += "$event $message $code" }
    }

    @Test
    fun settingsAndVerify() {
        assertEquals("App Id is empty", adapter.getVerifyError())
        adapter.prepareSettings(info)
        // The second appId must not replace the first.
        adapter.prepareSettings(MediationInfo("""{"appId":"other"}"""))
        assertEquals("app", adapter.appID)
    }

    @Test
    fun integrationErrorWithoutPartner() {
        assertTrue(adapter.getIntegrationError(activity)!!.endsWith("AppLovin, IronSource, Fyber"))
    }

    @Test
    fun initialize() {
        disconnect()
        connect("")
        assertEquals("Failed to connect", adapter.initError)
        assertNull(Tapjoy.connectFlags["TJC_OPTION_USER_ID"])
        adapter.privacySettings.consentGDPR = false
        adapter.privacySettings.outSaleCCPA = true
        adapter.userID = "user"
        connect("key")
        assertNull(adapter.initError)
        assertEquals("user", Tapjoy.connectFlags["TJC_OPTION_USER_ID"])
        // This is the expected result of consent false and outSaleCCPA true, with COPPA unset.
        assertEquals("TRUE FALSE UNKNOWN 1YY-", Tapjoy.getPrivacyPolicy().run { "$subject $consent $belowAge $usPrivacy" })
        // The stub would fail an empty key, yet initError must stay null once connected.
        connect("")
        assertNull(adapter.initError)
    }

    @Test
    fun interstitial() {
        disconnect()
        val agent = take(adapter.initInterstitial(info))
        // Before connecting, this must fail with Not initialized.
        agent.requestAd()
        connect("key")
        agent.requestAd()
        assertTrue(agent.isAdCached())
        agent.showAd(activity)
        assertFalse(agent.isAdCached())
        // Showing cleared the cache, so this call reports onAdNotReadyToShow.
        agent.showAd(activity)
        assertEquals(listOf("onAdFailedToLoad Not initialized 0", "onAdLoaded null 0", "onAdShown null 0",
            "onAdCompleted null 0", "onAdClosed null 0", "onAdNotReadyToShow null 0"), events)
    }

    @Test
    fun rewarded() {
        connect("key")
        val agent = take(adapter.initRewarded(info))
        agent.requestAd()
        agent.showAd(activity)
        assertTrue("onAdCompleted null 0" in events)
        agent.onVideoError(null, null)
        assertEquals("showFailed Internal 0", events.last())
    }

    @Test
    fun loadErrors() {
        val agent = take(adapter.initInterstitial(info))
        // These callbacks are called directly. Code 204 must become code 3 with no message, and
        // 500 becomes 0 with its text.
        agent.onRequestFailure(null, TJError(204, ""))
        agent.onRequestFailure(null, TJError(500, "Boom"))
        assertEquals(listOf("onAdFailedToLoad null 3", "onAdFailedToLoad Boom 0"), events)
    }

    @Test
    fun bidding() {
        assertEquals("FairBid", adapter.initBidding(0, MediationInfo("""{"crossMediation":"FairBid"}"""), null)?.network)
        assertNull(adapter.initBidding(0, info, null))
    }
}
