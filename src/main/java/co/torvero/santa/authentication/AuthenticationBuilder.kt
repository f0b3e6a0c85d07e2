package co.torvero.santa.authentication

import co.torvero.vida.injection.Hosts
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Shared settings of the authentication client. debug picks the development host instead of the
 * production one. Each read of service builds a client from the settings as they are then.
 */
object AuthenticationBuilder {
    var debug: Boolean = false

    private var loggingLevel = HttpLoggingInterceptor.Level.NONE

    fun setLoggingLevel(level: HttpLoggingInterceptor.Level) {
        loggingLevel = level
    }

    val service: AuthenticationService
        get() = Retrofit.Builder()
            .baseUrl(if (debug) Hosts.authenticationDebug else Hosts.authentication)
            .client(OkHttpClient.Builder()
                .addInterceptor(HttpLoggingInterceptor().apply { level = loggingLevel })
                .build())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(AuthenticationService::class.java)
}
