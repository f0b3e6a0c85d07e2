/*
 * Gives the client fields that the anonymous, email and Facebook request bodies each override.
 */
package co.torvero.santa.authentication.params

import co.torvero.santa.shared.params.Domain
import co.torvero.santa.shared.params.Language

interface InfoParams {
  val domain: Domain
  val language: Language
  val client: String
  val version: String
}
