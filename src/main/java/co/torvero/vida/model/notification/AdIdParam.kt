/*
 * Gson body holding one string, serialized under the JSON key adid.
 */
package co.torvero.vida.model.notification

import com.google.gson.annotations.SerializedName

data class AdIdParam(@SerializedName("adid") val adId: String)
