// A plain stand-in for the Tapjoy ad SDK: any non-empty key connects, and content is served at once.
package com.tapjoy

import android.app.Activity
import android.content.Context
import java.util.Hashtable

object Tapjoy {
    private var connected = false
    private val privacyPolicy = TJPrivacyPolicy()
    var connectFlags = Hashtable<String, String>()
        private set

    fun getVersion() = "13.1.2"

    fun isConnected() = connected

    /**
     * In this stub, any non-empty key connects at once and the listener is called before
     * returning. The real Tapjoy SDK connects over the network and reports to the listener later.
     */
    fun connect(context: Context, sdkKey: String, flags: Hashtable<String, String>, listener: TJConnectListener) {
        connectFlags = flags
        connected = sdkKey.isNotEmpty()
        if (connected) listener.onConnectSuccess() else listener.onConnectFailure()
    }

    fun setActivity(activity: Activity?) {}

    fun setDebugEnabled(enable: Boolean) {}

    fun getPrivacyPolicy() = privacyPolicy

    fun getPlacement(name: String, listener: TJPlacementListener) =
        if (name.isEmpty()) null else TJPlacement(listener)
}

class TJPrivacyPolicy {
    var subject = TJStatus.UNKNOWN
    var consent = TJStatus.UNKNOWN
    var belowAge = TJStatus.UNKNOWN
    var usPrivacy = ""

    fun setSubjectToGDPR(status: TJStatus) { subject = status }

    fun setUserConsent(status: TJStatus) { consent = status }

    fun setBelowConsentAge(status: TJStatus) { belowAge = status }

    fun setUSPrivacy(privacy: String) { usPrivacy = privacy }
}

enum class TJStatus { TRUE, FALSE, UNKNOWN }

object TapjoyLog {
    fun setDebugEnabled(enable: Boolean) {}
}

class TJError(val code: Int, val message: String)

interface TJActionRequest

class TJAdUnitActivity : Activity()

class TJPlacement(private val listener: TJPlacementListener) {
    private var videoListener: TJPlacementVideoListener? = null
    private var content = false

    fun setVideoListener(listener: TJPlacementVideoListener) { videoListener = listener }

    /**
     * This stub reports success and readiness immediately, unlike the real SDK, which fetches
     * content over the network first.
     */
    fun requestContent() {
        content = true
        listener.onRequestSuccess(this)
        listener.onContentReady(this)
    }

    fun isContentAvailable() = content

    fun isContentReady() = content

    fun showContent() {
        content = false
        listener.onContentShow(this)
        videoListener?.onVideoStart(this)
        videoListener?.onVideoComplete(this)
        listener.onContentDismiss(this)
    }
}

interface TJConnectListener {
    fun onConnectSuccess()
    fun onConnectFailure()
}

interface TJPlacementListener {
    fun onRequestSuccess(placement: TJPlacement?)
    fun onRequestFailure(placement: TJPlacement?, error: TJError?)
    fun onContentReady(placement: TJPlacement?)
    fun onContentShow(placement: TJPlacement?)
    fun onContentDismiss(placement: TJPlacement?)
    fun onClick(placement: TJPlacement?)
    fun onPurchaseRequest(placement: TJPlacement?, request: TJActionRequest?, productId: String?)
    fun onRewardRequest(placement: TJPlacement?, request: TJActionRequest?, productId: String?, quantity: Int)
}

interface TJPlacementVideoListener {
    fun onVideoStart(placement: TJPlacement?)
    fun onVideoError(placement: TJPlacement?, error: String?)
    fun onVideoComplete(placement: TJPlacement?)
}
