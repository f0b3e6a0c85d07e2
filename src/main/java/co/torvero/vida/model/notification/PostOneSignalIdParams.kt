/*
 * Gson body holding one string, serialized under the JSON key device_id.
 */
package co.torvero.vida.model.notification

import com.google.gson.annotations.SerializedName

data class PostOneSignalIdParams(@SerializedName("device_id") val deviceId: String)
