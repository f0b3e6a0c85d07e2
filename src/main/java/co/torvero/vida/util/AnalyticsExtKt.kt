/*
 * Mixpanel tracking helpers that stamp each event's properties with platform_info.
 */
package co.torvero.vida.util

import org.json.JSONObject

/**
 * JSONObject.put returns the same object, so the caller's properties also keep the added key.
 */
inline fun com.mixpanel.android.mpmetrics.MixpanelAPI.trackEvent(eventName: String, jsonObject: JSONObject)
        = track(eventName, jsonObject.put("platform_info", "android"))

@JvmName("trackEventOf")
fun trackEvent(mixpanel: com.mixpanel.android.mpmetrics.MixpanelAPI, eventName: String, jsonObject: JSONObject) = mixpanel.trackEvent(eventName, jsonObject)
