/*
 * Gathers distinct non-empty lemmas from every word in every passage, keeping first-seen order.
 */
package co.torvero.vida.paper

import co.torvero.vida.model.dictionary.SentenceAnalysis

val List<List<SentenceAnalysis>>.allLemmasInPassages: List<String>
  get() {
    return flatten().flatMap { it.words }.map { it.lemma }.filter { it.isNotEmpty() }.distinct()
  }
