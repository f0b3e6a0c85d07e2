/*
 * Shows a horizontally paged carousel of event banners inside one row of an outer list. The inner
 * RecyclerView, its adapter, the snap helper and the page indicator are wired once at
 * construction. Each bind only submits a new banner list, and the indicator follows changes
 * through the adapter data observer.
 */
package co.torvero.vida.payment

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import co.torvero.vida.binding.PurchaseEventContainerBinding
import co.torvero.vida.model.event.EventBanner
import co.torvero.vida.model.payment.Purchase

class PurchaseEventBannersViewHolder(
        private val binding: PurchaseEventContainerBinding,
        private val onClick: (EventBanner) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    init {
        PagerSnapHelper().also { snapHelper ->
            binding.rvContainer.also { rvContainer ->
                rvContainer.layoutManager = LinearLayoutManager(
                        rvContainer.context,
                        LinearLayoutManager.HORIZONTAL,
                        false)
                rvContainer.adapter = PurchaseEventAdapter(onClick)
                // PagerSnapHelper makes each scroll settle on a single banner, and the same helper
                // instance is handed to the indicator below.
                snapHelper.attachToRecyclerView(rvContainer)
                binding.indicator.apply {
                    attachToRecyclerView(binding.rvContainer, snapHelper)
                    rvContainer.adapter?.registerAdapterDataObserver(adapterDataObserver)
                }
            }
        }
    }

    fun onBind(item: Purchase.EventBanners) =
            (binding.rvContainer.adapter as PurchaseEventAdapter)
                    .run { submitList(item.data) }
}
