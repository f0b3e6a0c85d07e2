/*
 * Draws a flat list of dictionary rows. Each row's kind picks a layout resource, and that resource
 * id also serves as the view type. The holder then fills whichever text views the inflated layout
 * has. ListAdapter diffs each newly submitted list against the old one using plain equality.
 */
package co.torvero.vida.dictionary

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import co.torvero.vida.model.dictionary.WordDefinitions
import co.torvero.vida.util.gone
import co.torvero.vida.util.visible
import ooo.langoo.santatoeic.R

/**
 * One row per WordDefinitions item: the lemma, a part of speech, a meaning with its examples, or a
 * divider after each definition.
 */
class WordDefinitionsAdapter : ListAdapter<WordDefinitions, WordDefinitionsAdapter.ViewHolder>(DiffCallback) {

    /**
     * Because the layout id is the view type, onCreateViewHolder can inflate viewType directly.
     * The when must cover every WordDefinitions kind, and Divider is matched as one value rather
     * than by type.
     */
    override fun getItemViewType(position: Int): Int = when (getItem(position)) {
        is WordDefinitions.Word -> R.layout.layout_word_definition_word
        is WordDefinitions.Part -> R.layout.layout_word_definition_part
        is WordDefinitions.Meaning -> R.layout.layout_word_definition_meaning
        WordDefinitions.Divider -> R.layout.layout_word_definition_divider
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * findViewById gives null when the inflated layout lacks that id, and bind then skips the
         * missing view.
         */
        private val tvText: TextView? = view.findViewById(R.id.tvText)
        private val tvExamples: TextView? = view.findViewById(R.id.tvExamples)

        fun bind(item: WordDefinitions) {
            when (item) {
                is WordDefinitions.Word -> tvText?.text = item.lemma
                is WordDefinitions.Part -> tvText?.text = item.text
                is WordDefinitions.Meaning -> {
                    tvText?.text = item.meaning.fullText
                    // Examples with neither text nor translation give an empty fullText and are left out.
                    val examples = item.meaning.examples.map { it.fullText }.filter { it.isNotEmpty() }
                    // Examples are joined one per line; for example, "a" and "b" give "a\nb".
                    tvExamples?.text = examples.joinToString("\n")
                    // Visibility is set both ways because holders are recycled: a row with no
                    // examples must hide a view that an earlier row made visible.
                    tvExamples?.run { if (examples.isEmpty()) gone() else visible() }
                }
                WordDefinitions.Divider -> Unit
            }
        }
    }

    object DiffCallback : DiffUtil.ItemCallback<WordDefinitions>() {
        /**
         * Rows carry no id, so identity is equality. A changed row is therefore a removal plus an
         * insertion, and areContentsTheSame is always true for matched rows.
         */
        override fun areItemsTheSame(oldItem: WordDefinitions, newItem: WordDefinitions): Boolean = oldItem == newItem
        override fun areContentsTheSame(oldItem: WordDefinitions, newItem: WordDefinitions): Boolean = oldItem == newItem
    }
}
