/*
 * Fills one special offer row with its title, subtitle and thumbnail, and routes taps on the row
 * to the listener supplied by the adapter.
 */
package co.torvero.vida.main.specialoffer

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ooo.langoo.santatoeic.R
import co.torvero.vida.model.specialoffer.SpecialOffer
import co.torvero.vida.util.setImageUrl

class SpecialOfferViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    fun set(position: Int, specialOffer: SpecialOffer, listener: SpecialOfferItemListener) {
        with(itemView) {
            findViewById<TextView>(R.id.textTitle)!!.text = specialOffer.title
            findViewById<TextView>(R.id.textSubtitle)!!.text = specialOffer.subtitle
            setImageUrl(findViewById(R.id.image), specialOffer.thumbnailUrl)

            // The click listener is replaced on each bind, so a recycled row reports the position
            // and offer it was last bound to.
            setOnClickListener {
                listener.onClick(position, specialOffer)
            }
        }
    }
}
