/*
 * Wraps a Kotlin lambda as an RxJava Consumer, calling it once per item.
 */
package co.torvero.vida.paper

import io.reactivex.functions.Consumer

internal class ItemConsumer<T : Any>(private val function: (T) -> Unit) : Consumer<T> {
    override fun accept(p0: T) {
        function.invoke(p0)
    }
}
