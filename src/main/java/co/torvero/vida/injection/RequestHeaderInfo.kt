/*
 * Holds the three values sent as the domain, platform and version request headers.
 */
package co.torvero.vida.injection

internal data class RequestHeaderInfo(
    val domain: String,
    val platform: String,
    val version: String)
