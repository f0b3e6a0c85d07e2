package common.core.util.collection

/**
 * Like String.safeSlice: the part within [range], cut at the end of the list.
 */
fun <T> List<T>.safeSlice(range: IntRange): List<T> =
    if (range.isEmpty() || range.first >= size) emptyList() else slice(range.first..minOf(range.last, size - 1))
