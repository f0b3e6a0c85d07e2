/*
 * Binds a category header row by writing the item's category into the row's MenuHeaderView.
 */
package co.torvero.vida.settings.faq

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import co.torvero.vida.util.find
import co.torvero.vida.model.faq.FaqItem
import co.torvero.vida.view.widget.MenuHeaderView
import ooo.langoo.santatoeic.R

class FaqHeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    fun bind(item: FaqItem.Header) {
        with(itemView) {
            // The safe call means a null result from find leaves the row unchanged.
            find<MenuHeaderView>(R.id.menuHeader)?.setTitle(item.category)
        }
    }
}
