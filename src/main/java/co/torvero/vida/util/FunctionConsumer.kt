package co.torvero.vida.util

import io.reactivex.functions.Consumer

/**
 * Adapts a Kotlin function to an Rx consumer.
 */
private class FunctionConsumer<T>(private val action: (T) -> Unit): Consumer<T> {
    /**
     * Each item goes straight to the function, and its exceptions propagate unchanged.
     */
    override fun accept(t: T) {
        action.invoke(t)
    }
}
