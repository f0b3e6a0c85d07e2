package core.util.collection.ext

fun <T> Collection<T>.isSingle(): Boolean = size == 1

fun <T> Collection<T>.isOneOrMore(): Boolean = size >= 1

/**
 * Replaces the whole content with [elements].
 */
fun <T> MutableCollection<T>.setAll(elements: Collection<T>) {
    clear()
    addAll(elements)
}
