package co.torvero.vida.sign.intro

import f.c.w0.g_2

/**
 * Adapts a Kotlin function to g_2; each accepted value is forwarded unchanged.
 */
internal class ValueConsumer<T>(private val function: (T) -> Unit) : g_2<T> {
    override fun accept(value: T) {
        function.invoke(value)
    }
}
