/*
 * Bottom sheet that lists a word's full definitions from a WordDefinitionsResult and toggles its
 * bookmark. show empties the sheet, setDefinitions fills it once results arrive, and a bookmark
 * click flips the local flag and icon before reporting through bookmarkAction; bookmark can also
 * be called directly to set the icon. briefDefinition links the loaded word to the bookmark
 * button.
 */
package co.torvero.vida.view.widget

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import co.torvero.vida.model.dictionary.BriefDefinition
import co.torvero.vida.model.dictionary.WordDefinitions
import co.torvero.vida.model.dictionary.WordDefinitionsResult
import com.google.android.material.bottomsheet.BottomSheetDialog
import ooo.langoo.santatoeic.R

/**
 * Bottom sheet with every definition of a word and a bookmark toggle; [bookmarkAction] bookmarks
 * (true) or un-bookmarks (false) the word's brief definition.
 */
class WordDefinitionsDialog(
    context: Context,
    theme: Int,
    private val bookmarkAction: (BriefDefinition, Boolean) -> Boolean
) : BottomSheetDialog(context, theme) {

    private val view: View = LayoutInflater.from(context).inflate(R.layout.dialog_word_definitions, null)
    private val tvWord: TextView = view.findViewById(R.id.tvWord)
    private val ivBookmark: ImageView = view.findViewById(R.id.ivBookmark)
    private val definitions: LinearLayout = view.findViewById(R.id.definitions)

    /**
     * Null until setDefinitions runs and reset by show; while null, a bookmark click does nothing.
     */
    private var briefDefinition: BriefDefinition? = null
    private var bookmarked = false

    init {
        setContentView(view)
        ivBookmark.setOnClickListener {
            briefDefinition?.let {
                // The flag flips first, so bookmarkAction receives the new state: tapping an
                // unbookmarked word passes true.
                bookmark(!bookmarked)
                bookmarkAction(it, bookmarked)
            }
        }
    }

    /**
     * Clears the definitions of the previous word, so the sheet can show while they load.
     */
    override fun show() {
        briefDefinition = null
        tvWord.text = ""
        definitions.removeAllViews()
        super.show()
    }

    fun setDefinitions(result: WordDefinitionsResult) {
        briefDefinition = result.briefDefinition
        tvWord.text = result.briefDefinition.lemma
        // Clears views from any earlier call, so repeated results do not stack.
        definitions.removeAllViews()
        // Each item becomes one view in order: words and parts as bold headings, a meaning as one
        // text with its non-empty examples on following lines.
        result.getViewTypes().forEach { item ->
            definitions.addView(
                when (item) {
                    is WordDefinitions.Word -> textView(item.lemma, 20f, R.color.torvero_gray_900, true)
                    is WordDefinitions.Part -> textView(item.text, 13f, R.color.brand_600, true)
                    is WordDefinitions.Meaning -> textView(
                        listOf(item.meaning.fullText)
                            .plus(item.meaning.examples.map { it.fullText }.filter { it.isNotEmpty() })
                            .joinToString("\n"),
                        15f, R.color.torvero_gray_800, false
                    )
                    // Divider is matched by equality, as a single object; its height is one pixel,
                    // not dp.
                    WordDefinitions.Divider -> View(context).apply {
                        setBackgroundResource(R.color.torvero_gray_200)
                        layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1)
                    }
                }
            )
        }
    }

    /**
     * Only sets the flag and icon; bookmarkAction is not called.
     */
    fun bookmark(isBookmarked: Boolean) {
        bookmarked = isBookmarked
        ivBookmark.setImageResource(
            if (isBookmarked) R.drawable.ic_bookmark_filled_gray else R.drawable.ic_bookmark_line_black_24dp
        )
    }

    /**
     * color is a colour resource id resolved here; bold keeps the current typeface.
     */
    private fun textView(text: String, sp: Float, color: Int, bold: Boolean) = TextView(context).apply {
        this.text = text
        setTextSize(TypedValue.COMPLEX_UNIT_SP, sp)
        setTextColor(ContextCompat.getColor(context, color))
        if (bold) setTypeface(typeface, Typeface.BOLD)
        val padding = resources.getDimension(R.dimen.edge_padding_half).toInt()
        setPadding(0, padding, 0, padding)
    }
}
