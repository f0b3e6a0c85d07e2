/*
 * Shows LearningContents rows in a RecyclerView list, and DiffUtil compares rows by id and then by
 * equality. On bind, each holder gets the item, the adapter-wide isPaid flag and whether its row
 * is first or last. Clicks go to listener with the item and whether it is active.
 */
package co.torvero.vida.curation.course.single

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import co.torvero.vida.model.curation.LearningContents
import ooo.langoo.santatoeic.R

class LearningContentAdapter(
    val context: Context,
    val listener: (LearningContents, Boolean) -> Unit
) : ListAdapter<LearningContents, LearningContentViewHolder>(LearningContentDiffCallback()) {

    var isPaid: Boolean = false

    /**
     * Only the field changes here. Rows already bound keep the old value until they are bound
     * again.
     */
    fun setIsPaid(isPaid: Boolean) {
        this.isPaid = isPaid
    }

    override fun onBindViewHolder(holder: LearningContentViewHolder, position: Int) {
        val isFirst = position == 0
        // With a single item, position 0 is both first and last, so that row hides both lines.
        val isLast = position == itemCount - 1
        holder.bind(getItem(position), isPaid, isFirst, isLast)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LearningContentViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_learning_content_item, parent, false)
        return LearningContentViewHolder(view, listener)
    }

    class LearningContentDiffCallback : DiffUtil.ItemCallback<LearningContents>() {
        override fun areContentsTheSame(oldItem: LearningContents, newItem: LearningContents) = oldItem == newItem
        /**
         * A matching id marks the same row, and areContentsTheSame then decides whether it must be
         * rebound.
         */
        override fun areItemsTheSame(oldItem: LearningContents, newItem: LearningContents) = oldItem.id == newItem.id
    }
}
