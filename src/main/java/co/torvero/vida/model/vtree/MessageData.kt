/*
 * Groups name, text and time paragraphs, and getRow joins them in that order into one row.
 */
package co.torvero.vida.model.vtree

data class MessageData(
    val name: List<Node.Paragraph> = emptyList(),
    val text: List<Node.Paragraph> = emptyList(),
    val time: List<Node.Paragraph> = emptyList()
) {
    fun getRow(): List<Node.Paragraph> {
        return name + text + time
    }
}
