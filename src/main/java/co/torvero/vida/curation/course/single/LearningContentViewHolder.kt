/*
 * Fills one learning-content row. A row is active when the course is paid or the item is free.
 * That decides the title colour and the status icon, and it is also the flag sent to listener on
 * click. The matching rate, completion count and part label fill the other views. The connector
 * lines hide at the ends of the list.
 */
package co.torvero.vida.curation.course.single

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import common.android.ext.context.getCompatColor
import co.torvero.vida.model.curation.LearningContents
import co.torvero.vida.util.toggleVisibility
import co.torvero.vida.util.getCompatDrawable
import co.torvero.vida.util.getMatchingRateText
import co.torvero.vida.viewmodel.LayoutContainerViewHolder
import ooo.langoo.santatoeic.R

class LearningContentViewHolder(
    override val containerView: View,
    val listener: (LearningContents, Boolean) -> Unit
) : LayoutContainerViewHolder(containerView) {

    fun bind(item: LearningContents, isPaid: Boolean, isFirst: Boolean, isLast: Boolean) {
        hideLines(isFirst, isLast)

        // For example, in an unpaid course an item that isn't free is inactive. It gets a red
        // title and a lock icon, unless it is completed.
        val isActive = isPaid || item.isFree

        with(containerView.findViewById<TextView>(R.id.tvTitle)) {
            setTextColor(getTitleColor(isActive))
            text = item.title
        }

        with(containerView.findViewById<TextView>(R.id.tvMatchingRate)) {
            // A null rate is shown in red, while any known rate is shown in grey.
            setTextColor(getRateColor(item.matchingRate))
            text = getMatchingRateText(context, item.matchingRate)
        }

        containerView.findViewById<ImageView>(R.id.ivIcon)
            .setImageDrawable(getStatusIcon(item.completed, isActive))

        // The string resource is used as a format pattern, with completionCount filled in.
        containerView.findViewById<TextView>(R.id.tvCompletedCount).text = context.getString(R.string.curation_completed_count).format(item.completionCount)
        containerView.findViewById<TextView>(R.id.tvPart).text = getPartLabel(item.content.part)

        // Each bind replaces the previous click listener, so a recycled holder reports its current
        // item.
        itemView.setOnClickListener { listener.invoke(item, isActive) }
    }

    private fun getTitleColor(isActive: Boolean): Int =
        context.getCompatColor(if (isActive) R.color.torvero_gray_800 else R.color.brand_red)

    private fun getRateColor(rate: Int?) =
        context.getCompatColor(if (rate != null) R.color.torvero_gray_300 else R.color.brand_red)

    /**
     * Completion is checked first, so a completed item shows the complete icon even when it is
     * inactive.
     */
    private fun getStatusIcon(isComplete: Boolean, isActive: Boolean): Drawable? = when {
        isComplete -> context.getCompatDrawable(R.drawable.ic_complete_filled_circle_40dp)
        isActive -> context.getCompatDrawable(R.drawable.ic_cam_filled_circle_40dp)
        else -> context.getCompatDrawable(R.drawable.ic_lock_filled_circle_40dp)
    }

    // Parts 1 to 7 are shown as "P<n>", anything else as "etc"
    private fun getPartLabel(part: Int): String =
        if (part in 1..7) "P$part" else "etc"

    /**
     * The first row loses its top line and the last row loses its bottom line; other rows show
     * both again, since holders are recycled.
     */
    private fun hideLines(isFirst: Boolean, isLast: Boolean) {
        containerView.findViewById<View>(R.id.viewTopLine).toggleVisibility(!isFirst)
        containerView.findViewById<View>(R.id.viewBotLine).toggleVisibility(!isLast)
    }
}
