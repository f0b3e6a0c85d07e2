package co.torvero.vida.message

import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build
import androidx.annotation.RequiresApi

/**
 * Notification channels exist from API 26 (O) on, so callers check the version before use.
 */
@RequiresApi(Build.VERSION_CODES.O)
object NotificationChannelProvider {
    /**
     * The channel "default" that push notifications are posted to.
     */
    val default: NotificationChannel by lazy {
        NotificationChannel("default", "default", NotificationManager.IMPORTANCE_DEFAULT)
    }
}
