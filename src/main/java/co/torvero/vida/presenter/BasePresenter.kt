/*
 * Abstract presenter that holds a scheduler; subclasses define how a view of type V attaches and
 * detaches.
 */
package co.torvero.vida.presenter

import io.reactivex.Scheduler

abstract class BasePresenter<V> (
    protected val scheduler: Scheduler
) {

    abstract fun attach(view: V)
    abstract fun detach()
}
