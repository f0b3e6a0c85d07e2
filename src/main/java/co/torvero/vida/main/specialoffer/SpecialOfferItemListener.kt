package co.torvero.vida.main.specialoffer

import co.torvero.vida.model.specialoffer.SpecialOffer

/**
 * Told which row was tapped: its bound position and its offer.
 */
interface SpecialOfferItemListener {
    fun onClick(position: Int, specialOffer: SpecialOffer)
}
