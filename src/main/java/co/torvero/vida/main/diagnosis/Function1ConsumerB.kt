package co.torvero.vida.main.diagnosis

import f.c.w0.g_2

/**
 * Wraps a lambda as g_2; its return value is ignored.
 */
private class Function1ConsumerB(private val function: (Any?) -> Any) :
    g_2<Any> {
    /**
     * Exceptions thrown by the lambda are not caught here.
     */
    override fun accept(value: Any?) {
        function.invoke(value)
    }
}
