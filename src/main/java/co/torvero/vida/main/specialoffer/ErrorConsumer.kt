/*
 * Adapts a Kotlin function to RxJava's Consumer, passing each throwable through.
 */
package co.torvero.vida.main.specialoffer

import io.reactivex.functions.Consumer

internal class ErrorConsumer(
    private val function: (Throwable) -> Unit
) : Consumer<Throwable> {

    override fun accept(t: Throwable) {
        function(t)
    }
}
