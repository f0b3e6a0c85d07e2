package co.torvero.vida.main.study.stack

import co.torvero.vida.model.offer.Offer

/**
 * Told which stacked offer row was tapped, with its adapter position.
 */
interface StackedItemListener {
    fun onClick(position: Int, offer: Offer)
}
