/*
 * Shows FAQ entries in a RecyclerView as two kinds of rows: category headers and question titles.
 * addAll swaps in a new list, and getItemViewType maps each item's subtype to view type 0 or 1.
 * onCreateViewHolder inflates the layout for that type, and onBindViewHolder casts the item back
 * to its subtype before binding it. Only title rows receive the click callback.
 */
package co.torvero.vida.settings.faq

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.torvero.vida.model.faq.FaqItem
import java.security.InvalidParameterException
import ooo.langoo.santatoeic.R

class FaqAdapter(
        private val context: Context,
        private val onItemClick: (Context, FaqItem) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var items: List<FaqItem> = ArrayList()

    fun addAll(items: List<FaqItem>) {
        // The given list replaces the current one by reference. notifyDataSetChanged rebinds every
        // row because no diff is computed.
        this.items = items
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    // View types: 0 = category header, 1 = question title
    override fun getItemViewType(position: Int): Int {
        // This when has no else branch, so a new FaqItem subtype also needs a view type here and a
        // matching branch in onCreateViewHolder.
        return when (items[position]) {
            is FaqItem.Header -> 0
            is FaqItem.Title -> 1
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // If an item does not match its holder, the safe cast skips the bind silently, while an
        // unknown holder type throws.
        when (holder) {
            is FaqHeaderViewHolder -> {
                (items[position] as? FaqItem.Header)?.run {
                    holder.bind(this)
                }
            }

            is FaqTitleViewHolder -> {
                (items[position] as? FaqItem.Title)?.run {
                    holder.bind(this, onItemClick)
                }
            }

            else -> throw InvalidParameterException()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself.
        val inflater = LayoutInflater.from(context)
        return when (viewType) {
            0 -> FaqHeaderViewHolder(inflater.inflate(R.layout.layout_faq_header_item, parent, false))
            1 -> FaqTitleViewHolder(inflater.inflate(R.layout.layout_faq_title_item, parent, false))
            else -> throw InvalidParameterException()
        }
    }
}
