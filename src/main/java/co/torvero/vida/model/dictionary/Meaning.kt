/*
 * Gson model of one numbered meaning with its examples.
 */
package co.torvero.vida.model.dictionary

import com.google.gson.annotations.SerializedName

data class Meaning(
    @SerializedName("mean_no")
    val meanNo: String,
    val text: String,
    val examples: List<Example>
) {
    /**
     * With meanNo "2" and text "run", this gives "2. run".
     */
    val fullText: String
        get() = "$meanNo. $text"
}
