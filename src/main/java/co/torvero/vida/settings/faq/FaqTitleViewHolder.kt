/*
 * Binds a question row: it shows the title and sends clicks on the whole row to the adapter's
 * callback with the row's Context and item.
 */
package co.torvero.vida.settings.faq

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ooo.langoo.santatoeic.R
import co.torvero.vida.model.faq.FaqItem
import co.torvero.vida.view.widget.MenuTitleView

class FaqTitleViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    fun bind(item: FaqItem.Title, onItemClick: (Context, FaqItem) -> Unit) {
        with(itemView) {
            findViewById<MenuTitleView>(R.id.faqItem).setTitle(item.title)
            // The listener is replaced on every bind, so a recycled row reports the item it
            // currently shows.
            setOnClickListener {
                onItemClick(context, item)
            }
        }
    }
}
