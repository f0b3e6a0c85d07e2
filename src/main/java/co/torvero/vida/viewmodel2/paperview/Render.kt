package co.torvero.vida.viewmodel2.paperview

import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import co.torvero.vida.model.vtree.Chunk
import co.torvero.vida.model.vtree.Node
import co.torvero.vida.paperview.setStyles
import co.torvero.vida.viewmodel2.BlankViewModel
import co.torvero.vida.viewmodel2.ChunkRef

/**
 * Styles the text with the segments under chunkRef, whose ranges are relative to the chunk text.
 * The same object is returned.
 */
fun setSpans(text: SpannableString, chunkRef: Node.ChunkRef): SpannableString {
    chunkRef.children.filterIsInstance<Node.Segment>().forEach { text.setStyles(it.data) }
    return text
}

/**
 * Blanks are applied in list order. Pack.getBlanks sorts them from the last one in the text to the
 * first, so changing one never moves the range of those still to come. On the question paper
 * (hide) the blank's text is replaced by its number padded with eight spaces on each side;
 * otherwise "n) " goes before the text. Either way the blank is underlined in its colour and
 * marked with a ChunkRef span carrying its number.
 */
fun applyBlanks(text: SpannableString, blanks: List<BlankViewModel>): SpannableString {
    if (blanks.isEmpty()) return text
    val builder = SpannableStringBuilder(text)
    blanks.forEach { blank ->
        // A blank without a segment covers the whole chunk text.
        val data = (blank.chunkRef.children.firstOrNull() as? Node.Segment)?.data
        val end = (data?.end ?: builder.length).coerceAtMost(builder.length)
        val begin = (data?.begin ?: 0).coerceAtMost(end)
        val number = blank.number.toString()
        val length = if (blank.hide) {
            val padded = "        $number        "
            builder.replace(begin, end, padded)
            padded.length
        } else {
            val prefix = "$number) "
            builder.insert(begin, prefix)
            prefix.length + end - begin
        }
        listOf(ForegroundColorSpan(blank.color), UnderlineSpan(), ChunkRef(blank.number)).forEach {
            builder.setSpan(it, begin, begin + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
    return SpannableString(builder)
}

/**
 * Renders the chunk references under the node, each by its own type and with its segment styles,
 * one paragraph a line. A missing chunk renders as an empty string.
 */
fun Node.render(chunkMap: Map<String, Chunk>): CharSequence =
        SpannableStringBuilder().also { builder ->
            chunkRefLines(this).forEachIndexed { index, refs ->
                if (index > 0) builder.append("\n")
                refs.forEach { builder.append(setSpans(SpannableString(chunkMap[it.chunkId.toString()]?.get(it.type) ?: ""), it)) }
            }
        }

/**
 * The plain text under the node for one chunk key ("text_en", "text_kr", "sound_en"…), one
 * paragraph a line. Each chunk is read once, and chunks without a value for the key add nothing.
 */
fun Node.toText(chunkMap: Map<String, Chunk>, key: String): String {
    val read = hashSetOf<Int>()
    return chunkRefLines(this).map { refs ->
        refs.filter { read.add(it.chunkId) }.joinToString("") { chunkMap[it.chunkId.toString()]?.get(key) ?: "" }
    }.filter { it.isNotEmpty() }.joinToString("\n")
}

fun chunkText(node: Node, chunkMap: Map<String, Chunk>, key: String): String = node.toText(chunkMap, key)

/**
 * The chunk references under the node in document order, grouped by the node that holds them (one
 * group a paragraph). Segments are not searched, and a message is searched through its row.
 */
private fun chunkRefLines(node: Node): List<List<Node.ChunkRef>> = when {
    node is Node.ChunkRef -> listOf(listOf(node))
    node is Node.Message -> node.data.getRow().flatMap { chunkRefLines(it) }
    node.children.any { it is Node.ChunkRef } -> listOf(node.children.filterIsInstance<Node.ChunkRef>())
    else -> node.children.flatMap { chunkRefLines(it) }
}
