// Stand-in for the kotlin-maze library (com.importre.maze, not served by any registry): the events
// that views post into a Maze. Each event carries the id of the view (or request) it came from.
package com.importre.maze

interface Event {
    val id: Int
}

/** A click on the view [id]. */
data class ClickEvent(override val id: Int) : Event

/** The view [id] (e.g. a spinner) selected the position [index]. */
data class SelectionEvent(override val id: Int, val index: Int) : Event

/** The view [id] selected [item], found at [index]. */
data class ItemSelectionEvent<T>(override val id: Int, val index: Int, val item: T) : Event

/** The text of the view [id] changed to [text]. */
data class TextChangeEvent(override val id: Int, val text: CharSequence) : Event

/** A start request [id], posted by the component (e.g. the first load of a screen). */
data class StartEvent(override val id: Int) : Event
