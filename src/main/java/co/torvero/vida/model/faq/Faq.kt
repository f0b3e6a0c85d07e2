package co.torvero.vida.model.faq

import com.google.gson.annotations.SerializedName

/**
 * Only contentUrl and thumbnailUrl carry SerializedName keys, both in snake_case.
 */
data class Faq(
    val id: Int,
    val question: String,
    val category: String,
    @SerializedName("content_url") val contentUrl: String,
    @SerializedName("thumbnail_url") val thumbnailUrl: String
)
