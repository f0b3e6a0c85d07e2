/*
 * Fills a bookmarked-word row with the word name and a "(part) meaning" line, and opens
 * WordsDefinitionsActivity for that word when the row is tapped.
 */
package co.torvero.vida.main.note

import android.view.View
import androidx.core.os.bundleOf
import co.torvero.vida.dictionary.WordsDefinitionsActivity
import co.torvero.vida.model.dictionary.BookmarkedWord
import co.torvero.vida.util.start
import co.torvero.vida.viewmodel.LayoutContainerViewHolder
import kotlinx.android.synthetic.main.layout_bookmarked_word.*

class BookmarkedWordViewHolder(override val containerView: View) : LayoutContainerViewHolder(containerView) {

    fun bind(test: BookmarkedWord) {
        tvTitle.text = test.wordName
        // For example, part "noun" and mean "a book" render as "(noun) a book".
        tvMeaning.text = "(${test.content.part}) ${test.content.mean}"

        containerView.setOnClickListener {
            // The lemma, not the displayed word name, is passed under the "word" key.
            start(containerView.context, WordsDefinitionsActivity::class, bundleOf(
                "word" to test.content.lemma
            ))
        }
    }
}
