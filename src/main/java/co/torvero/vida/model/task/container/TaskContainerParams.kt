/*
 * Request body carrying offerId, serialized as offer_id, plus a token.
 */
package co.torvero.vida.model.task.container

import com.google.gson.annotations.SerializedName

data class TaskContainerParams(@SerializedName("offer_id") val offerId: Int, val token: String)
