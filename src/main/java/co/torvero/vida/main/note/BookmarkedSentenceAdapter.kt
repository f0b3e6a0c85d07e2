/*
 * Feeds a RecyclerView with bookmarked sentences through ListAdapter, which compares each
 * submitted list against the shown one using the nested callback and posts only the changed rows.
 * Each row inflates the bookmarked-sentence layout and leaves its content to
 * BookmarkedSentenceViewHolder.bind. getSentence offers a position lookup that yields null instead
 * of throwing.
 */
package co.torvero.vida.main.note

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import co.torvero.vida.model.dictionary.BookmarkedSentenceResult
import ooo.langoo.santatoeic.R

class BookmarkedSentenceAdapter
    : ListAdapter<BookmarkedSentenceResult, BookmarkedSentenceViewHolder>(BookmarkedSentenceDiffCallback) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BookmarkedSentenceViewHolder {
        // Passing parent with attachToRoot false lets the layout params of the XML root apply
        // while leaving the attaching to RecyclerView.
        return LayoutInflater.from(parent.context).inflate(R.layout.layout_bookmakred_sentence, parent, false).let {
            BookmarkedSentenceViewHolder(it)
        }
    }

    override fun onBindViewHolder(holder: BookmarkedSentenceViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    fun getSentence(position: Int) : BookmarkedSentenceResult? {
        // A position outside 0 until itemCount, such as 5 on a three-row list, ends in the catch
        // and returns null.
        return try {
            getItem(position)
        } catch (e : IndexOutOfBoundsException) {
            null
        }
    }

    object BookmarkedSentenceDiffCallback : DiffUtil.ItemCallback<BookmarkedSentenceResult>() {

        override fun areItemsTheSame(oldItem: BookmarkedSentenceResult, newItem: BookmarkedSentenceResult): Boolean {
            // Rows match on hashValue alone, so a new entry with the same hashValue counts as the
            // same row and is checked for changed content rather than removed and inserted.
            return oldItem.hashValue == newItem.hashValue
        }

        override fun areContentsTheSame(oldItem: BookmarkedSentenceResult, newItem: BookmarkedSentenceResult): Boolean {
            // Relies on the equals of BookmarkedSentenceResult; a false result makes that row
            // rebind.
            return oldItem == newItem
        }

    }

}
