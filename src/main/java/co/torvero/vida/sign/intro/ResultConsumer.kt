package co.torvero.vida.sign.intro

import f.c.w0.g_2

/**
 * Adapts a Kotlin function to g_2; each accepted value is forwarded unchanged.
 */
internal class ResultConsumer<Result>(private val function: (Result) -> Unit) : g_2<Result> {
    override fun accept(value: Result) {
        function.invoke(value)
    }
}
