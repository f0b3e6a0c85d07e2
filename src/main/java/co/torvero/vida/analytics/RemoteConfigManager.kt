/*
 * Wraps a lazily built Firebase Remote Config instance that has a one-hour minimum fetch interval
 * and in-app defaults from an XML resource. get fetches and activates the config, and on success
 * reads the key through getValues and hands the typed value to the callback. On failure, only a
 * stack trace is printed and the callback is not called. getValues picks the typed getter from the
 * reified type, so only String, Boolean, Double and Long are supported.
 */
package co.torvero.vida.analytics

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import kotlin.TypeCastException
import ooo.langoo.santatoeic.R

object RemoteConfigManager {
    val TAG = RemoteConfigManager::class.java.simpleName

    /**
     * Built when config is first used; with 3600 seconds, a fetch within an hour of the last one
     * is served from cache.
     */
    private val settings by lazy {
        val configSettings: FirebaseRemoteConfigSettings
        configSettings = FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600)
                .build()

        configSettings
    }

    val config by lazy {
        val config = FirebaseRemoteConfig.getInstance()
        config.setConfigSettingsAsync(settings)
        // The defaults let getValues return a value for known keys even before any fetch succeeds.
        config.setDefaults(R.xml.remote_config_defaults)

        config
    }

    /**
     * Inline and reified so that T is known at the call site of getValues; onComplete is noinline
     * because the listener object captures it.
     */
    inline fun <reified T : Any> get(key: String, noinline onComplete: (T) -> Unit) {
        config.fetchAndActivate()
                .addOnCompleteListener(object : OnCompleteListener<Boolean> {
                    override fun onComplete(task: Task<Boolean>) {
                        // A task that completes unsuccessfully skips the callback, so callers
                        // receive no value on failure.
                        if (task.isSuccessful) {
                            onComplete(getValues(key))
                        }
                    }
                }).addOnFailureListener(Throwable::printStackTrace)
    }

    /**
     * For example, getValues<Long>("k") takes the Long branch and calls getLong, while Int matches
     * no branch and throws TypeCastException.
     */
    inline fun <reified T : Any> getValues(key: String): T = when  (T::class) {
        String::class -> config.getString(key)
        Boolean::class -> config.getBoolean(key)
        Double::class -> config.getDouble(key)
        Long::class -> config.getLong(key)
        else -> throw TypeCastException()
    } as T

    /**
     * A failure handler that only prints the stack trace, as get does with its failures.
     */
    object StackTracePrinter : (Exception) -> Unit {
        override fun invoke(e: Exception) = e.printStackTrace()
    }
}
