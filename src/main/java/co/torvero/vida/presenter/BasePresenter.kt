package co.torvero.vida.presenter

import f.c.j0

/**
 * Subclasses use the scheduler given at construction; being a val, it is never replaced.
 */
abstract class BasePresenter<V> (
    protected val scheduler: j0
) {

    abstract fun attach(view: V)
    abstract fun detach()
}
