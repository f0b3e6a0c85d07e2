/*
 * Holds a phone verification reply; Gson maps each field by its own name, since none carries
 * @SerializedName.
 */
package co.torvero.vida.model.coin

data class VerifiedPhoneNumberResult(
    val code: Int,
    val message: String,
    val success: Boolean
)
