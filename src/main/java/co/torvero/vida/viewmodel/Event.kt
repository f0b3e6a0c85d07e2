/*
 * Wraps content so that call runs its action at most once until pass rearms it; peek reads the
 * content either way.
 */
package co.torvero.vida.viewmodel

data class Event<out T>(val content: T) {

    private var handled = false

    fun call(action: Event<T>.(T) -> Unit) {
        if (handled) return
        handled = true
        action(content)
    }

    val hasBeenHandled: Boolean get() = handled

    fun pass() {
        handled = false
    }

    fun peek() = content
}
