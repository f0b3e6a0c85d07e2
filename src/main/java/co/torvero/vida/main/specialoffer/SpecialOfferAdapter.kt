/*
 * Feeds paged special offers into a RecyclerView: the fragment submits PagedLists, the diff
 * callback decides which rows changed, and each bound row gets its offer plus the listener for
 * taps.
 */
package co.torvero.vida.main.specialoffer

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import co.torvero.vida.model.specialoffer.SpecialOffer
import ooo.langoo.santatoeic.R

class SpecialOfferAdapter(
    private val listener: SpecialOfferItemListener
) : PagedListAdapter<SpecialOffer, SpecialOfferViewHolder>(itemDiffCallback) {

    override fun onBindViewHolder(holder: SpecialOfferViewHolder, position: Int) {
        // getItem may return null for a placeholder position; such a row is then left unbound.
        getItem(position)?.let {
            holder.set(position, it, listener)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SpecialOfferViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_special_offer_item, parent, false)
        return SpecialOfferViewHolder(view)
    }

    companion object {
        private val itemDiffCallback = object : DiffUtil.ItemCallback<SpecialOffer>() {
            // Two rows count as the same offer when their ids match, even if other fields changed.
            override fun areItemsTheSame(oldItem: SpecialOffer, newItem: SpecialOffer): Boolean {
                val oldId = oldItem.id
                val newId = newItem.id
                return oldId == newId
            }

            // Relies on SpecialOffer's equals, so any differing field makes the row rebind.
            override fun areContentsTheSame(oldItem: SpecialOffer, newItem: SpecialOffer): Boolean {
                return oldItem == newItem
            }
        }
    }
}
