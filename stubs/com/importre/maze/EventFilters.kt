// Stand-in for the kotlin-maze library (com.importre.maze, not served by any registry): picks the
// events of one kind and one view id out of Sources.event.
package com.importre.maze

import io.reactivex.Observable

private fun <E : Event> Observable<Event>.eventsOf(type: Class<E>, id: Int): Observable<E> =
    ofType(type).filter { it.id == id }

/** Clicks on the view [id]. */
fun Observable<Event>.clicks(id: Int): Observable<ClickEvent> =
    eventsOf(ClickEvent::class.java, id)

/** Position selections of the view [id]; read the position from [SelectionEvent.index]. */
fun Observable<Event>.selects(id: Int): Observable<SelectionEvent> =
    eventsOf(SelectionEvent::class.java, id)

/** Start requests posted with [id]. */
fun Observable<Event>.starts(id: Int): Observable<StartEvent> =
    eventsOf(StartEvent::class.java, id)

/** The new texts of the view [id]. */
fun Observable<Event>.textChanges(id: Int): Observable<CharSequence> =
    eventsOf(TextChangeEvent::class.java, id).map { it.text }

/** Item selections of the view [id]. */
fun itemSelects(events: Observable<Event>, id: Int): Observable<ItemSelectionEvent<*>> =
    events.ofType(ItemSelectionEvent::class.java).filter { it.id == id }
