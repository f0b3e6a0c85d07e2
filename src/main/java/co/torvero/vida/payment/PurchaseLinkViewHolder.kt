/*
 * Binds a link row through data binding by setting the item and a click handler that wraps the
 * supplied callback.
 */
package co.torvero.vida.payment

import androidx.recyclerview.widget.RecyclerView
import co.torvero.vida.binding.PurchaseLinkBinding
import co.torvero.vida.model.payment.Purchase

class PurchaseLinkViewHolder(
    private val binding: PurchaseLinkBinding
) : RecyclerView.ViewHolder(binding.root) {
    fun bind(item: Purchase.Link, onClick: () -> Unit) {
        binding.item = item
        binding.onClick = LinkClickListener(onClick)
    }

    /**
     * Adapts a plain function to the PurchaseAction type that the binding's onClick variable
     * takes.
     */
    class LinkClickListener(
        private val onClick: () -> Unit
    ) : PurchaseAction {
        override fun invoke() = onClick.invoke()
    }
}
