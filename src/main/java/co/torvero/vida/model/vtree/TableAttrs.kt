/*
 * Holds table layout attributes, which Gson maps from snake_case JSON keys such as num_rows.
 */
package co.torvero.vida.model.vtree

import com.google.gson.annotations.SerializedName

data class TableAttrs(
    @SerializedName("has_border") val hasBorder: Boolean,
    @SerializedName("num_rows") val numRows: Int,
    @SerializedName("num_cols") val numCols: Int,
    val ratio: List<Int>
)
