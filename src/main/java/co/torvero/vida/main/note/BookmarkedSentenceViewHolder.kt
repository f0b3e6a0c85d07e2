/*
 * Binds one bookmarked sentence row: the English text always, the second text line only when the
 * item reports having one, and a click that opens SentenceAnalysisActivity with the sentence and a
 * bookmarked flag set to true.
 */
package co.torvero.vida.main.note

import android.view.View
import androidx.core.os.bundleOf
import co.torvero.vida.model.dictionary.BookmarkedSentenceResult
import co.torvero.vida.util.gone
import co.torvero.vida.util.start
import co.torvero.vida.viewmodel.LayoutContainerViewHolder
import kotlinx.android.synthetic.main.layout_bookmakred_sentence.*

class BookmarkedSentenceViewHolder(override val containerView : View)
    : LayoutContainerViewHolder(containerView) {

    fun bind(item : BookmarkedSentenceResult) {
        tvTextEn.text = item.content.text
        // Both branches set visibility because holders are recycled, so a row that showed a second
        // line for an earlier item must hide it again.
        item.takeIf { it.hasTextKr }?.let {
            tvTextKr.visibility = View.VISIBLE
            tvTextKr.text = it.content.textKr
        } ?: run {
            tvTextKr.gone()
        }
        // Setting the listener on every bind makes it capture the current item rather than one
        // from an earlier binding.
        containerView.setOnClickListener {
            context.start(SentenceAnalysisActivity::class, bundleOf(
                "key_sentence" to item.content.text,
                "key_bookmarked" to true
            ))
        }
    }

}
