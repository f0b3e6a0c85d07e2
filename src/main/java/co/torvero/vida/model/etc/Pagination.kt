/*
 * Holds paging counts from JSON, each defaulting to 0 when built without arguments.
 */
package co.torvero.vida.model.etc

import com.google.gson.annotations.SerializedName

data class Pagination(
    val _page: Int = 0,

    @SerializedName("total_count")
    val _totalCount: Int = 0,

    @SerializedName("total_entries")
    val totalEntries: Int = 0,

    @SerializedName("per_page")
    val perPage: Int = 0,

    @SerializedName("current_page")
    val currentPage: Int = 0,

    @SerializedName("total_pages")
    val totalPages: Int = 0
)
