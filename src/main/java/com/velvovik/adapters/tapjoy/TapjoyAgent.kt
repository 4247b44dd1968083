/*
 * Loads and shows one Tapjoy placement per agent and turns Tapjoy placement and video callbacks
 * into the agent's load, show, click, close and completion events. requestAd needs a connected
 * SDK, fetches the placement by placementId and registers this agent as both placement and video
 * listener. The placement is kept so that isAdCached and showAd can check it later. A load ends in
 * onContentReady, while onRequestSuccess without content and onRequestFailure report a failed
 * load.
 */
package com.velvovik.adapters.tapjoy

import android.app.Activity
import com.velvovik.mediation.MediationAgent
import com.tapjoy.TJActionRequest
import com.tapjoy.TJError
import com.tapjoy.TJPlacement
import com.tapjoy.TJPlacementListener
import com.tapjoy.TJPlacementVideoListener
import com.tapjoy.Tapjoy

class TapjoyAgent(zone: String) : MediationAgent(zone), TJPlacementListener,
    TJPlacementVideoListener {

    /**
     * Set on each requestAd. It stays null when Tapjoy returns no placement, which keeps
     * isAdCached false.
     */
    private var placement: TJPlacement? = null

    override fun requestAd() {
        if (!Tapjoy.isConnected()) {
            onAdFailedToLoad("Not initialized", 0)
            return
        }

        Tapjoy.setActivity(findActivity())

        placement = Tapjoy.getPlacement(placementId, this)
        placement?.let {
            it.setVideoListener(this)
            it.requestContent()
        } ?: run {
            onAdFailedToLoad("Placement not found", 6)
        }
    }

    /**
     * Needs both the base class's cached state and a stored placement.
     */
    override fun isAdCached() = super.isAdCached() && placement != null

    override fun showAd(activity: Activity) {
        // Copied into a local so that the null check and the calls below use one reference, even
        // if requestAd replaces the field.
        val placement = placement

        // Showing needs both a placement and ready content; otherwise onAdNotReadyToShow is
        // reported and nothing is shown.
        if (placement != null && placement.isContentReady()) {
            Tapjoy.setActivity(activity)
            placement.showContent()
        } else {
            onAdNotReadyToShow()
        }
    }

    override fun onRequestSuccess(placement: TJPlacement?) {
        // No content available after a successful request means no fill
        if (this.placement?.isContentAvailable() != true) onAdFailedToLoad(3)
    }

    override fun onContentReady(placement: TJPlacement?) {
        onAdLoaded()
    }

    override fun onRequestFailure(placement: TJPlacement?, error: TJError?) {
        when {
            // Code 204 means no content, so it takes the same no-fill code 3 that onRequestSuccess
            // uses.
            error?.code == 204 -> onAdFailedToLoad(3)

            error != null -> onAdFailedToLoad(error.message, 0)

            else -> onAdFailedToLoad("Unknown Error", 0)
        }
    }

    override fun onClick(placement: TJPlacement?) {
        onAdClicked()
    }

    override fun onContentShow(placement: TJPlacement?) {
        onAdShown()
    }

    override fun onContentDismiss(placement: TJPlacement?) {
        onAdClosed()
    }

    override fun onPurchaseRequest(
        placement: TJPlacement?,
        request: TJActionRequest?,
        productId: String?
    ) {

    }

    override fun onRewardRequest(
        placement: TJPlacement?,
        request: TJActionRequest?,
        productId: String?,
        quantity: Int
    ) {

    }

    override fun onVideoStart(placement: TJPlacement?) {}

    /**
     * A video error during playback counts as a show failure, with Internal as the message when
     * Tapjoy gives none.
     */
    override fun onVideoError(placement: TJPlacement?, error: String?) {
        showFailed(error ?: "Internal")
    }

    override fun onVideoComplete(placement: TJPlacement?) {
        onAdCompleted()
    }

}
