/*
 * List adapter for bookmarked words. DiffUtil matches rows by wordName and checks their contents
 * with equality. Every row is inflated from one layout and bound through its holder.
 */
package co.torvero.vida.main.note

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import co.torvero.vida.model.dictionary.BookmarkedWord
import ooo.langoo.santatoeic.R

class BookmarkedWordAdapter : ListAdapter<BookmarkedWord, BookmarkedWordViewHolder>(WordDiffCallback) {

    /**
     * Lets callers ask for any position: an index out of range, such as 5 in a five-item list,
     * yields null instead of throwing.
     */
    fun getWord(position: Int): BookmarkedWord? {
        return try {
            getItem(position)
        } catch (exception: IndexOutOfBoundsException) {
            null
        }
    }

    object WordDiffCallback : DiffUtil.ItemCallback<BookmarkedWord>() {
        /**
         * Two entries with the same wordName count as one item, so an edit shows as a change to
         * that row and not as a removal plus an insertion.
         */
        override fun areItemsTheSame(oldItem: BookmarkedWord, newItem: BookmarkedWord): Boolean = oldItem.wordName == newItem.wordName
        override fun areContentsTheSame(oldItem: BookmarkedWord, newItem: BookmarkedWord): Boolean = oldItem == newItem
    }

    override fun onBindViewHolder(holder: BookmarkedWordViewHolder, position: Int) {
        val item = getItem(position) ?: return
        holder.bind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, position: Int): BookmarkedWordViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_bookmarked_word, parent, false)
        return BookmarkedWordViewHolder(view)
    }

}
