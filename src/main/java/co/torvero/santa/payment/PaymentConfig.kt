package co.torvero.santa.payment

import co.torvero.vida.injection.Hosts
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Shared settings of the payment client. service stays null until setLoggingLevel builds it.
 */
object PaymentConfig {
    var service: PaymentService? = null
        private set

    /**
     * Builds a new service that logs at this level and keeps it in service.
     */
    fun setLoggingLevel(level: HttpLoggingInterceptor.Level) {
        service = Retrofit.Builder()
            .baseUrl(Hosts.payment)
            .client(OkHttpClient.Builder()
                .addInterceptor(HttpLoggingInterceptor().apply { this.level = level })
                .build())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(PaymentService::class.java)
    }
}
