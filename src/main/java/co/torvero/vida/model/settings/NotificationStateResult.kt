/*
 * Wraps one NotificationState in a required data field.
 */
package co.torvero.vida.model.settings

data class NotificationStateResult(val data: NotificationState)
