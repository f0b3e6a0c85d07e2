/*
 * Shows a purchase category header row by handing the item to its data binding.
 */
package co.torvero.vida.payment

import androidx.recyclerview.widget.RecyclerView
import co.torvero.vida.binding.PurchaseCollaborationHeaderBinding
import co.torvero.vida.model.payment.Purchase

class CategoryHeaderHolder(private val binding: PurchaseCollaborationHeaderBinding) : RecyclerView.ViewHolder(binding.root) {
    fun onBind(item: Purchase.CategoryHeader) {
        binding.item = item
        // Applies the new item now, before the row is next drawn.
        binding.executePendingBindings()
    }
}
