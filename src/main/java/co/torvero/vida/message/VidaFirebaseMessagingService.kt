/*
 * Turns incoming Firebase Cloud Messaging pushes into system notifications, but only when the
 * repository's access-token load succeeds with a non-empty value. onCreate injects repo before any
 * message is handled. Each message subscribes to that load, receives the result on the main
 * thread, and keeps the subscription in disposables, which onDestroy clears. showNotification
 * builds the tap intent, creates the default channel on API 26+ when missing, and posts under a
 * time-derived id.
 */
package co.torvero.vida.message

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import co.torvero.vida.app.VidaApp
import co.torvero.vida.main.MainActivity
import co.torvero.vida.repository.SantaRepository
import co.torvero.vida.util.disposedBy
import co.torvero.vida.util.observeOnMainThread
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import ooo.langoo.santatoeic.R

class VidaFirebaseMessagingService : FirebaseMessagingService() {
    @Inject
    lateinit var repo: SantaRepository

    /**
     * Holds every token-load subscription so that onDestroy can drop any still pending.
     */
    private val disposables = CompositeDisposable()

    override fun onCreate() {
        super.onCreate()
        // repo is lateinit and is read in onMessageReceived, so it must be injected here first.
        VidaApp.appComponent.inject(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.clear()
    }

    override fun onMessageReceived(message: RemoteMessage?) {
        repo.loadAccessToken()
            .observeOnMainThread()
            .subscribe({
                message ?: return@subscribe
                // An empty token result posts nothing, and so does a data-only message with no
                // notification payload.
                if (it.isNotEmpty()) {
                    message.notification?.let { showNotification(it, message.data["link"]) }
                }
            }, {
                it.printStackTrace()
            }).disposedBy(disposables)
    }

    private fun showNotification(notification: RemoteMessage.Notification, link: String?) {
        // A "link" data entry opens its URI with ACTION_VIEW; without one, MainActivity opens with
        // CLEAR_TOP, which closes activities above an existing instance.
        val intent = link?.let {
            val uri = Uri.parse(it)
            Intent(Intent.ACTION_VIEW).apply { data = uri }
        } ?: Intent(this, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        }

        intent.putExtra("key_click_notification", true)

        val nm = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channels = nm.notificationChannels
            if (!channels.contains(NotificationChannelProvider.default)) {
                nm.createNotificationChannel(NotificationChannelProvider.default)
            }
        }

        // Keeps only the low 32 bits of the millis, so the value may be negative; it serves as
        // both notification id and request code, so pushes in different milliseconds do not
        // replace each other.
        val notificationId = System.currentTimeMillis().toInt()
        val pendingIntent = PendingIntent.getActivity(
            this,
            notificationId /* Request code */,
            intent,
            PendingIntent.FLAG_ONE_SHOT
        )

        val defaultSoundUri: Uri? = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val notificationBuilder = NotificationCompat.Builder(this, "default")
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(notification.title)
            .setContentText(notification.body)
            .setAutoCancel(true)
            .setSound(defaultSoundUri)
            .setContentIntent(pendingIntent)
            .setColor(ContextCompat.getColor(this, R.color.notification_color))

        nm.notify(notificationId, notificationBuilder.build())
    }
}
