// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (not served by any registry): a
// plain Service that never receives anything by itself; a test may call onMessageReceived directly.
package com.google.firebase.messaging

import android.app.Service
import android.content.Intent
import android.os.IBinder

open class FirebaseMessagingService : Service() {
    open fun onMessageReceived(message: RemoteMessage?) = Unit

    open fun onNewToken(token: String?) = Unit

    final override fun onBind(intent: Intent?): IBinder? = null
}
