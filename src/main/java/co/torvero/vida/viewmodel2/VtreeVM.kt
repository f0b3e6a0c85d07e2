/*
 * Turns a vtree node into display items. Each top-level child becomes a Text, Table, Messages or
 * Empty item, held in paragraphs, which is built once when the object is constructed. Paragraph
 * chunk refs are filled from chunkMap, styled, and have matching blanks applied. Table cells each
 * get their own nested VtreeVM. Each message's name, text and time parts are rendered and paired
 * with how many chunk refs they contain.
 */
package co.torvero.vida.viewmodel2

import android.text.SpannableString
import android.text.TextUtils
import common.util.extensions.collections.cast
import co.torvero.vida.analytics.getAllChunkRef
import co.torvero.vida.model.vtree.Chunk
import co.torvero.vida.model.vtree.Node
import co.torvero.vida.viewmodel2.paperview.applyBlanks
import co.torvero.vida.viewmodel2.paperview.render
import co.torvero.vida.viewmodel2.paperview.setSpans

data class VtreeVM(
        private val chunkMap: HashMap<String, Chunk>,
        val vtree: Node,
        val blanks: List<BlankViewModel> = emptyList(),
        private val locale: String? = null,
        val type: String = ""
) {

    val paragraphs: List<VtreeItem> = buildParagraphs(vtree, blanks)

    private fun renderChunkRef(blanks: List<BlankViewModel>, chunkRef: Node.ChunkRef): SpannableString {
        val chunkId = chunkRef.chunkId
        val type = chunkRef.type

        // The chunk is found by its id as a string, and the text is picked by locale, or by the
        // ref's own type when no locale is set; a missing chunk or entry gives an empty string.
        val fetchChunkText = chunkMap[chunkId.toString()]?.get(this.locale ?: type) ?: ""
        val chunkText = setSpans(SpannableString(fetchChunkText), chunkRef)
        // A blank applies only when both its chunk id and its type match this ref.
        val relevantBlanks = blanks.filter { it.chunkRef.chunkId == chunkId && it.chunkRef.type == chunkRef.type }

        return applyBlanks(chunkText, relevantBlanks)
    }

    /**
     * Each count covers the refs found under the children of every node in that field, not the
     * field nodes themselves.
     */
    private fun countMessageChunks(message: Node.Message): Triple<Int, Int, Int> {
        val data = message.data
        val nameCount = data.name.flatMap { collectChunkRefs(it) }.count()
        val textCount = data.text.flatMap { collectChunkRefs(it) }.count()
        val timeCount  = data.time.flatMap { collectChunkRefs(it) }.count()

        return Triple(nameCount, textCount, timeCount)
    }

    private fun collectChunkRefs(node: Node): List<Node.ChunkRef> {
        val chunkRefList = mutableListOf<Node.ChunkRef>()
        getAllChunkRef(node.children, chunkRefList)
        return chunkRefList
    }

    val sounds = ArrayList<String>()

    /**
     * Walks the whole tree once, on first access, and counts only refs flagged isTextEn.
     */
    val chunkRefCount by lazy {
        val chunkRefList = mutableListOf<Node.ChunkRef>()
        getAllChunkRef(vtree.children, chunkRefList)
        return@lazy chunkRefList.filter { it.isTextEn }.count()
    }

    /**
     * Needs at least one chunk ref, since reduce has no starting value on an empty list. Example:
     * with a locale set, refs with ids 5, 5 and 7 render as chunk 5 followed by chunk 7.
     */
    private fun buildParagraph(paragraph: Node, blanks: List<BlankViewModel>): VtreeItem.Text =
            paragraph.children.filterIsInstance<Node.ChunkRef>()
                    .cast(Node.ChunkRef::class)
                    // With a locale set, each chunk is rendered only once
                    .let { chunkRefs -> if (locale != null) chunkRefs.distinctBy { it.chunkId } else chunkRefs }
                    .map {
                        renderChunkRef(blanks, it)
                    }.reduce<CharSequence, SpannableString> { acc, chunkRefText ->
                        return@reduce TextUtils.concat(acc, chunkRefText)
                    }.let {
                        VtreeItem.Text(it, paragraph)
                    }

    /**
     * Gives exactly one item per top-level child, in the same order, so the indexes of paragraphs
     * match those of vtree.children.
     */
    private fun buildParagraphs(root: Node, blanks: List<BlankViewModel>): List<VtreeItem> =
            root.children.flatMap {
                when (it) {
                    is Node.Paragraph ->
                        listOf(buildParagraph(it, blanks))
                    is Node.Table ->
                        listOf(buildTable(it))
                    is Node.Messages ->
                        listOf(buildMessages(it))
                    else -> listOf(VtreeItem.Empty(it))
                }
            }

    private fun buildTable(table: Node): VtreeItem.Table =
            table.children.filterIsInstance<Node.Cell>().cast(Node.Cell::class)
                    .map {
                        // Each cell gets a new VtreeVM that shares chunkMap but uses default
                        // blanks, locale and type.
                        VtreeVM(chunkMap, it)
                    }.let {
                        VtreeItem.Table(it, table)
                    }

    private fun buildMessages(messages: Node): VtreeItem.Messages =
            messages.children.filterIsInstance<Node.Message>().cast(Node.Message::class)
                    .map {
                        val (nameCount, textCount, timeCount) = countMessageChunks(it)

                        // Wrapping each field's node list in a Root lets render treat it as one
                        // tree.
                        val nameRendered = Node.Root(it.data.name).render(chunkMap)
                        val textRendered = Node.Root(it.data.text).render(chunkMap)
                        val timeRendered = Node.Root(it.data.time).render(chunkMap)

                        // Callers read these fixed keys, "name", "text" and "time", from each row.
                        return@map mapOf("name" to ChunkText.NameValue(nameRendered, nameCount),
                                "text" to ChunkText.TextValue(textRendered, textCount),
                                "time" to ChunkText.TimeValue(timeRendered, timeCount))
                    }.let {
                        VtreeItem.Messages(it, messages)
                    }

}
