package co.torvero.vida.consumption

import io.reactivex.functions.Consumer

/**
 * Adapts a Kotlin lambda to Consumer; each accept call passes its argument straight to the callback.
 */
internal class FunctionConsumer<T: Any>(private val callback: (T) -> Unit) : Consumer<T> {
    override fun accept(t: T) {
        callback.invoke(t)
    }
}
