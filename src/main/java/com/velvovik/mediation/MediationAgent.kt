/*
 * Base for one placement's ad. Subclasses load and show through requestAd and showAd and report
 * through the on* methods. Each of those passes through report, which updates the cached flag and
 * forwards the event to listener.
 */
package com.velvovik.mediation

import android.app.Activity

abstract class MediationAgent(val placementId: String) {
    lateinit var contextService: ContextService

    var listener: ((event: String, message: String?, code: Int) -> Unit)? = null

    private var cached = false

    abstract fun requestAd()

    abstract fun showAd(activity: Activity)

    open fun isAdCached() = cached

    fun findActivity() = contextService.activityOrNull

    /**
     * loaded defaults to the current flag, so only loads, load failures and shows change it. The
     * flag is set before listener runs.
     */
    private fun report(event: String, loaded: Boolean = cached, message: String? = null, code: Int = 0) {
        cached = loaded
        listener?.invoke(event, message, code)
    }

    fun onAdLoaded() = report("onAdLoaded", true)

    fun onAdFailedToLoad(message: String?, code: Int) = report("onAdFailedToLoad", false, message, code)

    fun onAdFailedToLoad(code: Int) = onAdFailedToLoad(null, code)

    fun onAdNotReadyToShow() = report("onAdNotReadyToShow")

    fun showFailed(message: String) = report("showFailed", message = message)

    fun onAdShown() = report("onAdShown", false)

    fun onAdClicked() = report("onAdClicked")

    fun onAdCompleted() = report("onAdCompleted")

    fun onAdClosed() = report("onAdClosed")
}
