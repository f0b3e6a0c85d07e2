/*
 * Result type that Gson fills from a response whose only field is the string data.
 */
package co.torvero.vida.model.notification

data class PostOneSignalIdResult(val data: String)
