/*
 * Each readSettings call parses the stored JSON anew and reads placement ids and a cross-mediation
 * network from it.
 */
package com.velvovik.mediation

import com.velvovik.mediation.bidding.BiddingUnit
import org.json.JSONObject

/**
 * Holds the network's settings as JSON text.
 */
class MediationInfo(val settings: String) {
    fun readSettings() = NetworkSettings(settings)
}

class NetworkSettings(json: String) : JSONObject(json) {
    /**
     * interId("Id") reads the key interId, and a missing key gives "".
     */
    fun interId(key: String): String = optString("inter$key")

    fun rewardId(key: String): String = optString("reward$key")

    fun crossMediation(info: MediationInfo): BiddingUnit? {
        val network = optString("crossMediation")
        return if (network.isEmpty()) null else BiddingUnit(network, info)
    }
}
