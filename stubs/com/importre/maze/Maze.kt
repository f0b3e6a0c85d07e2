// Stand-in for the kotlin-maze library (com.importre.maze, not served by any registry): the loop
// that wires a MazeListener. Views post events (attach's streams, or event()); main() turns them
// into new models and navigations; each model becomes the current model of Sources and is
// rendered on the main thread, each navigation is handed to navigate(), each error to error().
package com.importre.maze

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

class Maze<Model>(initialModel: Model) {
    private val events = PublishSubject.create<Event>().toSerialized()
    // Outlives attachments: a view attached again renders the model it had.
    private val models = BehaviorSubject.createDefault(initialModel)
    private var attachment = CompositeDisposable()
    @Volatile private var finished = false

    /**
     * Runs [listener]'s main() against this maze, renders its models and follows its navigations
     * until [detach] or [finish]. [viewEvents] are subscribed last, so events they emit on
     * subscribe (e.g. a text field's current text) already reach main()'s streams. Call it on the
     * main thread; a previous attachment is detached first.
     */
    fun attach(listener: MazeListener<Model>, vararg viewEvents: Observable<out Event>) {
        if (finished) return
        detach()
        val run = CompositeDisposable()
        attachment = run
        val mainThread = AndroidSchedulers.mainThread()

        val sinks = listener.main(Sources(events, models))

        // The first render of an attachment gets the current model as both prev and curr.
        var rendered: Model? = null
        var hasRendered = false
        run.add(models.observeOn(mainThread).subscribe({ model ->
            val prev = if (hasRendered) rendered as Model else model
            rendered = model
            hasRendered = true
            listener.render(prev, model)
        }, { listener.error(it) }))

        run.add(sinks.model
            .doOnNext { models.onNext(it) }
            .ignoreElements()
            .observeOn(mainThread)
            .subscribe({}, { listener.error(it) }))

        run.add(sinks.navigation
            .observeOn(mainThread)
            .subscribe({ listener.navigate(it) }, { listener.error(it) }))

        run.add(Observable.merge(viewEvents.map { it.map<Event> { event -> event } })
            .subscribe({ events.onNext(it) }, { t ->
                run.add(mainThread.scheduleDirect { listener.error(t) })
            }))
    }

    /** Posts [event] to the attached component's Sources.event (dropped while none is attached). */
    fun event(event: Event) {
        if (!finished) events.onNext(event)
    }

    /** Stops rendering, navigating and listening to the views; [attach] can start again. */
    fun detach() {
        attachment.dispose()
    }

    /** Ends the maze for good: detaches, and later attach() and event() calls do nothing. */
    fun finish() {
        finished = true
        detach()
    }
}
