package co.torvero.vida.consumption

import android.app.IntentService
import android.content.Intent
import co.torvero.vida.app.VidaApp
import co.torvero.vida.db.SantaDatabase
import co.torvero.vida.model.consumption.ContentAction
import javax.inject.Inject

/**
 * Stores the content actions that ContentActionQueue.flush hands over as rows of the consumptions
 * table, then starts ConsumptionSenderService to upload them. Intents are handled one at a time on
 * a worker thread, and the service stops itself when none is left.
 */
class ConsumptionService : IntentService("ConsumptionService") {
    @Inject
    lateinit var db: SantaDatabase

    override fun onCreate() {
        super.onCreate()
        VidaApp.appComponent.inject(this)
    }

    override fun onHandleIntent(intent: Intent?) {
        val actions = intent?.getParcelableArrayListExtra<ContentAction>(ContentActionQueue.KEY_CONTENT_ACTIONS) ?: return

        // All actions of one flush go in one transaction. An empty flush stores nothing but still
        // starts the sender, which then retries rows left over from an earlier failed upload.
        db.consumptionDao().insert(*actions.map { it.entity() }.toTypedArray())
        startService(Intent(this, ConsumptionSenderService::class.java))
    }
}
