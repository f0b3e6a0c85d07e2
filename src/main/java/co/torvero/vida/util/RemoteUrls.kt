/*
 * Builds the help-center and notice page URLs as RxJava Singles. When isJapan holds, each URL is
 * zipped from two Singles that read a host and a path from Firebase Remote Config. A value is read
 * at once if the last fetch succeeded; otherwise it is read after a new fetch completes, through a
 * listener that activates the fetched values first. When isJapan is false, a string resource is
 * emitted instead. Both results then go through observeOnMainThread and print the URL or the
 * error's stack trace, and every remote read goes through getRemote.
 */
package co.torvero.vida.util

import android.content.Context
import co.torvero.vida.app.isJapan
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.functions.BiFunction
import ooo.langoo.santatoeic.R

/**
 * Single.create defers its block until subscription, so each subscriber repeats the fetch-status
 * check and may start its own fetch.
 */
fun Context.loadHelpCenterUrl(): Single<String> {
  return (if (isJapan) {
    // Each part comes from remote config; a fresh fetch is made unless the last one succeeded.
    val urlHost =
      Single.create<String> { source ->
        val remoteKey = "JP_zendesk_host"
        FirebaseRemoteConfig.getInstance().run {
          if (info.lastFetchStatus == FirebaseRemoteConfig.LAST_FETCH_STATUS_SUCCESS) {
            source.onSuccess(getRemote(remoteKey))
          } else {
            // The listener keeps this config instance and the emitter, so the callback can
            // activate the fetched values and emit on the subscriber's Single.
            fetch().addOnCompleteListener(HelpCenterHostListener(this, remoteKey, source))
          }
        }
      }
    val customerCenter =
      Single.create<String> { source ->
        val remoteKey =  "JP_zendesk_customer_center"
        FirebaseRemoteConfig.getInstance().run {
          if (info.lastFetchStatus == FirebaseRemoteConfig.LAST_FETCH_STATUS_SUCCESS) {
            source.onSuccess(getRemote(remoteKey))
          } else {
            fetch().addOnCompleteListener(HelpCenterCustomerListener(this, remoteKey, source))
          }
        }
      }
    Single.zip(urlHost, customerCenter, UrlJoiner)
  } else {
    // Emits the bundled resource string directly, with no remote-config access.
    Single.just(getString(R.string.help_center_url))
  })
      .observeOnMainThread()
      .doOnSuccess(ConsolePrinter)
      .doOnError(ErrorPrinter)
}

/**
 * Inserts no separator between host and path, so any slash between them must already be part of
 * one of the config values.
 */
private object UrlJoiner : BiFunction<String, String, String> {
  override fun apply(host: String, customerCenter: String): String {
    return "https://" + host + customerCenter
  }
}

/**
 * Passed to doOnSuccess and prints the emitted URL to standard output.
 */
private object ConsolePrinter : Function1<Any?, Unit> {
  override fun invoke(value: Any?) {
    println(value)
  }
}

/**
 * Passed to doOnError and prints the failure's stack trace without handling the error, so it still
 * reaches the subscriber.
 */
private object ErrorPrinter : Function1<Throwable, Unit> {
  override fun invoke(value: Throwable) {
    value.printStackTrace()
  }
}

// Activates the fetched config and emits its value only when the fetch succeeded.
private class HelpCenterHostListener(private val remoteConfig: FirebaseRemoteConfig,
                                     private val key: String,
                                     private val source: SingleEmitter<String>) : OnCompleteListener<Void> {
  override fun onComplete(task: Task<Void>) {
    if (task.isSuccessful) {
      // Activation must come before the read; otherwise getRemote returns the previously active
      // value instead of the one just fetched.
      remoteConfig.activateFetched()
      source.onSuccess(remoteConfig.getRemote(key))
    }
  }
}

/**
 * Behaves exactly like HelpCenterHostListener but serves the customer-center key's emitter.
 */
private class HelpCenterCustomerListener(private val remoteConfig: FirebaseRemoteConfig,
                                         private val key: String,
                                         private val source: SingleEmitter<String>) : OnCompleteListener<Void> {
  override fun onComplete(task: Task<Void>) {
    if (task.isSuccessful) {
      remoteConfig.activateFetched()
      source.onSuccess(remoteConfig.getRemote(key))
    }
  }
}

/**
 * Follows the same flow as loadHelpCenterUrl, using the JP_zendesk_notice path and the notice_url
 * resource.
 */
fun Context.loadNoticeUrl(): Single<String> {
  return (if (isJapan){
    val urlHost =
      Single.create<String> { source ->
        val remoteKey = "JP_zendesk_host"
        FirebaseRemoteConfig.getInstance().run {
          if (info.lastFetchStatus == FirebaseRemoteConfig.LAST_FETCH_STATUS_SUCCESS) {
            source.onSuccess(getRemote(remoteKey))
          } else {
            fetch().addOnCompleteListener(NoticeHostListener(this, remoteKey, source))
          }
        }
      }
    val notice =
      Single.create<String> { source ->
        val remoteKey =  "JP_zendesk_notice"
        FirebaseRemoteConfig.getInstance().run {
          if (info.lastFetchStatus == FirebaseRemoteConfig.LAST_FETCH_STATUS_SUCCESS) {
            source.onSuccess(getRemote(remoteKey))
          } else {
            fetch().addOnCompleteListener(NoticeListener(this, remoteKey, source))
          }
        }
      }
    // The notice URL shares the JP_zendesk_host value with the help-center URL, so both point at
    // the same host.
    Single.zip(urlHost, notice, NoticeUrlJoiner)
  } else {
    Single.just(getString(R.string.notice_url))
  }).observeOnMainThread()
      .doOnSuccess(NoticeConsolePrinter)
      .doOnError(NoticeErrorPrinter)
}

/**
 * The parameter named customerCenter receives the notice path here.
 */
private object NoticeUrlJoiner : BiFunction<String, String, String> {
  override fun apply(host: String, customerCenter: String): String {
    return  "https://" + host + customerCenter
  }
}

private object NoticeConsolePrinter : Function1<Any?, Unit> {
  override fun invoke(value: Any?) {
    println(value)
  }
}

private object NoticeErrorPrinter : Function1<Throwable, Unit> {
  override fun invoke(value: Throwable) {
    value.printStackTrace()
  }
}

/**
 * This listener activates the fetched config and emits its value only when the fetch succeeded.
 */
private class NoticeHostListener(private val remoteConfig: FirebaseRemoteConfig,
                                 private val key: String,
                                 private val source: SingleEmitter<String>) : OnCompleteListener<Void> {
  override fun onComplete(task: Task<Void>) {
    if (task.isSuccessful) {
      remoteConfig.activateFetched()
      source.onSuccess(remoteConfig.getRemote(key))
    }
  }
}

/**
 * Behaves exactly like NoticeHostListener but reads the notice path key.
 */
private class NoticeListener(private val remoteConfig: FirebaseRemoteConfig,
                             private val key: String,
                             private val source: SingleEmitter<String>) : OnCompleteListener<Void> {
  override fun onComplete(task: Task<Void>) {
    if (task.isSuccessful) {
      remoteConfig.activateFetched()
      source.onSuccess(remoteConfig.getRemote(key))
    }
  }
}

/**
 * The remote config value of key as a String.
 */
fun FirebaseRemoteConfig.getRemote(key: String): String = getString(key)
