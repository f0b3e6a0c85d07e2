/*
 * Lays out the list given to submitList. Each Course becomes a card showing match rate, title and
 * progress, and the More marker becomes a card for every course. Taps go to the listener given at
 * construction. Rows are diffed by course id, so an updated course redraws in place.
 */
package co.torvero.vida.home.viewmodel

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import co.torvero.vida.model.curation.CourseWrapper
import co.torvero.vida.util.getMatchingRateText
import co.torvero.vida.view.widget.PercentProgress
import common.android.ext.context.getCompatColor
import ooo.langoo.santatoeic.R
import java.security.InvalidParameterException

/**
 * The recommended courses in a row, followed by the "more" card that opens every course.
 */
class RecommendedCourseAdapter(
    private val context: Context,
    private val listener: SmartCurationFragment.SmartCurationListener
) : ListAdapter<CourseWrapper, RecyclerView.ViewHolder>(CourseDiffCallback) {

    /**
     * Lazy, so the inflater is built once from the constructor's context rather than once per row.
     */
    private val inflater by lazy { LayoutInflater.from(context) }

    /**
     * Any other CourseWrapper kind throws, so only Course and More may be submitted.
     */
    override fun getItemViewType(position: Int): Int = when (getItem(position)) {
        is CourseWrapper.Course -> CourseWrapper.TYPE_COURSE
        CourseWrapper.More -> CourseWrapper.TYPE_MORE
        else -> throw InvalidParameterException()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        CourseWrapper.TYPE_COURSE ->
            CourseHolder(inflater.inflate(R.layout.layout_recommended_course, parent, false))
        CourseWrapper.TYPE_MORE ->
            MoreHolder(inflater.inflate(R.layout.layout_recommended_course_more, parent, false))
        else -> throw InvalidParameterException()
    }

    /**
     * A course holder whose item is not a Course keeps its old content. The More card's tap
     * listener is set again on each bind.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is CourseHolder -> (getItem(position) as? CourseWrapper.Course)?.let { holder.bind(it) }
            is MoreHolder -> holder.itemView.setOnClickListener { listener.onClickMore() }
        }
    }

    inner class CourseHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val tvMatchingRate: TextView = view.findViewById(R.id.tvMatchingRate)
        private val tvCourseTitle: TextView = view.findViewById(R.id.tvCourseTitle)
        private val tvProgressRate: TextView = view.findViewById(R.id.tvProgressRate)
        private val progress: PercentProgress = view.findViewById(R.id.progress)

        /**
         * adapterPosition is read at tap time, not at bind time, so the rank follows later moves.
         * If the row is already gone, it is NO_POSITION (-1), which gives rank 0.
         */
        fun bind(course: CourseWrapper.Course) {
            // A known rate is drawn in gray and a missing (null) rate in brand red.
            tvMatchingRate.text = getMatchingRateText(context, course.matchingRate)
            tvMatchingRate.setTextColor(context.getCompatColor(
                if (course.matchingRate != null) R.color.torvero_gray_300 else R.color.brand_red))
            tvCourseTitle.text = course.title
            // The format takes the content count first and the progress rate second; for example,
            // 12 and 40 fill its first and second placeholders.
            tvProgressRate.text = context.getString(R.string.curation_course_progress)
                .format(course.learningContentsCount, course.progressRate)
            progress.setProgress(course.progressRate)

            // The rank is the 1-based place in the recommended list, as for the recent course.
            itemView.setOnClickListener { listener.onClickCourse(course, adapterPosition + 1) }
        }
    }

    class MoreHolder(view: View) : RecyclerView.ViewHolder(view)

    object CourseDiffCallback : DiffUtil.ItemCallback<CourseWrapper>() {
        /**
         * Courses match by id, so a course whose rate or progress changed animates as a change to
         * the same card. The More marker matches only itself.
         */
        override fun areItemsTheSame(oldItem: CourseWrapper, newItem: CourseWrapper): Boolean =
            if (oldItem is CourseWrapper.Course && newItem is CourseWrapper.Course) oldItem.id == newItem.id
            else oldItem == newItem

        override fun areContentsTheSame(oldItem: CourseWrapper, newItem: CourseWrapper): Boolean = oldItem == newItem
    }
}
