package co.torvero.vida.model.faq

import d.d.b.x.c_2

/**
 * Only contentUrl and thumbnailUrl carry c_2 keys, both in snake_case.
 */
data class Faq(
    val id: Int,
    val question: String,
    val category: String,
    @c_2("content_url") val contentUrl: String,
    @c_2("thumbnail_url") val thumbnailUrl: String
)
