/*
 * Binds one course row: the matching rate text and color, the title, the progress text and bar,
 * and the next contents title, plus two click targets. A shortcut tap reports whether the user may
 * study now, and a row tap reports the course with its adapter position. The bottom margin comes
 * from a dimension that is read once per holder.
 */
package co.torvero.vida.curation.course.all

import android.view.View
import co.torvero.vida.model.curation.CourseWrapper
import co.torvero.vida.util.getMatchingRateText
import co.torvero.vida.viewmodel.LayoutContainerViewHolder
import common.android.ext.context.getCompatColor
import common.android.ext.view.setMargins
import kotlinx.android.synthetic.main.layout_course.*
import ooo.langoo.santatoeic.R

class CourseViewHolder(
        override val containerView: View,
        val listener: AllCourseActivity.CourseClickListener
) : LayoutContainerViewHolder(containerView) {

    private val marginLazy: Lazy<Int> = lazy {
        context.resources.getDimension(R.dimen.torvero_dp_4x).toInt()
    }

    private fun formatProgress(contentsCount: Int, progressRate: Int): String {
        val template = context.getString(R.string.curation_course_progress)
        // The template receives the contents count first and the progress rate second, in that
        // order.
        return String.format(template, contentsCount, progressRate)
    }

    fun bind(item: CourseWrapper.Course, isPaid: Boolean) {
        // Free next contents can be studied without a purchase
        val canStudy = isPaid || item.nextLearningContents.isFree

        val (rateText, rateColor) = getMatchingRateColor(item.matchingRate)
        tvMatchingRate.text = rateText
        tvMatchingRate.setTextColor(rateColor)

        tvCourseTitle.text = item.title
        tvProgressRate.text =
                formatProgress(item.learningContentsCount, item.progressRate)
        progress.setProgress(item.progressRate)
        tvNextContentTitle.text = item.nextLearningContents.title
        // For example, an unpaid user whose next contents are free gets canStudy true, so the
        // activity opens the study screen instead of purchase.
        viewShortcut.setOnClickListener {
            listener.onClickShortcut(item, canStudy)
        }
        itemView.setOnClickListener {
            listener.onClickCourse(item, adapterPosition)
        }
        // Applied on every bind because holders are reused across rows.
        itemView.setMargins(0, 0, 0, shortcutMargin)
    }

    private fun getMatchingRateColor(matchingRate: Int?): Pair<String, Int> {
        // A null rate is drawn in brand red, and any known rate in gray 300.
        val colorRes = if (matchingRate != null) {
            R.color.torvero_gray_300
        } else {
            R.color.brand_red
        }

        return Pair(getMatchingRateText(context, matchingRate),
                context.getCompatColor(colorRes))
    }

    private val shortcutMargin: Int get() = marginLazy.value
}
