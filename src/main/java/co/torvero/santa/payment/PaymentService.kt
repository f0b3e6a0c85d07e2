/*
 * Declares the Retrofit contract for the payment backend, covering item groups, per-group status,
 * item contents, banner and event content, purchase history, and the Google Play Store prepare and
 * approve calls. Retrofit builds the implementation from these annotations, and each method
 * returns a cold Single that sends its HTTP request only when subscribed. The paths have no
 * leading slash, so they resolve against the base URL of the Retrofit instance. The instance's
 * converter turns bodies and responses into the params and response data classes.
 */
package co.torvero.santa.payment

import co.torvero.santa.payment.params.GooglePlayStoreApproveParams
import co.torvero.santa.payment.params.GooglePlayStorePrepareParams
import co.torvero.santa.payment.response.BannerAndroidContentResponse
import co.torvero.santa.payment.response.BannerAndroidContentsResponse
import co.torvero.santa.payment.response.EventAndroidContentResponse
import co.torvero.santa.payment.response.EventAndroidContentsResponse
import co.torvero.santa.payment.response.GooglePlayStoreApprove
import co.torvero.santa.payment.response.GooglePlayStorePrepare
import co.torvero.santa.payment.response.PaymentHistoriesResponse
import co.torvero.santa.payment.response.PaymentItemContentResponse
import co.torvero.santa.payment.response.PaymentItemContentsResponse
import co.torvero.santa.payment.response.PaymentItemGroupsResponse
import co.torvero.santa.payment.response.PaymentItemStatusResponse
import co.torvero.santa.payment.response.PaymentResponse
import co.torvero.santa.shared.params.Country
import co.torvero.santa.shared.params.Domain
import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Endpoints return the HTTP Response inside Single, so Retrofit delivers error status codes as
 * responses with isSuccessful false instead of failing; callers must check the code. Most
 * endpoints come in pairs: one sends domain, country and client as query parameters, the other
 * sends only an Authorization header.
 */
interface PaymentService {
    /**
     * Domain and Country are turned into query strings by Retrofit's string conversion, which by
     * default is toString(), so changing how those types print changes the request.
     */
    @GET("payment_item_groups")
    fun getPaymentItemGroups(
        @Query("domain") domain: Domain,
        @Query("country") country: Country,
        @Query("client") client: String
    ): Single<Response<PaymentItemGroupsResponse>>

    @GET("payment_item_groups")
    fun getPaymentItemGroups(
        @Header("Authorization") authorization: String
    ): Single<Response<PaymentItemGroupsResponse>>

    /**
     * Retrofit repeats a list query once per element. Ids [3, 7] become
     * paymentItemGroupIds[]=3&paymentItemGroupIds[]=7, with the brackets percent-encoded because
     * encoded is false. An empty list sends no ids parameter.
     */
    @GET("payment_item_status")
    fun getPaymentItemStatus(
        @Query("domain") domain: Domain,
        @Query("country") country: Country,
        @Query("client") client: String,
        @Query("paymentItemGroupIds[]", encoded = false) paymentItemGroupIds: List<Long>
    ): Single<Response<PaymentItemStatusResponse>>

    @GET("payment_item_status")
    fun getPaymentItemStatus(
        @Header("Authorization") authorization: String,
        @Query("paymentItemGroupIds[]", encoded = false) paymentItemGroupIds: List<Long>
    ): Single<Response<PaymentItemStatusResponse>>

    @GET("payment_item_contents")
    fun getPaymentItemContents(
        @Query("domain") domain: Domain,
        @Query("country") country: Country,
        @Query("client") client: String,
        @Query("paymentItemIds[]", encoded = false) paymentItemIds: List<Long>
    ): Single<Response<PaymentItemContentsResponse>>

    @GET("payment_item_contents")
    fun getPaymentItemContents(
        @Header("Authorization") authorization: String,
        @Query("paymentItemIds[]", encoded = false) paymentItemIds: List<Long>
    ): Single<Response<PaymentItemContentsResponse>>

    /**
     * The id is written into the path, so id 42 requests payment_item_contents/42. This form
     * returns one wrapped content, while the list endpoint filters by paymentItemIds.
     */
    @GET("payment_item_contents/{id}")
    fun getPaymentItemContent(
        @Path("id") id: Long,
        @Query("domain") domain: Domain,
        @Query("country") country: Country,
        @Query("client") client: String
    ): Single<Response<PaymentItemContentResponse>>

    @GET("payment_item_contents/{id}")
    fun getPaymentItemContent(
        @Path("id") id: Long,
        @Header("Authorization") authorization: String
    ): Single<Response<PaymentItemContentResponse>>

    /**
     * Banner and event endpoints send neither an Authorization header nor domain, country and
     * client, so these requests carry no caller identity.
     */
    @GET("banner_android_contents")
    fun getBannerAndroidContents(): Single<Response<BannerAndroidContentsResponse>>

    @GET("banner_android_contents/{id}")
    fun getBannerAndroidContent(
        @Path("id") id: Long
    ): Single<Response<BannerAndroidContentResponse>>

    @GET("event_android_contents")
    fun getEventAndroidContents(): Single<Response<EventAndroidContentsResponse>>

    @GET("event_android_contents/{id}")
    fun getEventAndroidContent(
        @Path("id") id: Long
    ): Single<Response<EventAndroidContentResponse>>

    /**
     * History is offered only with the Authorization header and has no query-parameter variant.
     */
    @GET("payments/histories")
    fun getHistories(
        @Header("Authorization") authorization: String
    ): Single<Response<PaymentHistoriesResponse>>

    /**
     * The prepare body carries only the payment item id, and PaymentResponse is parameterised with
     * the store-specific result type.
     */
    @POST("payments/google_play_store/prepare")
    fun prepareForGooglePlayStore(
        @Header("Authorization") authorization: String,
        @Body params: GooglePlayStorePrepareParams
    ): Single<Response<PaymentResponse<GooglePlayStorePrepare>>>

    /**
     * Approve sends the store's order id, package name, product id and purchase token in the body,
     * and gets back PaymentResponse wrapping GooglePlayStoreApprove.
     */
    @POST("payments/google_play_store/approve")
    fun approveForGooglePlayStore(
        @Header("Authorization") authorization: String,
        @Body params: GooglePlayStoreApproveParams
    ): Single<Response<PaymentResponse<GooglePlayStoreApprove>>>
}
