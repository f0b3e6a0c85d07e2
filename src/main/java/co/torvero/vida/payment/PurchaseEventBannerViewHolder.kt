/*
 * Fills one banner row from an EventBanner with its title, subtitle and thumbnail, and reports
 * that banner to the callback when tapped.
 */
package co.torvero.vida.payment

import androidx.recyclerview.widget.RecyclerView
import co.torvero.vida.binding.PurchaseEventBinding
import co.torvero.vida.model.event.EventBanner
import co.torvero.vida.util.setImageUrl

class PurchaseEventBannerViewHolder(
    private val binding: PurchaseEventBinding,
    private val onClick: (EventBanner) -> Unit
) : RecyclerView.ViewHolder(binding.root) {
    fun onBind(item: EventBanner) {
        // The listener is replaced on every bind, so a recycled row reports the banner it now
        // shows.
        binding.root.setOnClickListener { onClick(item) }
        binding.tvTitle.text = item.title
        binding.tvSubtitle.text = item.subtitle
        binding.ivEvent.setImageUrl(item.thumbnailUrl)
        binding.executePendingBindings()
    }
}
