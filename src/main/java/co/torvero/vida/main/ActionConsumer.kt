/*
 * Wraps a Kotlin lambda as an RxJava Consumer, calling it per item.
 */
package co.torvero.vida.main

import io.reactivex.functions.Consumer

class ActionConsumer<T : Any>(
        private val function: (T) -> Unit
) : Consumer<T> {
    override fun accept(t: T) {
        function(t)
    }
}
