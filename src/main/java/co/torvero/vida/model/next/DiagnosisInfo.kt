/*
 * Gson-mapped diagnosis state: an optional estimated score plus a list of progress stages.
 */
package co.torvero.vida.model.next

import com.google.gson.annotations.SerializedName

data class DiagnosisInfo(
    @SerializedName("estimated_score")
    val estimatedScore: Int? = null,
    val progress: List<Progress>
) {

    fun isNotAnalyzed() = (estimatedScore == null)
}
