package co.torvero.vida.util

import f.c.w0.g_2

/**
 * Adapts a Kotlin function to an Rx consumer.
 */
private class FunctionConsumer<T>(private val action: (T) -> Unit): g_2<T> {
    /**
     * Each item goes straight to the function, and its exceptions propagate unchanged.
     */
    override fun accept(t: T) {
        action.invoke(t)
    }
}
