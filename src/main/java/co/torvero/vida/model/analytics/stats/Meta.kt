/*
 * Gson maps snake_case JSON keys such as period_type onto these paging fields of a stats response.
 */
package co.torvero.vida.model.analytics.stats

import com.google.gson.annotations.SerializedName

data class Meta(
    @SerializedName("period_type") val periodType: String,
    @SerializedName("max_count") val maxCount: Int,
    val page: Int,
    @SerializedName("total_page") val totalPage: Int
)
