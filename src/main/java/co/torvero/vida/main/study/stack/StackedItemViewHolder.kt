/*
 * Binds one Offer into a row: title, formatted start time and subtitle go into three text views,
 * and taps on the row reach the listener.
 */
package co.torvero.vida.main.study.stack

import android.view.View
import android.widget.TextView
import ooo.langoo.santatoeic.R
import co.torvero.vida.model.offer.Offer
import co.torvero.vida.viewmodel.LayoutContainerViewHolder

class StackedItemViewHolder(
    override val containerView: View,
    val listener: StackedItemListener) : LayoutContainerViewHolder(containerView) {
    fun set(
        position: Int,
        item: Offer
    ) {
        containerView.findViewById<TextView>(R.id.tvTitle).text = item.title
        containerView.findViewById<TextView>(R.id.tvDate).text = item.formattedStartAt
        containerView.findViewById<TextView>(R.id.tvDescription).text = item.subtitle

        // The click listener is replaced on every bind, so a recycled row reports only the
        // position and offer it was last bound with.
        itemView.setOnClickListener {
            listener.onClick(position,
                             item)
        }
    }
}
