/*
 * Connects the Tapjoy SDK to the mediation framework. prepareSettings reads the app ID,
 * getVerifyError rejects an empty one, and initMain copies consent flags into Tapjoy's privacy
 * policy before connecting. The adapter is its own connect listener, so onConnectSuccess or
 * onConnectFailure reports the result through onInitialized; an SDK that is already connected is
 * reported at once. Interstitial and rewarded requests each get a TapjoyAgent built from a zone
 * ID, and bidding goes to crossMediation.
 */
package com.velvovik.adapters

import android.content.Context
import com.velvovik.adapters.tapjoy.TapjoyAgent
import com.velvovik.mediation.MediationAdapter
import com.velvovik.mediation.MediationAgent
import com.velvovik.mediation.MediationInfo
import com.velvovik.mediation.bidding.BiddingUnit
import com.cleversolutions.ads.AdNetwork
import com.cleversolutions.ads.AdSize
import com.tapjoy.TJAdUnitActivity
import com.tapjoy.TJConnectListener
import com.tapjoy.TJStatus
import com.tapjoy.Tapjoy
import com.tapjoy.TapjoyLog
import java.util.Hashtable

class TapjoyAdapter : MediationAdapter("Tapjoy"), TJConnectListener {

    /**
     * Maps a nullable flag to Tapjoy's three-state status, so a missing answer becomes UNKNOWN
     * rather than FALSE.
     */
    private fun Boolean?.toTjStatus(): TJStatus {
        return when (this) {
            true -> TJStatus.TRUE
            false -> TJStatus.FALSE
            else -> TJStatus.UNKNOWN
        }
    }

    override fun getVersionAndVerify(): String = Tapjoy.getVersion()

    override fun getRequiredVersion() = "13.1.2"

    override fun getAdapterVersion() = "13.1.2.0"

    override fun getNetworkClass() = TJAdUnitActivity::class

    override fun prepareSettings(info: MediationInfo) {
        // An app ID that is already set is kept. Only an empty one is read from settings, and it
        // stays empty when the key is absent, which getVerifyError then reports.
        if (appID.isEmpty()) {
            appID = info.readSettings().optString("appId", "")
        }
    }

    override fun getVerifyError(): String? {
        return when {
            appID.isEmpty() -> "App Id is empty"

            else -> null
        }
    }

    override fun getIntegrationError(context: Context): String? {
        // Returns null when any one of the three networks is active; otherwise it returns a hint
        // that names them.
        return if (AdNetwork.isActiveNetwork("AppLovin")
            || AdNetwork.isActiveNetwork("IronSource")
            || AdNetwork.isActiveNetwork("FairBid")) null
        else "To increase your revenue from the Tapjoy,\nyou need to integrate at least one of networks: " +
                "AppLovin, IronSource, Fyber"
    }

    override fun initMain() {
        Tapjoy.getPrivacyPolicy().apply {
            // A known consent, given or denied, means GDPR applies.
            val consentStatus = privacySettings.hasConsentGDPR("Tapjoy").toTjStatus()
            setSubjectToGDPR(if (consentStatus == TJStatus.UNKNOWN) consentStatus else TJStatus.TRUE)
            setUserConsent(consentStatus)
            setBelowConsentAge(privacySettings.isAppliesCOPPA("Tapjoy").toTjStatus())

            // Builds an IAB US Privacy string: opted out of sale gives 1YY-, not opted out gives
            // 1YN-, and no answer gives 1---.
            when (privacySettings.isOutSaleCCPA("Tapjoy")) {
                true -> setUSPrivacy("1YY-")
                false -> setUSPrivacy("1YN-")
                else -> setUSPrivacy("1---")
            }
        }

        // The privacy flags above are set before this check, so they are refreshed even when no
        // new connect happens.
        if (Tapjoy.isConnected()) {
            onInitialized()
            return
        }

        val context = contextService.context
        val activity = contextService.activityOrNull
        // The activity is optional; connect still goes ahead with only the context when none is
        // available.
        if (activity != null) Tapjoy.setActivity(activity)

        val connectFlags = Hashtable<String, String>()
        connectFlags["TJC_OPTION_ENABLE_LOGGING"] = if (settings.debugMode) "true" else "false"
        if (userID.isNotEmpty()) connectFlags["TJC_OPTION_USER_ID"] = userID

        // Both Tapjoy loggers are switched before connect, so output during connect follows
        // settings.debugMode.
        onDebugModeChanged(settings.debugMode)
        // Initialization ends only in onConnectSuccess or onConnectFailure, since this adapter is
        // passed as the listener.
        Tapjoy.connect(context, appID, connectFlags, this)
    }

    override fun onConnectSuccess() {
        onInitialized()
    }

    override fun onConnectFailure() {
        onInitialized("Failed to connect")
    }

    override fun initInterstitial(info: MediationInfo): MediationAgent {
        val zone = info.readSettings().interId("Id")
        return TapjoyAgent(zone)
    }

    override fun initRewarded(info: MediationInfo): MediationAgent {
        val zone = info.readSettings().rewardId("Id")
        return TapjoyAgent(zone)
    }

    override fun initBidding(adType: Int, info: MediationInfo, adSize: AdSize?): BiddingUnit? {
        return info.readSettings().crossMediation(info)
    }

    override fun onDebugModeChanged(debug: Boolean) {
        Tapjoy.setDebugEnabled(debug)
        TapjoyLog.setDebugEnabled(debug)
    }

}
