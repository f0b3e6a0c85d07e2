// Stand-in for Firebase Remote Config (not served by any registry): nothing is fetched. Values come
// only from the defaults that setDefaults reads from the app's <defaultsMap> XML resource, and every
// fetch completes at once, successfully, with nothing new.
package com.google.firebase.remoteconfig

import android.app.Application
import android.util.Log
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import org.xmlpull.v1.XmlPullParser

class FirebaseRemoteConfig private constructor() {
    private val defaults = HashMap<String, String>()
    private var lastFetchStatus = LAST_FETCH_STATUS_NO_FETCH_YET

    val info: FirebaseRemoteConfigInfo
        get() {
            val status = lastFetchStatus
            return object : FirebaseRemoteConfigInfo {
                override val lastFetchStatus: Int = status
            }
        }

    /** Has no effect: nothing is ever fetched. */
    fun setConfigSettings(settings: FirebaseRemoteConfigSettings) = Unit

    /** Has no effect: nothing is ever fetched. */
    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void> = Tasks.forResult<Void>(null)

    /**
     * Replaces the defaults with the entries of an XML resource of the form
     * <defaultsMap><entry><key>k</key><value>v</value></entry>…</defaultsMap>, read through the
     * application's Resources.
     */
    fun setDefaults(resourceId: Int) {
        val application = currentApplication()
        if (application == null) {
            Log.w(TAG, "No application yet: the defaults resource was not read")
            return
        }
        val parsed = HashMap<String, String>()
        val parser = application.resources.getXml(resourceId)
        try {
            var tag: String? = null
            var key: String? = null
            var value: String? = null
            var event = parser.eventType
            while (event != XmlPullParser.END_DOCUMENT) {
                when (event) {
                    XmlPullParser.START_TAG -> {
                        tag = parser.name
                        if (tag == "entry") {
                            key = null
                            value = null
                        }
                    }
                    XmlPullParser.TEXT -> when (tag) {
                        "key" -> key = parser.text.trim()
                        "value" -> value = parser.text
                    }
                    XmlPullParser.END_TAG -> {
                        if (parser.name == "entry" && key != null) parsed[key] = value ?: ""
                        tag = null
                    }
                }
                event = parser.next()
            }
        } finally {
            parser.close()
        }
        defaults.clear()
        defaults.putAll(parsed)
    }

    fun getString(key: String): String = defaults[key] ?: ""

    fun getBoolean(key: String): Boolean = defaults[key]?.trim()?.lowercase() in TRUE_VALUES

    fun getLong(key: String): Long = defaults[key]?.trim()?.toLongOrNull() ?: 0L

    fun getDouble(key: String): Double = defaults[key]?.trim()?.toDoubleOrNull() ?: 0.0

    /** Completes successfully at once; nothing is fetched, so the defaults stay in force. */
    fun fetch(): Task<Void> {
        lastFetchStatus = LAST_FETCH_STATUS_SUCCESS
        return Tasks.forResult<Void>(null)
    }

    /** Nothing was fetched, so nothing is activated. */
    fun activateFetched(): Boolean = false

    /** Completes successfully at once with false: nothing new was activated. */
    fun fetchAndActivate(): Task<Boolean> {
        lastFetchStatus = LAST_FETCH_STATUS_SUCCESS
        return Tasks.forResult(false)
    }

    companion object {
        const val LAST_FETCH_STATUS_SUCCESS = -1
        private const val LAST_FETCH_STATUS_NO_FETCH_YET = 0
        private const val TAG = "FirebaseRemoteConfig"
        private val TRUE_VALUES = setOf("1", "true", "t", "yes", "y", "on")

        private var instance: FirebaseRemoteConfig? = null
        private var owner: Application? = null

        /** One instance per application, so each Robolectric test starts afresh. */
        @JvmStatic
        @Synchronized
        fun getInstance(): FirebaseRemoteConfig {
            val application = currentApplication()
            val current = instance
            if (current != null && owner === application) return current
            return FirebaseRemoteConfig().also {
                instance = it
                owner = application
            }
        }

        private fun currentApplication(): Application? = try {
            Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Application?
        } catch (e: Exception) {
            null
        }
    }
}
