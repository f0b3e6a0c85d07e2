/*
 * Wraps a Message as its data field, defaulting to an empty Message.
 */
package co.torvero.vida.model.dev

data class ResetWelcomeEventResult(val data: Message = Message())
