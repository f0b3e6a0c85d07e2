/*
 * Builds the HTTP stack. It provides one OkHttpClient with a disk cache, body-level logging sent
 * to addLog and a header interceptor. Four Retrofit instances target different hosts but share
 * that client and call adapter. Typed services are created from whichever Retrofit the caller
 * passes in. Authentication and payment services come from their own builders and take only a
 * logging level.
 */
package co.torvero.vida.injection

import android.content.Context
import co.torvero.santa.authentication.AuthenticationService
import co.torvero.santa.authentication.authentication
import co.torvero.santa.payment.PaymentService
import co.torvero.santa.payment.payment
import co.torvero.vida.analytics.addLog
import co.torvero.vida.api.Certification
import co.torvero.vida.api.Dictionary
import co.torvero.vida.api.Dragoon
import co.torvero.vida.api.Santa
import co.torvero.vida.converter.ApiCallAdapterFactory
import co.torvero.vida.converter.EmptyBodyConverterFactory
import co.torvero.vida.converter.GsonProvider
import io.reactivex.schedulers.Schedulers
import java.util.Locale
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

class NetworkModule {

    /**
     * The Retrofit builders differ only in base URL and converters. A service provider below uses
     * the host of the Retrofit it is given, so passing the wrong instance sends calls to another
     * host.
     */
    fun provideCertRetrofit(client: OkHttpClient, adapterFactory: ApiCallAdapterFactory): Retrofit = Retrofit.Builder()
        .client(client)
        .baseUrl(Hosts.certification)
        .addCallAdapterFactory(adapterFactory)
        .addConverterFactory(GsonProvider.create())
        .build()

    fun provideDefaultRetrofit(client: OkHttpClient, adapterFactory: ApiCallAdapterFactory): Retrofit = Retrofit.Builder()
        .client(client)
        .baseUrl(Hosts.santa)
        .addCallAdapterFactory(adapterFactory)
        .addConverterFactory(GsonProvider.create())
        .build()

    fun provideDragoonRetrofit(client: OkHttpClient, adapterFactory: ApiCallAdapterFactory): Retrofit =  Retrofit.Builder()
        .client(client)
        .baseUrl(Hosts.dragoon)
        .addCallAdapterFactory(adapterFactory)
        .addConverterFactory(GsonProvider.create())
        .build()

    /**
     * Retrofit tries converter factories in the order added, so EmptyBodyConverterFactory gets the
     * first chance at each body before Gson.
     */
    fun provideDictionaryRetrofit(client: OkHttpClient, adapterFactory: ApiCallAdapterFactory): Retrofit = Retrofit.Builder()
        .client(client)
        .baseUrl(Hosts.dictionary)
        .addCallAdapterFactory(adapterFactory)
        .addConverterFactory(EmptyBodyConverterFactory())
        .addConverterFactory(GsonProvider.create())
        .build()

    fun provideCertificationPhoneService(retrofit: Retrofit): Certification = retrofit.create(Certification::class.java)

    fun provideSantaService(retrofit: Retrofit): Santa = retrofit.create(Santa::class.java)

    fun provideDragoonService(retrofit: Retrofit): Dragoon = retrofit.create(Dragoon::class.java)

    fun provideDictionaryService(retrofit: Retrofit): Dictionary = retrofit.create(Dictionary::class.java)

    fun provideOkHttpClient(logger: HttpLoggingInterceptor.Logger, context: Context): OkHttpClient {
        // 50 × 1024 × 1024 = 52,428,800 bytes, a 50 MiB response cache kept in the app cache
        // directory.
        val cacheSize = 50L * 1024L * 1024L
        val cache = Cache(context.cacheDir, cacheSize)

        // Application interceptors run in the order added. The logger therefore logs each request
        // before RequestHeaderInterceptor adds its headers. All three timeouts are one minute.
        return OkHttpClient.Builder().cache(cache)
            .addInterceptor(createLoggingInterceptor(logger))
            .addInterceptor(RequestHeaderInterceptor())
            .readTimeout(1, TimeUnit.MINUTES)
            .connectTimeout(1, TimeUnit.MINUTES)
            .writeTimeout(1, TimeUnit.MINUTES)
            .build()
    }

    /**
     * BODY level logs the headers and full bodies of both requests and responses.
     */
    private fun createLoggingInterceptor(logger: HttpLoggingInterceptor.Logger): HttpLoggingInterceptor =
        HttpLoggingInterceptor(logger)
            .apply { level = HttpLoggingInterceptor.Level.BODY }

    class RequestHeaderInterceptor : Interceptor {
        private val requestHeaders = RequestHeaders()

        /**
         * Rebuilds every request, adding the user agent first and then the domain, platform and
         * version headers. addHeader appends, so any existing header with the same name stays
         * alongside rather than being replaced.
         */
        override fun intercept(chain: Interceptor.Chain) = chain.proceed(
            chain.request()
                .newBuilder()
                .apply(requestHeaders::addUserAgent)
                .apply(requestHeaders::addRequestIdentifiers)
                .build())
    }

    /**
     * Returns NONE; this value is separate from the BODY level fixed in createLoggingInterceptor.
     */
    fun provideOkHttpLogLevel() = HttpLoggingInterceptor.Level.NONE

    fun provideHttpLogger(): HttpLoggingInterceptor.Logger = RecentHttpLogger

    /**
     * Forwards every logged HTTP line, bodies included, to addLog.
     */
    private object RecentHttpLogger : HttpLoggingInterceptor.Logger {
        override fun log(message: String) {
            addLog(message)
        }
    }

    /**
     * The flag comes from a constant. "japanProduction" lowercased contains "production", so
     * .not() makes the argument false on every call.
     */
    fun provideSantaAuth(level: HttpLoggingInterceptor.Level): AuthenticationService = authentication(
        "japanProduction".toLowerCase(Locale.getDefault()).contains("production").not()) {
        setLoggingLevel(level)
    }

    fun provideSantaPayment(level: HttpLoggingInterceptor.Level): PaymentService = payment(
        "japanProduction".toLowerCase(Locale.getDefault()).contains("production").not()) {
        setLoggingLevel(level)
    }

    /**
     * Wraps RxJava2's adapter so calls are subscribed on the io scheduler by default, and
     * ApiCallAdapterFactory then wraps it.
     */
    fun provideAppCallAdapterFactory() = RxJava2CallAdapterFactory
        .createWithScheduler(Schedulers.io())
        .let(ApiCallAdapterFactory::create)
}
