/*
 * Gives Single streams the scheduler shortcuts and two ways of handling Retrofit responses.
 * resolveResponse turns non-2xx codes into an HttpException error. parseResponse maps every
 * response to a ParsedResponse that holds the code and either the body or a converted ErrorBody.
 */
package co.torvero.vida.util

import co.torvero.vida.model.etc.ErrorBody
import co.torvero.vida.model.etc.ParsedResponse
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import retrofit2.HttpException
import retrofit2.Response
import retrofit2.Retrofit

fun <T : Any> Single<T>.observeOnMainThread(): Single<T> = this.observeOn(AndroidSchedulers.mainThread())

fun <T : Any> Single<T>.subscribeOnIoThread(): Single<T> = this.subscribeOn(Schedulers.io())

fun <T> Single<Response<T>>.resolveResponse(): Single<T> = this.flatMap {
  if (it.isSuccessful) {
    // Single.just rejects null, so a successful response with an empty body ends in an error
    // rather than completion.
    Single.just(it.body())
  } else {
    Single.error(HttpException(it))
  }
}

fun <T : Response<R>, R : Any> Single<T>.parseResponse(retrofit: Retrofit): Single<ParsedResponse<R>> {
  return this.map {
    if (it.isSuccessful) {
      ParsedResponse(it.code(), it.body(), null)
    } else {
      val converter = retrofit.responseBodyConverter<ErrorBody>(ErrorBody::class.java, ErrorBody::class.java.annotations)
      // Failures keep their status code with a null body; a conversion exception errors the
      // Single.
      val errorBody = converter.convert(it.errorBody())
      ParsedResponse(it.code(), null, errorBody)
    }
  }
}
