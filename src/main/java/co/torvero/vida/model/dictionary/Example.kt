/*
 * Gson model of one usage example, whose text comes from the JSON key example.
 */
package co.torvero.vida.model.dictionary

import com.google.gson.annotations.SerializedName

data class Example(
    @SerializedName("example")
    val text: String = "",
    val translation: String = ""
) {
    val fullText: String
        get() {
            // Both empty gives ""; text "Hi" with translation "Ola" gives "ex) Hi", a newline,
            // then "Ola".
            return if (text.isEmpty() && translation.isEmpty()) {
                ""
            } else {
                val trans = if (translation.isNotEmpty()) "\n$translation" else ""
                "ex) $text$trans"
            }
        }
}
