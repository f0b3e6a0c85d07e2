package co.torvero.vida.main.diagnosis

import f.c.w0.g_2

/**
 * Wraps a lambda as g_2 so it can be passed where g_2 is expected.
 */
private class Function1Consumer(private val function: (Any?) -> Any) :
    g_2<Any> {
    /**
     * The lambda's result is discarded, and any exception it throws propagates.
     */
    override fun accept(value: Any?) {
        function.invoke(value)
    }
}
