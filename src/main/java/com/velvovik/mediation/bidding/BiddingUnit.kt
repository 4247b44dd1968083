/*
 * Pairs a cross-mediation network name with the settings it came from.
 */
package com.velvovik.mediation.bidding

import com.velvovik.mediation.MediationInfo

class BiddingUnit(val network: String, val info: MediationInfo)
