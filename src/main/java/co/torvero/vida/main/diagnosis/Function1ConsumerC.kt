package co.torvero.vida.main.diagnosis

import f.c.w0.g_2

/**
 * Wraps a lambda as g_2, discarding whatever it returns.
 */
private class Function1ConsumerC(private val function: (Any?) -> Any) :
    g_2<Any> {
    override fun accept(value: Any?) {
        function.invoke(value)
    }
}
