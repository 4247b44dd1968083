/*
 * Base for one ad network's adapter. It holds the app and user ids, the debug and privacy settings
 * and the context. Subclasses supply the version checks, settings parsing, SDK startup and the
 * interstitial, rewarded and bidding units. The example run sets contextService first, then calls
 * prepareSettings, the checks and initMain, and only then builds the units.
 */
package com.velvovik.mediation

import android.app.Activity
import android.content.Context
import com.cleversolutions.ads.AdSize
import com.velvovik.mediation.bidding.BiddingUnit
import kotlin.reflect.KClass

class ContextService(val context: Context, var activityOrNull: Activity?)

class MediationSettings {
    var debugMode = false
}

class PrivacySettings {
    /**
     * null means the value is not known.
     */
    var consentGDPR: Boolean? = null
    var appliesCOPPA: Boolean? = null
    var outSaleCCPA: Boolean? = null

    fun hasConsentGDPR(net: String) = consentGDPR

    fun isAppliesCOPPA(net: String) = appliesCOPPA

    fun isOutSaleCCPA(net: String) = outSaleCCPA
}

abstract class MediationAdapter(val net: String) {
    var appID = ""
    var userID = ""
    val settings = MediationSettings()
    val privacySettings = PrivacySettings()
    lateinit var contextService: ContextService

    var isInitialized = false
        private set
    var initError: String? = null
        private set

    abstract fun getVersionAndVerify(): String

    abstract fun getRequiredVersion(): String

    abstract fun getAdapterVersion(): String

    abstract fun getNetworkClass(): KClass<*>

    abstract fun prepareSettings(info: MediationInfo)

    abstract fun getVerifyError(): String?

    abstract fun getIntegrationError(context: Context): String?

    abstract fun initMain()

    abstract fun initInterstitial(info: MediationInfo): MediationAgent

    abstract fun initRewarded(info: MediationInfo): MediationAgent

    abstract fun initBidding(adType: Int, info: MediationInfo, adSize: AdSize?): BiddingUnit?

    abstract fun onDebugModeChanged(debug: Boolean)

    /**
     * This marks the adapter initialized even when an error is given, so callers must read
     * initError to tell whether startup succeeded. A later call replaces the error.
     */
    fun onInitialized(error: String? = null) {
        initError = error
        isInitialized = true
    }
}
