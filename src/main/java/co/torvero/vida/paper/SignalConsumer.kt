/*
 * Wraps a Kotlin lambda as an RxJava Consumer, forwarding each emitted signal.
 */
package co.torvero.vida.paper

import io.reactivex.functions.Consumer

internal class SignalConsumer<T : Any>(private val function: (T) -> Unit) : Consumer<T> {
    override fun accept(p0: T) {
        function.invoke(p0)
    }
}
