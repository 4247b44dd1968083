// A plain stand-in for the ads SDK's network registry and ad size type.
package com.cleversolutions.ads

object AdNetwork {
    /**
     * A network is active when its adapter is on the class path.
     */
    fun isActiveNetwork(name: String) = try {
        Class.forName("com.velvovik.adapters.${name}Adapter")
        true
    } catch (e: ClassNotFoundException) {
        false
    }
}

class AdSize
