/*
 * Adapts a Kotlin function into an RxJava Consumer, discarding its return value.
 */
package co.torvero.vida.result

import io.reactivex.functions.Consumer

private class FunctionConsumer(private val transform: (Any?) -> Any?) : Consumer<Any?> {
    override fun accept(it: Any?) {
        transform(it)
    }
}
