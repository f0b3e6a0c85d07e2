/*
 * Feeds a RecyclerView from a mutable list of Offer objects; each row is inflated from the stacked
 * item layout and bound through StackedItemViewHolder, which passes clicks to the shared listener.
 */
package co.torvero.vida.main.study.stack

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.torvero.vida.model.offer.Offer
import ooo.langoo.santatoeic.R

class StackedStudyAdapter(private val context : Context, val listener : StackedItemListener) : RecyclerView.Adapter<StackedItemViewHolder>() {

    /**
     * The owner fills and clears this list directly and must call notifyDataSetChanged afterwards,
     * because the adapter does not observe the list.
     */
    val items = ArrayList<Offer>()

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: StackedItemViewHolder, position: Int) {
        val item = items[position]
        holder.set(position, item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StackedItemViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_stacked_item, parent, false)

        return StackedItemViewHolder(view, listener)
    }
}
