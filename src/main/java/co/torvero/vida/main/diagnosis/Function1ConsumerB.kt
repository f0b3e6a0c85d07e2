package co.torvero.vida.main.diagnosis

import io.reactivex.functions.Consumer

/**
 * Wraps a lambda as Consumer; its return value is ignored.
 */
private class Function1ConsumerB(private val function: (Any?) -> Any) :
    Consumer<Any> {
    /**
     * Exceptions thrown by the lambda are not caught here.
     */
    override fun accept(value: Any?) {
        function.invoke(value)
    }
}
