/*
 * Row holder for one purchase term. bind sets the term as the layout binding's term variable.
 */
package co.torvero.vida.payment

import androidx.recyclerview.widget.RecyclerView
import co.torvero.vida.binding.PurchaseListTermsBinding
import co.torvero.vida.model.payment.Purchase

class PurchaseTermViewHolder(private val binding: PurchaseListTermsBinding)
    : RecyclerView.ViewHolder(binding.root) {

    fun bind(term: Purchase.Term) {
        binding.term = term
    }
}
