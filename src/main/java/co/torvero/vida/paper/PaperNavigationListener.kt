/*
 * Receives back and next navigation requests; isNextQuestion defaults to false.
 */
package co.torvero.vida.paper

interface PaperNavigationListener {
  fun showBack()
  fun showNext(last: Boolean, isNextQuestion: Boolean = false)
}
