/*
 * Records whether an ad ID is registered, defaulting to false and empty.
 */
package co.torvero.vida.model.etc

data class AdIdState(
    val isRegistered: Boolean = false,
    val adId: String = ""
)
