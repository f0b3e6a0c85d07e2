/*
 * Adapts a Kotlin boolean lambda into an RxJava Predicate, returning its result for each value.
 */
package co.torvero.vida.paper

import io.reactivex.functions.Predicate

internal class FunctionPredicate<T : Any>(private val function: (T) -> Boolean) : Predicate<T> {
    @Throws(Exception::class)
    override fun test(p0: T) = function.invoke(p0)
}
