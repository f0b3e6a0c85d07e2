/*
 * Sets debug on the shared AuthenticationBuilder, runs init, then returns its service.
 */
package co.torvero.santa.authentication

fun authentication(debug: Boolean, init: AuthenticationBuilder.() -> Unit = {}) = AuthenticationBuilder.run {
  this.debug = debug
  init()
  service
}
