package co.torvero.vida.api

import co.torvero.vida.bug.Message
import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Slack incoming webhook. The token is the webhook's path, slashes included, so it is not escaped.
 */
interface Slack {
    @POST("services/{token}")
    fun postMessage(
        @Path("token", encoded = true) token: String,
        @Body message: Message
    ): Single<Response<Unit>>
}
