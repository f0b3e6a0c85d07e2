/*
 * Pairs a sentence's content with a registered flag.
 */
package co.torvero.vida.model.dictionary

data class SentenceParam(
    val content: SentenceContent,
    val registered: Boolean
)
