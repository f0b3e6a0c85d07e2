/*
 * Request body for creating an anonymous user, made of the shared InfoParams fields plus a
 * clientCode.
 */
package co.torvero.santa.authentication.params

import co.torvero.santa.shared.params.Domain
import co.torvero.santa.shared.params.Language

data class AnonymousUserParams(
  override val domain: Domain,
  override val language: Language,
  override val client: String,
  override val version: String,
  val clientCode: String
): InfoParams
