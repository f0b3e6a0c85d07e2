package co.torvero.vida.sign.intro

import io.reactivex.functions.Consumer

/**
 * Adapts a Kotlin function to Consumer; each accepted value is forwarded unchanged.
 */
internal class ResultConsumer<Result>(private val function: (Result) -> Unit) : Consumer<Result> {
    override fun accept(value: Result) {
        function.invoke(value)
    }
}
