package co.torvero.vida.home.viewmodel

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import co.torvero.vida.curation.contents.AllLearningContentsAdapter
import co.torvero.vida.curation.contents.AllLearningContentsViewHolder
import co.torvero.vida.model.curation.BaseLearningContent
import ooo.langoo.santatoeic.R

/**
 * The first few learning contents, shown inside the "all contents" preview. The preview as a whole
 * opens the full list, so a tap on a row is passed on to the nearest enclosing view that listens
 * for taps.
 */
class PreviewAllContentsAdapter(
    private val context: Context
) : ListAdapter<BaseLearningContent, AllLearningContentsViewHolder>(AllLearningContentsAdapter.ContentDiffCallback) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AllLearningContentsViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_learning_content_item, parent, false)
        view.setOnClickListener { row ->
            generateSequence(row.parent as? View) { it.parent as? View }
                .firstOrNull { it.hasOnClickListeners() }
                ?.performClick()
        }
        return AllLearningContentsViewHolder(view, null)
    }

    /**
     * Rows are drawn as for a paid user, since the preview only leads to the full list.
     */
    override fun onBindViewHolder(holder: AllLearningContentsViewHolder, position: Int) {
        holder.bind(getItem(position), true)
    }
}
