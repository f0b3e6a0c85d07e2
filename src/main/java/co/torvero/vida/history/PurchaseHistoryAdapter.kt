/*
 * Supplies purchase history rows to a RecyclerView: entries only accumulate through addAll, each
 * position is bound by a PurchaseHistoryViewHolder, and rows are inflated from
 * PaymentHistoryBinding.
 */
package co.torvero.vida.history

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.torvero.vida.binding.PaymentHistoryBinding
import co.torvero.vida.model.history.PurchaseHistory

class PurchaseHistoryAdapter(val context: Context) : RecyclerView.Adapter<PurchaseHistoryViewHolder>() {

  private val items = mutableListOf<PurchaseHistory>()

  /**
   * Appends instead of replacing, so passing the same list twice shows each entry twice;
   * notifyDataSetChanged redraws every row because no changed range is given.
   */
  fun addAll(histories: List<PurchaseHistory>) {
    items.addAll(histories)
    notifyDataSetChanged()
  }

  override fun getItemCount(): Int {
    return items.size
  }

  override fun onBindViewHolder(holder: PurchaseHistoryViewHolder, position: Int) {
    val history = items[position]
    holder.bind(history)
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PurchaseHistoryViewHolder {
    // attachToParent is false because RecyclerView attaches the row itself.
    val binding = PaymentHistoryBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    return PurchaseHistoryViewHolder(binding)
  }
}
