/*
 * Wraps a Kotlin lambda as an RxJava Predicate whose test returns its result.
 */
package co.torvero.vida.main

import io.reactivex.functions.Predicate

class ActionPredicate<T : Any>(
        private val function: (T) -> Boolean
) : Predicate<T> {
    override fun test(t: T) = function(t)
}
