/*
 * Declares the authentication endpoints as a Retrofit interface, with paths resolved against the
 * base URL of the Retrofit instance that creates it. Each call returns an RxJava Single of the raw
 * Response. This means a non-2xx status still emits a value, and callers must check the status and
 * error body themselves. Only transport or conversion failures end the Single with an error.
 * Tokens travel in the Authorization header, and the endpoint decides whether a refresh or an
 * access token is expected.
 */
package co.torvero.santa.authentication

import co.torvero.santa.authentication.params.AnonymousUserParams
import co.torvero.santa.authentication.params.EmailAuthInfoParams
import co.torvero.santa.authentication.params.FacebookParams
import co.torvero.santa.authentication.params.KakaoParams
import co.torvero.santa.authentication.params.PasswordParams
import co.torvero.santa.authentication.response.TokenResponse
import co.torvero.santa.authentication.response.UserInfoResponse
import co.torvero.santa.shared.params.Domain
import co.torvero.santa.shared.params.Language
import co.torvero.santa.shared.response.EmptyResponse

import io.reactivex.Single

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Query

interface AuthenticationService {

  @GET("token") fun getToken(
    @Header("Authorization")
    refreshToken: String
  ): Single<Response<TokenResponse>>

  @POST("anonymous") fun createAnonymousUser(
    @Body params: AnonymousUserParams
  ): Single<Response<TokenResponse>>

  /**
   * Every credential is sent as a query parameter. Domain and Language are written with a
   * registered string converter, or otherwise with toString.
   */
  @GET("email") fun getEmailToken(
    @Query("domain") domain: Domain,
    @Query("language") language: Language,
    @Query("client") client: String,
    @Query("version") version: String,
    @Query("email") email: String,
    @Query("password") password: String
  ): Single<Response<TokenResponse>>

  /**
   * Retrofit leaves out the Authorization header when accessToken is null, so the request goes out
   * without one.
   */
  @POST("facebook") fun getFacebookToken(
    @Body params: FacebookParams,
    @Header("Authorization")
    accessToken: String?
  ): Single<Response<TokenResponse>>

  /**
   * [params] is a [KakaoParams] form; declared as Any so that Gson writes the fields of the form
   * passed, as its body converter writes a body by its declared type and the sealed base has none.
   */
  @POST("kakao") fun getKakaoToken(
    @Body params: Any,
    @Header("Authorization")
    access_token: String?
  ): Single<Response<TokenResponse>>

  /**
   * There is nothing to read in the body type, so the outcome comes only from the Response status
   * code.
   */
  @GET("email/uniqueness") fun checkRegisteredEmail(
    @Query("email") email: String
  ): Single<Response<EmptyResponse>>

  /**
   * As with the Facebook call, a null accessToken sends no Authorization header.
   */
  @POST("email") fun createEmailAuthInfo(
    @Body params: EmailAuthInfoParams,
    @Header("Authorization")
    accessToken: String?
  ): Single<Response<TokenResponse>>

  /**
   * Retrofit matches parameters by annotation, so putting the header before the body has no effect
   * on the request.
   */
  @PATCH("email") fun updatePassword(
    @Header("Authorization")
    accessToken: String,
    @Body params: PasswordParams
  ): Single<Response<EmptyResponse>>

  /**
   * Takes the same refresh-token header as getToken.
   */
  @GET("user") fun getUserInfo(
    @Header("Authorization")
    refreshToken: String
  ): Single<Response<UserInfoResponse>>

  @DELETE("user") fun deleteUser(
    @Header("Authorization")
    refreshToken: String
  ): Single<Response<EmptyResponse>>
}
