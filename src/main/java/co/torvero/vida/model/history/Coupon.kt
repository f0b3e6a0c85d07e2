/*
 * Gson-mapped coupon record; the JSON key content_url fills contentUrl.
 */
package co.torvero.vida.model.history

import com.google.gson.annotations.SerializedName

data class Coupon(val code: String, val type: String, @SerializedName("content_url") val contentUrl: String)
