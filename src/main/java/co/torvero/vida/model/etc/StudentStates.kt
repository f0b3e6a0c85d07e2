package co.torvero.vida.model.etc

import com.google.gson.annotations.SerializedName

/**
 * Defaults to false when the field is missing from the JSON.
 */
data class StudentStates(
    @SerializedName("is_reliable_estimate_state") val reliableEstimateState: Boolean = false
)
