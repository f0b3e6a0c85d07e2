/*
 * Builds Android view trees for a paper's paragraphs from a VtreeVM. Text items become TextViews
 * or images, tables become TableLayouts inside horizontal scrollers, and message items become
 * inflated name/text/time rows. Sentence analyses come from one shared list in paragraph order:
 * getFilteredAnalysis and createMessageLayout remove entries from its front, while table rows read
 * slices by offset. A TextView whose analyses are available is made selectable and gets a
 * DictionaryActionModeCallback carrying the popup listener. Table cells are built by calling
 * toView recursively on each cell's model.
 */
package co.torvero.vida.paperview

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import androidx.core.content.ContextCompat
import core.util.collection.ext.isOneOrMore
import core.util.collection.ext.isSingle
import co.torvero.vida.model.dictionary.SentenceAnalysis
import co.torvero.vida.model.dictionary.isAvailable
import co.torvero.vida.model.etc.PaperModel
import co.torvero.vida.model.vtree.Node
import co.torvero.vida.model.vtree.TableAttrs
import co.torvero.vida.paper.WordPopupListener
import co.torvero.vida.util.applyFont
import co.torvero.vida.util.find
import co.torvero.vida.util.cellPadding
import co.torvero.vida.view.widget.DictionaryActionModeCallback
import co.torvero.vida.viewmodel2.VtreeItem
import co.torvero.vida.viewmodel2.VtreeItem.Messages as MessagesItem
import co.torvero.vida.viewmodel2.VtreeItem.Table as TableItem
import co.torvero.vida.viewmodel2.VtreeItem.Text as TextItem
import co.torvero.vida.viewmodel2.VtreeVM as VtreeViewModel
import co.torvero.vida.viewmodel2.nodeAsTable
import co.torvero.vida.analytics.getAllChunkRef
import com.squareup.picasso.Picasso
import ooo.langoo.santatoeic.R

/**
 * Removes from the front of passagesAnalyses the entries that belong to one paragraph and returns
 * them, so calling it once per paragraph in order gives each paragraph its own analyses. A text
 * item takes one entry only when its first child is a ChunkRef with isTextEn. A table takes one
 * entry per chunk reference gathered from its children, and a messages item takes
 * messageChunkRefCount entries. For example, a table with 3 chunk references and a list of 5 gets
 * the first 3, leaving 2 for the next paragraph.
 */
fun getFilteredAnalysis(vm: VtreeItem,
                        passagesAnalyses: MutableList<List<SentenceAnalysis>>): ArrayList<List<SentenceAnalysis>> =
        if (passagesAnalyses.isEmpty()) {
            arrayListOf()
        } else {
            val chunkRefs = arrayListOf<Node.ChunkRef>()
            getAllChunkRef(vm.node.children, chunkRefs)

            // If the list runs short, the result is empty, but any entries removed before the
            // exception stay removed from the shared list.
            try {
                if (vm is TextItem) {
                    if ((vm.node.children.firstOrNull() as? Node.ChunkRef)?.isTextEn == true) {
                        arrayListOf(passagesAnalyses.removeAt(0))
                    } else {
                        arrayListOf()
                    }
                } else if (vm is TableItem) {
                    when {
                        // A single reference and several references both remove one entry per
                        // reference; only zero references take nothing.
                        chunkRefs.isSingle() -> arrayListOf(passagesAnalyses.removeAt(0))
                        chunkRefs.isOneOrMore() -> arrayListOf<List<SentenceAnalysis>>().apply {
                            chunkRefs.forEach { _ ->
                                add(passagesAnalyses.removeAt(0))
                            }
                        }
                        else -> arrayListOf()
                    }
                } else if (vm is MessagesItem) {
                    arrayListOf<List<SentenceAnalysis>>().apply {
                        for (i in 0 until vm.messageChunkRefCount) {
                            add(passagesAnalyses.removeAt(0))
                        }
                    }
                } else {
                    arrayListOf()
                }
            } catch (e: IndexOutOfBoundsException) {
                arrayListOf()
            }
        }

fun VtreeViewModel.toView(context: Context, isAnswer: Boolean = false,
                          passagesAnalyses: List<List<SentenceAnalysis>> = emptyList(),
                          type: PaperModel.Type = PaperModel.Type.NONE,
                          popupListener: WordPopupListener? = null): LinearLayout {
    // Copying leaves the caller's list untouched, and getFilteredAnalysis consumes this copy as
    // paragraphs are visited.
    val mutablePassagesAnalyses = passagesAnalyses.toMutableList()

    return LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL

        // Paragraphs must be visited in order, since each call to getFilteredAnalysis takes
        // entries from the front of the shared copy.
        paragraphs.forEach { vm ->
            val filteredPassageAnalyses = getFilteredAnalysis(vm, mutablePassagesAnalyses)

            val view = when (vm) {
                is TextItem -> {
                    // A text paragraph uses only the first filtered entry; for sound paragraphs
                    // this returns null.
                    this@toView.createParagraphView(context, vm, isAnswer,
                            filteredPassageAnalyses.firstOrNull() ?: emptyList(), type, popupListener)
                }
                is TableItem -> {
                    // The table receives all of its entries at once, and createTableRow splits
                    // them among the cells by offset.
                    scrollableTableLayout(context,
                            createTableLayout(context, vm, isAnswer, filteredPassageAnalyses, popupListener))
                }
                is MessagesItem -> {
                    createMessageLayout(context, vm, isAnswer, filteredPassageAnalyses, type, popupListener)
                }
                else -> emptyView(context)
            }

            // Sound paragraphs have no view of their own
            if (view != null) {
                addView(view)
            }
        }
    }.apply {
        // applyFont runs on the finished layout, after every paragraph view has been added.
        context.applyFont(this)
    }
}

/**
 * Placeholder for paragraph types that have no dedicated builder.
 */
private fun emptyView(context: Context) = View(context)

/**
 * Inflates one layout_message row per map in messagesItem.rows, with message_divider drawn only
 * between rows. Within each row the name, text and time fields each take getChunksCount() entries
 * from the front of passageAnalyses, in that order, so reordering these blocks would hand analyses
 * to the wrong field. A missing key or a count of 0 takes nothing, because 1..0 is an empty range.
 */
private fun createMessageLayout(context: Context, messagesItem: MessagesItem, isAnswer: Boolean,
                                passageAnalyses: ArrayList<List<SentenceAnalysis>>, type: PaperModel.Type,
                                popupListener: WordPopupListener?): LinearLayout {
    val inflater = LayoutInflater.from(context)
    val divider = ContextCompat.getDrawable(context, R.drawable.message_divider)
    val textColor = contentColor(context, isAnswer)
    // 4dp converted to pixels and later added as extra line spacing.
    val lineSpacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4.0f, context.resources.displayMetrics)

    return LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
        dividerDrawable = divider

        messagesItem.rows.forEach { map ->
            val view = inflater.inflate(R.layout.layout_message, this, false).apply {
                find<TextView>(R.id.name)?.apply {
                    updateWith(map["name"]?.text, lineSpacing, textColor)

                    val childsPA = map["name"]?.run {
                        var arr = arrayListOf<List<SentenceAnalysis>>()

                        for (i in 1..getChunksCount()) {
                            // A short list yields an empty entry for each missing chunk instead of
                            // failing the row.
                            arr.add(try {
                                passageAnalyses.removeAt(0)
                            } catch (e: IndexOutOfBoundsException) {
                                emptyList()
                            })
                        }

                        // The per-chunk lists are merged into one list for this field's selection
                        // callback.
                        arr.flatten()
                    } ?: emptyList()

                    if (childsPA.isAvailable()) {
                        setTextIsSelectable(true)
                        customSelectionActionModeCallback = DictionaryActionModeCallback(
                                this@apply, childsPA, type, isAnswer, popupListener)
                    }
                }

                find<TextView>(R.id.text)?.apply {
                    updateWith(map["text"]?.text, lineSpacing, textColor)
                    // The message body is made clickable and long-clickable whether or not it
                    // receives analyses.
                    isClickable = true
                    isLongClickable = true

                    val childsPA = map["text"]?.run {
                        var arr = arrayListOf<List<SentenceAnalysis>>()

                        for (i in 1..getChunksCount()) {
                            arr.add(try {
                                passageAnalyses.removeAt(0)
                            } catch (e: IndexOutOfBoundsException) {
                                emptyList()
                            })
                        }

                        arr.flatten()
                    } ?: emptyList()

                    if (childsPA.isAvailable()) {
                        setTextIsSelectable(true)
                        customSelectionActionModeCallback = DictionaryActionModeCallback(
                                this@apply, childsPA, type, isAnswer, popupListener)
                    }
                }

                find<TextView>(R.id.time)?.apply {
                    updateWith(map["time"]?.text, lineSpacing, textColor)

                    val childsPA = map["time"]?.run {
                        var arr = arrayListOf<List<SentenceAnalysis>>()

                        for (i in 1..getChunksCount()) {
                            arr.add(try {
                                passageAnalyses.removeAt(0)
                            } catch (e: IndexOutOfBoundsException) {
                                emptyList()
                            })
                        }

                        arr.flatten()
                    } ?: emptyList()

                    // Unlike name and text, this field is checked with isNotEmpty rather than
                    // isAvailable.
                    if (childsPA.isNotEmpty()) {
                        setTextIsSelectable(true)
                        customSelectionActionModeCallback = DictionaryActionModeCallback(
                                this@apply, childsPA, type, isAnswer, popupListener)
                    }
                }
            }

            addView(view)
        }
    }
}

/**
 * Shared styling for message fields: the given text and color, 15sp size, and extra spacing added
 * with a multiplier of 1.
 */
private fun TextView.updateWith(text: CharSequence?, lineSpacing: Float, textColor: Int) {
    setText(text)
    setLineSpacing(lineSpacing, 1f)
    setTextColor(textColor)
    setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
}

/**
 * Builds one TableRow for each of tableAttrs.numRows rows, with every column stretched to share
 * the width. The border drawable is set on the table only when hasBorder is true.
 */
private fun createTableLayout(context: Context, tableItem: TableItem, isAnswer: Boolean,
                              passageAnalyses: ArrayList<List<SentenceAnalysis>>,
                              popupListener: WordPopupListener?): TableLayout {
    return TableLayout(context).apply {
        val tableNode = tableItem.nodeAsTable
        val tableAttrs = tableNode.tableAttrs

        isStretchAllColumns = true

        if (tableAttrs.hasBorder) {
            setBackgroundResource(R.drawable.table_border)
        }

        (0 until tableAttrs.numRows)
                .map { createTableRow(context, tableAttrs, tableItem.cells, it, tableAttrs.numCols, isAnswer, passageAnalyses, popupListener) }
                .forEach { addView(it) }
    }
}

/**
 * Builds one row of numCols cells, taking each cell from cells by row-major index.
 */
private fun createTableRow(context: Context, tableAttrs: TableAttrs,
                           cells: List<VtreeViewModel>, row: Int, numCols: Int, isAnswer: Boolean,
                           passageAnalyses: ArrayList<List<SentenceAnalysis>>,
                           popupListener: WordPopupListener?): TableRow {
    return TableRow(context).apply {
        (0 until numCols)
                .map { col ->
                    val index = row * tableAttrs.numCols + col
                    // For example, with 3 columns, row 1 column 2 reads cells[5].
                    val number = cells.get(index)
                    val numberChunksCount = number.chunkRefCount
                    // The analyses of this cell follow those of all preceding cells
                    val begin = (0 until index).map { cells.get(it).chunkRefCount }.sum()
                    // The table reads by offset instead of removing entries, so every cell sees
                    // the same list. The slice length comes from the cell's chunk reference count. An
                    // out-of-range slice, or an empty list, gives an empty list for the cell.
                    val cellPassageAnalyses = passageAnalyses.takeIf { it.isNotEmpty() }?.let {
                        try {
                            // Copies the slice so the cell owns its list. For example, chunk
                            // counts 1, 0, 2 give the third cell begin 1 and entries [1, 3).
                            ArrayList(it.subList(begin, numberChunksCount.plus(begin)))
                        } catch (e: IndexOutOfBoundsException) {
                            arrayListOf<List<SentenceAnalysis>>()
                        }
                    } ?: arrayListOf()

                    createCellLayout(context, tableAttrs, number, col, isAnswer, cellPassageAnalyses,
                            popupListener)
                }
                .forEach { addView(it) }
    }
}

/**
 * Renders a cell by calling toView recursively on its model with only that cell's analyses. It
 * then sets padding from cellPadding and vertical centering, and uses TableRow.LayoutParams(col)
 * so the cell sits in column col and fills its slot. Cell borders are added only when the table
 * has a border.
 */
private fun createCellLayout(context: Context, tableAttrs: TableAttrs,
                             number: VtreeViewModel, col: Int, isAnswer: Boolean,
                             cellPassageAnalyses: ArrayList<List<SentenceAnalysis>>,
                             popupListener: WordPopupListener?): LinearLayout {
    return number.toView(context, isAnswer, cellPassageAnalyses, popupListener = popupListener).apply {
        if (tableAttrs.hasBorder) {
            setBackgroundResource(R.drawable.cell_border)
        }

        val padding = context.cellPadding.toInt()
        setPadding(padding, padding, padding, padding)
        gravity = Gravity.CENTER_VERTICAL
        layoutParams = TableRow.LayoutParams(col).apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.MATCH_PARENT
        }
    }
}

/**
 * Wraps a table so a table wider than the screen scrolls sideways. Scrollbar fading is off so the
 * bar stays visible, and child content may draw into the padding.
 */
fun scrollableTableLayout(context: Context, view: TableLayout): HorizontalScrollView = HorizontalScrollView(context).apply {
    setClipToPadding(false)
    isScrollbarFadingEnabled = false
    addView(view)
}

/**
 * When the paragraph's only child is a ChunkRef whose type starts with image_, this returns an
 * ImageView. When the type starts with sound_, it records the text as a sound and returns null.
 * Every other case, including paragraphs with several children, falls back to a styled TextView.
 */
private fun VtreeViewModel.createParagraphView(context: Context, textItem: TextItem, isAnswer: Boolean,
                                               passageAnalyses: List<SentenceAnalysis>,
                                               type: PaperModel.Type, popupListener: WordPopupListener?): View? {
    val singleChunkRefNode = if (textItem.node.children.size == 1) {
        val childNode = textItem.node.children[0]
        if (childNode is Node.ChunkRef) childNode else null
    } else {
        null
    }

    val createdView = if (singleChunkRefNode != null) {
        val typeString = singleChunkRefNode.type

        if (typeString.startsWith("image_")) {
            // The paragraph text serves as the image location. Picasso loads it asynchronously
            // into the view, and the minimum height reserves chart_height space before the image
            // arrives.
            Picasso
                    .with(context)
                    .load(textItem.text.toString())
                    .run {
                        val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT)
                        val imageView = ImageView(context).apply {
                            minimumHeight = context.resources.getDimension(R.dimen.chart_height).toInt()
                            layoutParams = lp
                        }
                        into(imageView)
                        imageView
                    }
        } else if (typeString.startsWith("sound_")) {
            // Returning here skips the TextView fallback, so toView adds no view for this
            // paragraph.
            sounds.add(textItem.text.toString())
            return null
        } else {
            null
        }
    } else {
        null
    }

    if (createdView != null) {
        return createdView
    }

    val textColor = contentColor(context, isAnswer)

    return TextView(context).apply {
        text = textItem.text
        setTextColor(textColor)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)

        val lineSpacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4.0f, context.resources.displayMetrics)
        setLineSpacing(lineSpacing, 1f)

        // Paragraph nodes may carry their own gravity; other nodes, or a missing style, align to
        // start.
        gravity = (textItem.node as? Node.Paragraph)?.style?.gravity ?: Gravity.START

        // Selection with the dictionary callback is enabled only when the analyses are available.
        val pa = if (passageAnalyses.isAvailable()) passageAnalyses else null

        if (pa != null) {
            setTextIsSelectable(true)
            customSelectionActionModeCallback = DictionaryActionModeCallback(
                    this, pa, type, isAnswer, popupListener)
        }
    }
}

/**
 * Text color for content: torvero_gray_200 for answers and torvero_gray_800 otherwise.
 */
fun contentColor(context: Context, isAnswer: Boolean = false): Int {
    return ContextCompat.getColor(context, when (isAnswer) {
        true -> R.color.torvero_gray_200
        else -> R.color.torvero_gray_800
    })
}
