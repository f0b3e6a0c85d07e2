package co.torvero.vida.paper

/**
 * A paper screen with work to wrap up when the paper ends: PaperActivity calls onFinish on every
 * added Finishable fragment before it patches the offer.
 */
interface Finishable {
  fun onFinish()
}
