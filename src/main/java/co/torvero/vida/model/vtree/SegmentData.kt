/*
 * Describes a styled span of text read from JSON: a start position, a length, optional style names
 * and optional font color, size and name.
 */
package co.torvero.vida.model.vtree

import com.google.gson.annotations.SerializedName

data class SegmentData(
    val begin: Int,
    val offset: Int,
    val styles: List<String>?,
    @SerializedName("font_color") val fontColor: List<Int>? = null,
    @SerializedName("font_size") val fontSize: Float? = null,
    @SerializedName("font_name") val fontName: String? = null,
    @SerializedName("torvero_font_color") val torveroFontColor: String? = null,
    @SerializedName("torvero_font_size") val torveroFontSize: String? = null
) {
    /**
     * Adds the length to the start, so begin 3 with offset 5 gives 8.
     */
    val end get() = begin + offset
}
