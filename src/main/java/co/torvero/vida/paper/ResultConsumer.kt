/*
 * Adapts a Kotlin lambda into an RxJava Consumer; unlike the other consumers here, T may be
 * nullable.
 */
package co.torvero.vida.paper

import io.reactivex.functions.Consumer

internal class ResultConsumer<T>(private val function: (T) -> Unit) : Consumer<T> {
    override fun accept(t: T) {
        function.invoke(t)
    }
}
