/*
 * Fills one layout_learning_content_item row from a BaseLearningContent and the paid flag. An item
 * is active when the user has paid or the item is free. An active row gets the gray title and the
 * camera icon, and an inactive row gets the brand red title and the lock icon. A tap reports the
 * item together with that same active value.
 */
package co.torvero.vida.curation.contents

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import co.torvero.vida.model.curation.BaseLearningContent
import co.torvero.vida.util.getCompatDrawable
import co.torvero.vida.util.getMatchingRateText
import co.torvero.vida.util.gone
import co.torvero.vida.viewmodel.LayoutContainerViewHolder
import common.android.ext.context.getCompatColor
import ooo.langoo.santatoeic.R

/**
 * One learning content outside a course, so the connector lines of the row layout stay hidden.
 * Without a listener the row takes no taps.
 */
class AllLearningContentsViewHolder(
    override val containerView: View,
    private val listener: ((BaseLearningContent, Boolean) -> Unit)?
) : LayoutContainerViewHolder(containerView) {

    /**
     * Every view is looked up and set again on each bind, so a recycled row shows nothing left
     * over from its last item.
     */
    fun bind(item: BaseLearningContent, isPaid: Boolean) {
        containerView.findViewById<View>(R.id.viewTopLine).gone()
        containerView.findViewById<View>(R.id.viewBotLine).gone()

        val isActive = isPaid || item.isFree

        with(containerView.findViewById<TextView>(R.id.tvTitle)) {
            setTextColor(context.getCompatColor(if (isActive) R.color.torvero_gray_800 else R.color.brand_red))
            text = item.content.title
        }
        with(containerView.findViewById<TextView>(R.id.tvMatchingRate)) {
            // The matching rate turns brand red whenever the rate is null, whether or not the row
            // is active.
            setTextColor(context.getCompatColor(if (item.matchingRate != null) R.color.torvero_gray_300 else R.color.brand_red))
            text = getMatchingRateText(context, item.matchingRate)
        }
        containerView.findViewById<ImageView>(R.id.ivIcon).setImageDrawable(
            context.getCompatDrawable(if (isActive) R.drawable.ic_cam_filled_circle_40dp else R.drawable.ic_lock_filled_circle_40dp)
        )
        containerView.findViewById<TextView>(R.id.tvCompletedCount).text =
            context.getString(R.string.curation_completed_count).format(item.completionCount)
        containerView.findViewById<TextView>(R.id.tvPart).text = getPartLabel(item.content.part)

        // The lambda captures this bind's isActive, so a later change of isPaid reaches the tap
        // only after the row is bound again.
        listener?.let { onClick -> itemView.setOnClickListener { onClick(item, isActive) } }
    }

    // Parts 1 to 7 are shown as "P<n>", anything else as "etc", as in a course's content rows
    private fun getPartLabel(part: Int): String =
        if (part in 1..7) "P$part" else "etc"
}
