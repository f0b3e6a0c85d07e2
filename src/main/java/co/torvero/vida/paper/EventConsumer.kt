/*
 * Adapts a Kotlin lambda into an RxJava Consumer that forwards each value.
 */
package co.torvero.vida.paper

import io.reactivex.functions.Consumer

internal class EventConsumer<T : Any>(private val function: (T) -> Unit) : Consumer<T> {
    override fun accept(p0: T) {
        function.invoke(p0)
    }
}
