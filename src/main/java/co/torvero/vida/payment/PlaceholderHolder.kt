/*
 * Row holder that only wraps its binding's root view and binds no data.
 */
package co.torvero.vida.payment

import androidx.recyclerview.widget.RecyclerView
import co.torvero.vida.binding.PurchaseCategoryBinding

class PlaceholderHolder(binding: PurchaseCategoryBinding) : RecyclerView.ViewHolder(binding.root) {

}
