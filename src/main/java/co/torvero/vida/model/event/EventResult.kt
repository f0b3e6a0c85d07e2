/*
 * Wraps the event list read from the data key, with no meta.
 */
package co.torvero.vida.model.event

data class EventResult (
    val data: List<Event>
)
