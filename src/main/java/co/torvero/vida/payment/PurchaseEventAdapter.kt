/*
 * Feeds a list of event banners to a RecyclerView and gives each row the shared click callback.
 * The DiffUtil callback diffs each submitted list: rows with equal ids count as the same banner,
 * and a row is redrawn only when the new banner no longer equals the old one.
 */
package co.torvero.vida.payment

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import co.torvero.vida.binding.PurchaseEventBinding
import co.torvero.vida.model.event.EventBanner

class PurchaseEventAdapter(
        private val onClick: (EventBanner) -> Unit
) : ListAdapter<EventBanner, PurchaseEventBannerViewHolder>(makePurchaseEventAdapterItemDiffCallback()) {
    companion object {
        fun makePurchaseEventAdapterItemDiffCallback(): DiffUtil.ItemCallback<EventBanner> = PurchaseEventAdapterItemDiffCallback()

        class PurchaseEventAdapterItemDiffCallback : DiffUtil.ItemCallback<EventBanner>() {
            override fun areContentsTheSame(oldItem: EventBanner, newItem: EventBanner): Boolean = oldItem == newItem

            // Identity is by id alone, so a banner with the same id but a new title is shown as a
            // change rather than as a removal plus an insertion.
            override fun areItemsTheSame(oldItem: EventBanner, newItem: EventBanner): Boolean = oldItem.id == newItem.id
        }
    }

    override fun onBindViewHolder(holder: PurchaseEventBannerViewHolder, position: Int) =
            holder.onBind(getItem(position))

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PurchaseEventBannerViewHolder =
            PurchaseEventBannerViewHolder(
                    PurchaseEventBinding.inflate(
                            LayoutInflater.from(parent.context),
                            parent,
                            false)
                            , onClick)
}
