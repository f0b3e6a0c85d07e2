package co.torvero.vida.main.diagnosis

import io.reactivex.functions.Consumer

/**
 * Wraps a lambda as Consumer, discarding whatever it returns.
 */
private class Function1ConsumerC(private val function: (Any?) -> Any) :
    Consumer<Any> {
    override fun accept(value: Any?) {
        function.invoke(value)
    }
}
