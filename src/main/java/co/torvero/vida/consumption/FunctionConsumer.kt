package co.torvero.vida.consumption

import f.c.w0.g_2

/**
 * Adapts a Kotlin lambda to g_2; each accept call passes its argument straight to the callback.
 */
internal class FunctionConsumer<T: Any>(private val callback: (T) -> Unit) : g_2<T> {
    override fun accept(t: T) {
        callback.invoke(t)
    }
}
