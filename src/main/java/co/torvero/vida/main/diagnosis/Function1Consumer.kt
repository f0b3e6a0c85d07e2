package co.torvero.vida.main.diagnosis

import io.reactivex.functions.Consumer

/**
 * Wraps a lambda as Consumer so it can be passed where Consumer is expected.
 */
private class Function1Consumer(private val function: (Any?) -> Any) :
    Consumer<Any> {
    /**
     * The lambda's result is discarded, and any exception it throws propagates.
     */
    override fun accept(value: Any?) {
        function.invoke(value)
    }
}
