package co.torvero.vida.consumption

import android.app.IntentService
import android.content.Intent
import co.torvero.vida.app.VidaApp
import co.torvero.vida.injection.Hosts
import co.torvero.vida.db.SantaDatabase
import co.torvero.vida.db.entity.Consumption
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import java.io.IOException
import javax.inject.Inject
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

/**
 * Uploads the stored consumptions rows to the Santa API in batches and deletes each batch once the
 * server accepts it. A failed upload keeps its rows for the next start. Runs on the worker thread
 * of IntentService, which stops the service when no start is left.
 */
class ConsumptionSenderService : IntentService("ConsumptionSenderService") {
    companion object {
        private val URL get() = Hosts.santa.trimEnd('/') + "/api/content_actions"
        private const val BATCH_SIZE = 100
        private val JSON = MediaType.parse("application/json; charset=utf-8")
    }

    @Inject
    lateinit var db: SantaDatabase

    @Inject
    lateinit var http: OkHttpClient

    override fun onCreate() {
        super.onCreate()
        VidaApp.appComponent.inject(this)
    }

    override fun onHandleIntent(intent: Intent?) {
        val dao = db.consumptionDao()
        while (true) {
            val consumptions = dao.getConsumptions(BATCH_SIZE)
            if (consumptions.isEmpty() || !send(consumptions)) return
            consumptions.forEach(dao::delete)
        }
    }

    /**
     * Posts one JSON array: each stored action as it was queued, plus its "type" (the action's
     * class name, e.g. "Video" or "QstnAudio") and the "requested_at" time of this upload in
     * milliseconds. True when the server answers 2xx.
     */
    private fun send(consumptions: List<Consumption>): Boolean {
        val requestedAt = System.currentTimeMillis()
        val body = JsonArray().apply {
            consumptions.forEach {
                add(JsonParser.parseString(it.jsonData).asJsonObject.apply {
                    addProperty("type", it.type)
                    addProperty("requested_at", requestedAt)
                })
            }
        }
        val request = Request.Builder()
            .url(URL)
            .post(RequestBody.create(JSON, body.toString()))
            .build()

        return try {
            http.newCall(request).execute().use { it.isSuccessful }
        } catch (e: IOException) {
            e.printStackTrace()
            false
        }
    }
}
