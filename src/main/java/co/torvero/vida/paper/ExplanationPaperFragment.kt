package co.torvero.vida.paper

import co.torvero.vida.consumption.Role
import co.torvero.vida.model.offer.Offer

/**
 * The explanation page of a paper's tasks, shown once their questions are answered.
 */
class ExplanationPaperFragment : PaperResultFragment() {

  companion object {
    fun instance(lc: Boolean, part: Int, offer: Offer, role: Role?, dark: Boolean = false, review: Boolean = false) =
      ExplanationPaperFragment().apply {
        arguments = PaperPageFragment.arguments(lc, part, offer, role, dark, review)
      }
  }
}
