/*
 * Holds one message text, which defaults to an empty string.
 */
package co.torvero.vida.model.dev

data class Message (val message: String = "")
