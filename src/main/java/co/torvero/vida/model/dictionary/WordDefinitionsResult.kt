/*
 * Holds a word's brief and full definitions from JSON and flattens the full ones into one ordered
 * row list.
 */
package co.torvero.vida.model.dictionary

import com.google.gson.annotations.SerializedName

data class WordDefinitionsResult(
    @SerializedName("brief_definition") val briefDefinition: BriefDefinition,
    @SerializedName("all_definitions") val allDefinitions: List<Definition>
) {

    /**
     * Each definition gives its lemma, then each named part followed by its meanings, then a
     * divider, even after the last one; e.g. parts noun with 2 meanings plus one unnamed part give
     * Word, Part, Meaning, Meaning, Divider.
     */
    fun getViewTypes(): List<WordDefinitions> {
        val result = ArrayList<WordDefinitions>()

        allDefinitions.forEach { definition ->
            with(definition) {
                result.add(WordDefinitions.Word(lemma))

                with(parts) {
                    // parts without a name are skipped
                    filter { it.part != null }.forEach { part ->
                        result.add(WordDefinitions.Part(part.part!!))

                        part.meanings.forEach { meaning ->
                            result.add(WordDefinitions.Meaning(meaning))
                        }
                    }
                }

                result.add(WordDefinitions.Divider)
            }
        }

        return result
    }
}
