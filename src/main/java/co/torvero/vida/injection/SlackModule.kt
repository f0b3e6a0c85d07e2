/*
 * Builds the Slack API client over the shared OkHttpClient, plus a Bug object that uses it
 * together with the database. Unlike NetworkModule's Retrofits, it uses the plain Gson converter
 * factory and builds its own call adapter inline.
 */
package co.torvero.vida.injection

import co.torvero.vida.api.Slack
import co.torvero.vida.bug.Bug
import co.torvero.vida.db.SantaDatabase
import co.torvero.vida.converter.ApiCallAdapterFactory
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class SlackModule {
    /**
     * Creates a new Retrofit on each call. The call adapter is built the same way as
     * provideAppCallAdapterFactory, with io scheduling.
     */
    fun provideSlackApiService(client: OkHttpClient): Slack = Retrofit.Builder()
        .client(client)
        .baseUrl(SLACK_BASE_URL)
        .addCallAdapterFactory(ApiCallAdapterFactory.create(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io())))
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(Slack::class.java)

    fun provideBug(slack: Slack, db: SantaDatabase) = Bug(slack, db)

    companion object {
        // Declared as a getter, so Hosts.slack is read on each access instead of being stored
        // once.
        val SLACK_BASE_URL get() = Hosts.slack
    }
}
