package co.torvero.vida.curation.contents

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import co.torvero.vida.model.curation.BaseLearningContent
import ooo.langoo.santatoeic.R

/**
 * Rows of learning contents. A tap passes the item and whether it can be studied now: always when
 * paid, otherwise only for free items.
 */
class AllLearningContentsAdapter(
    private val context: Context,
    private val listener: ((BaseLearningContent, Boolean) -> Unit)?
) : ListAdapter<BaseLearningContent, AllLearningContentsViewHolder>(ContentDiffCallback) {

    /**
     * Read at bind time only, so rows already shown keep their look until they are bound again.
     */
    private var isPaid = false

    fun update(isPaid: Boolean) {
        this.isPaid = isPaid
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AllLearningContentsViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_learning_content_item, parent, false)
        return AllLearningContentsViewHolder(view, listener)
    }

    override fun onBindViewHolder(holder: AllLearningContentsViewHolder, position: Int) {
        holder.bind(getItem(position), isPaid)
    }

    object ContentDiffCallback : DiffUtil.ItemCallback<BaseLearningContent>() {
        override fun areItemsTheSame(oldItem: BaseLearningContent, newItem: BaseLearningContent) = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: BaseLearningContent, newItem: BaseLearningContent) = oldItem == newItem
    }
}
