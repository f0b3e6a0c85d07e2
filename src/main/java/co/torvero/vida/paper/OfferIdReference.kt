/*
 * Exposes a property reference to Offer.id that can be passed around as an id getter.
 */
package co.torvero.vida.paper

import co.torvero.vida.model.offer.Offer

val OfferIdReference = Offer::id
