/*
 * Describes one numbered blank, reading begin and offset from its segment's data on each access.
 */
package co.torvero.vida.model.vtree

data class BlankData(
    val number: Int = -1,
    val text: String = "",
    val sentence: String = "",
    val segment: Node.Segment
) {
    val begin: Int
        get() = segment.data.begin

    val offset: Int
        get() = segment.data.offset
}
