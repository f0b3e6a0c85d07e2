/*
 * Binds one course to the data-bound row layout, along with the click listener, the row position,
 * a bottom margin and whether the next contents can be studied now.
 */
package co.torvero.vida.curation.history

import co.torvero.vida.binding.CourseLayoutBinding
import co.torvero.vida.model.curation.CourseWrapper
import co.torvero.vida.viewmodel.LayoutContainerViewHolder
import ooo.langoo.santatoeic.R

class CourseHistoryCourseHolder(
        private val binding: CourseLayoutBinding,
        private val onCourseClickListener: CourseShortcutListener
) : LayoutContainerViewHolder(binding.root) {

    /**
     * Resolved once per holder and truncated to whole pixels.
     */
    private val bottomMargin
            by lazy { context.resources.getDimension(R.dimen.torvero_dp_4x).toInt() }

    fun bind(item: CourseWrapper.Course, isPaid: Boolean) {
        binding.course = item
        binding.listener = onCourseClickListener
        // True when the user has paid or the next contents are free; an unpaid user with free next
        // contents still gets true.
        binding.isPossibleToStudy = isPaid || item.nextLearningContents.isFree
        binding.position = adapterPosition
        binding.marginBottom = bottomMargin
        // Applies the bindings now so the row shows this data before RecyclerView lays it out.
        binding.executePendingBindings()
    }
}
