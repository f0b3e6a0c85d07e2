/*
 * Row kinds that WordDefinitionsResult.getViewTypes flattens definitions into: lemma, part name,
 * meaning and divider.
 */
package co.torvero.vida.model.dictionary

sealed class WordDefinitions {

    data class Word(val lemma: String) : WordDefinitions()

    data class Part(val text: String) : WordDefinitions()

    data class Meaning(val meaning: co.torvero.vida.model.dictionary.Meaning) : WordDefinitions()

    object Divider : WordDefinitions()
}
