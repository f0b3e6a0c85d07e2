package co.torvero.vida.sign.intro

import io.reactivex.functions.Consumer

/**
 * Adapts a Kotlin function to Consumer; each accepted value is forwarded unchanged.
 */
internal class ValueConsumer<T>(private val function: (T) -> Unit) : Consumer<T> {
    override fun accept(value: T) {
        function.invoke(value)
    }
}
