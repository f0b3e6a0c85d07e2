/*
 * Declares the backend HTTP API as a Retrofit service interface, so Retrofit builds the real
 * client at runtime from the annotations and callers never write request code. Each method returns
 * an RxJava Observable or Single, and no request is sent until the caller subscribes. Every method
 * except changeToJwt and createDummyUser takes the Authorization header value as its first
 * argument, and all of them add an R-REQUEST-ID header. Nearly all results are wrapped in
 * retrofit's Response, so a non-2xx status arrives as a normal emission that the caller must check
 * through isSuccessful or code rather than through onError.
 */
package co.torvero.vida.api

import co.torvero.santa.authentication.response.TokenResponse
import co.torvero.vida.model.analytics.avgtime.AvgSolvingTimesResult
import co.torvero.vida.model.coin.UpdatePrivacyParams
import co.torvero.vida.model.coupon.CouponParams
import co.torvero.vida.model.coupon.ValidateCouponResult
import co.torvero.vida.model.curation.AllLearningContentResult
import co.torvero.vida.model.curation.CourseListResult
import co.torvero.vida.model.curation.CourseResult
import co.torvero.vida.model.curation.CurationForDevParams
import co.torvero.vida.model.curation.CurationForDevResult
import co.torvero.vida.model.curation.LearningContentHistoryResult
import co.torvero.vida.model.curation.LearningContentsHistoryParam
import co.torvero.vida.model.curation.LearningContentsResult
import co.torvero.vida.model.dev.ResetWelcomeEventResult
import co.torvero.vida.model.dummy.DummyUserResult
import co.torvero.vida.model.event.EventBannersResult
import co.torvero.vida.model.event.EventResult
import co.torvero.vida.model.faq.FaqResult
import co.torvero.vida.model.grade.GradesResult
import co.torvero.vida.model.grade.LabelGradesResult
import co.torvero.vida.model.history.PurchaseHistoryResult
import co.torvero.vida.model.iab.InAppPurchaseParams
import co.torvero.vida.model.integration.MainDiagnosisResult
import co.torvero.vida.model.integration.MainPartResult
import co.torvero.vida.model.next.NextTaskContainerResult
import co.torvero.vida.model.note.NoteResult
import co.torvero.vida.model.notification.AdIdParam
import co.torvero.vida.model.notification.DeleteOneSignalIdResult
import co.torvero.vida.model.notification.PostOneSignalIdParams
import co.torvero.vida.model.notification.PostOneSignalIdResult
import co.torvero.vida.model.offer.OfferParams
import co.torvero.vida.model.offer.OfferResult
import co.torvero.vida.model.offer.OffersResult
import co.torvero.vida.model.offer.ReviewQuizParams
import co.torvero.vida.model.payment.AppReviewsResult
import co.torvero.vida.model.payment.PaymentItemGroupsResult
import co.torvero.vida.model.payment.PaymentLevelResult
import co.torvero.vida.model.payment.PurchaseForDevParams
import co.torvero.vida.model.payment.PurchaseForDevResult
import co.torvero.vida.model.payment.TimeAttackResult
import co.torvero.vida.model.score.EstimatedScoresResult
import co.torvero.vida.model.settings.NotificationStateResult
import co.torvero.vida.model.share.ShareResult
import co.torvero.vida.model.specialoffer.SpecialOfferResult
import co.torvero.vida.model.stat.StatisticsResult
import co.torvero.vida.model.status.DailyLearningStatusResult
import co.torvero.vida.model.student.StudentParams
import co.torvero.vida.model.student.StudentResult
import co.torvero.vida.model.task.consumption.TaskConsumptionParams
import co.torvero.vida.model.task.consumption.TaskConsumptionResult
import co.torvero.vida.model.task.container.BookmarkParams
import co.torvero.vida.model.task.container.TaskContainersResult
import co.torvero.vida.model.theme.ThemesResult
import co.torvero.vida.model.trigger.v2.TriggerActionParams
import co.torvero.vida.model.trigger.v2.TriggerActionResult
import co.torvero.vida.model.trigger.v2.TriggerActionsResult

import io.reactivex.Observable
import io.reactivex.Single

import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * Kotlin compiles the default arguments of this interface into helper methods that fill them in
 * before calling the Retrofit proxy, so callers may leave optional arguments out. The default
 * rid() is evaluated again on each call, so each request gets its own R-REQUEST-ID unless the
 * caller passes one. Relative paths are resolved against the base URL of the Retrofit instance
 * that creates this interface.
 */
interface Santa {
    /**
     * Sends no Authorization header; the map is serialized into the request body by the converter
     * configured on the Retrofit instance, and the reply is read as a TokenResponse.
     */
    @POST("sessions/change_to_jwt")
    fun changeToJwt(
        @Body body: Map<String, String>,
        @Header("R-REQUEST-ID") requestId: String = rid()
    ): Single<Response<TokenResponse>>

    /**
     * The id defaults to "me", so a call with only the authorization string requests
     * api/students/me; pass an explicit id to fetch another student.
     */
    @GET("api/students/{id}")
    fun getStudent(
        @Header("Authorization") authorization: String,
        @Path("id") id: String = "me",
        @Header("R-REQUEST-ID") requestId: String = rid()
    ): Observable<Response<StudentResult>>

    /**
     * Hits the same endpoint as getStudent, but as a Single, for chains that expect exactly one
     * emission or an error.
     */
    @GET("api/students/{id}")
    fun getStudentAsSingle(
        @Header("Authorization") authorization: String,
        @Path("id") id: String = "me",
        @Header("R-REQUEST-ID") requestId: String = rid()
    ): Single<Response<StudentResult>>

    /**
     * The id has a default but comes before the required params argument, so a caller who keeps
     * the "me" default must pass params by name, for example patchStudent(auth, params = p).
     */
    @PATCH("api/students/{id}")
    fun patchStudent(
        @Header("Authorization") authorization: String,
        @Path("id") id: String = "me",
        @Body params: StudentParams,
        @Header("R-REQUEST-ID") requestId: String = rid()
    ): Observable<Response<StudentResult>>

    /**
     * Uses a fixed path with no id, and the reply is a full StudentResult, the same type the other
     * student endpoints return.
     */
    @PATCH("api/students/update_privacy")
    fun agreeWithMarketing(
        @Header("Authorization") authorization: String,
        @Body params: UpdatePrivacyParams,
        @Header("R-REQUEST-ID") requestId: String = rid()
    ): Single<Response<StudentResult>>

    /**
     * Takes no filters; the reply covers whatever the Authorization value identifies.
     */
    @GET("api/daily_learning_statuses")
    fun loadDailyLearningStatus(
        @Header("Authorization") authorization: String,
        @Header("R-REQUEST-ID") requestId: String = rid()
    ): Observable<Response<DailyLearningStatusResult>>

    /**
     * The reply is parsed as OfferResult, the same model used by getOffer and getNextOffer.
     */
    @GET("api/diagnosis")
    fun loadDiagnosis(
        @Header("Authorization") authorization: String,
        @Header("R-REQUEST-ID") requestId: String = rid()
    ): Observable<Response<OfferResult>>

    /**
     * Every filter defaults to null, and Retrofit leaves null query parameters out of the URL, so
     * a bare call sends only the two headers. The labelIds value is one comma-separated string,
     * not a list.
     */
    @GET("api/label_grades")
    fun loadLabelGrades(
        @Header("Authorization") authorization: String,
        @Query("part") part: Int? = null,
        @Query("label_ids") labelIds: String? = null,
        @Query("feature") feature: String? = null,
        @Query("group_by") groupBy: String? = null,
        @Query("page") page: Int? = null,
        @Query("per_page") perPage: Int? = null,
        @Header("R-REQUEST-ID") requestId: String = rid()
    ): Observable<Response<LabelGradesResult>>

    /**
     * Hits the same endpoint as loadLabelGrades with preset arguments. The labelIds default is
     * built from the range 181..186, giving "181,182,183,184,185,186", and perPage defaults to 10.
     * Because labelIds is non-null it is always sent.
     */
    @GET("api/label_grades")
    fun loadAccents(
        @Header("Authorization") authorization: String,
        @Query("part") part: Int? = null,
        @Query("label_ids") labelIds: String = (181..186).joinToString(separator = ","),
        @Query("page") page: Int? = null,
        @Query("per_page") perPage: Int? = 10,
        @Header("R-REQUEST-ID") requestId: String = rid()
    ): Observable<Response<LabelGradesResult>>

    /**
     * The part argument is required and non-null, so the part query parameter is always present;
     * page and per_page are sent only when given.
     */
    @GET("api/statistics")
    fun getStatistics(
        @Header("Authorization") authorization: String,
        @Query("part") part: Int,
        @Query("page") page: Int? = null,
        @Query("per_page") perPage: Int? = null,
        @Header("R-REQUEST-ID") requestId: String = rid()
    ): Observable<Response<StatisticsResult>>

    /**
     * The part and part_list arguments are separate, optional parameters. The part_list value is
     * passed as a single string, and either or both are left out when null.
     */
    @GET("api/grades")
    fun getGrades(
            @Header("Authorization") authorization: String,
            @Query("part") part: Int? = null,
            @Query("part_list") partList: String? = null,
            @Query("page") page: Int? = null,
            @Query("per_page") perPage: Int? = null,
            @Header("R-REQUEST-ID") requestId: String = rid()
    ): Observable<Response<GradesResult>>

    /**
     * Only paging can be controlled here, and both paging values are dropped from the URL when
     * null.
     */
    @GET("api/estimated_scores")
    fun getEstimatedScores(
            @Header("Authorization") authorization: String,
            @Query("page") page: Int? = null,
            @Query("per_page") perPage: Int? = null,
            @Header("R-REQUEST-ID") requestId: String = rid()
    ): Observable<Response<EstimatedScoresResult>>

    /**
     * The part argument is required, so every call names a part.
     */
    @GET("api/next_offer")
    fun getNextOffer(
        @Header("Authorization") authorization: String,
        @Query("part") part: Int,
        @Header("R-REQUEST-ID") requestId: String = rid()
    ): Observable<Response<OfferResult>>

    /**
     * The numeric id is inserted into the path, so id 42 requests api/offers/42.
     */
    @GET("api/offers/{id}")
    fun getOffer(
        @Header("Authorization") authorization: String,
        @Path("id") id: Int,
        @Header("R-REQUEST-ID") requestId: String = rid()
    ): Observable<Response<OfferResult>>

    /**
     * The perPage argument defaults to 500, so a bare call asks for up to 500 offers in one page.
     * Passing null removes per_page from the URL, and the server's own page size then applies.
     */
    @GET("api/offers")
    fun getOffers(
        @Header("Authorization") authorization: String,
        @Query("part") part: Int? = null,
        @Query("types") types: String? = null,
        @Query("page") page: Int? = null,
        @Query("per_page") perPage: Int? = 500,
        @Header("R-REQUEST-ID") requestId: String = rid()
    ): Observable<Response<OffersResult>>

    /**
     * Unlike most list endpoints here, this one returns a Single; part is required while the
     * paging values are optional.
     */
    @GET("api/public_themes")
    fun getPublicThemes(
        @Header("Authorization") authorization: String,
        @Query("part") part: Int,
        @Query("page") page: Int? = null,
        @Query("per_page") perPage: Int? = null,
        @Header("R-REQUEST-ID") requestId: String = rid()
    ): Single<Response<ThemesResult>>

    /**
     * Retrofit URL-encodes the provider value before placing it in the path, so reserved
     * characters in it cannot add path segments.
     */
    @GET("api/share_messages/{provider}")
    fun getShareData(
        @Header("Authorization") authorization: String,
        @Path("provider") provider: String,
        @Header("R-REQUEST-ID") requestId: String = rid()
    ): Single<Response<ShareResult>>

    /**
     * Creates an offer from params and returns it as OfferResult, the same type that getOffer and
     * patchOffer return.
     */
    @POST("api/offers")
    fun postOffer(
        @Header("Authorization") authorization: String,
        @Body params: OfferParams,
        @Header("R-REQUEST-ID") requestId: String = rid()
    ): Observable<Response<OfferResult>>

    @GET
    fun get(
        @Header("Authorization") authorization: String,
        @Url url: String,
        @Header("R-REQUEST-ID") requestId: String = rid()
    ): Single<Response<ResponseBody>>

    /**
     * Updates the offer named by id with the fields in params; the reply is the updated
     * OfferResult.
     */
    @PATCH("api/offers/{id}")
    fun patchOffer(
        @Header("Authorization") authorization: String,
        @Path("id") id: Int,
        @Body params: OfferParams,
        @Header("R-REQUEST-ID") requestId: String = rid()
    ): Observable<Response<OfferResult>>

    /**
     * Sends the same PATCH request as patchOffer but returns a Single, for code that composes
     * Single chains.
     */
    @PATCH("api/offers/{id}")
    fun patchOfferAsSingle(
        @Header("Authorization") authorization: String,
        @Path("id") id: Int,
        @Body params: OfferParams,
        @Header("R-REQUEST-ID") requestId: String = rid()
    ): Single<Response<OfferResult>>

    /**
     * The offer_id parameter is required, so the next container is always looked up within one
     * offer.
     */
    @GET("api/next_task_container")
    fun getNextTaskContainer(
        @Header("Authorization") authorization: String,
        @Query("offer_id") offerId: Int,
        @Header("R-REQUEST-ID") requestId: String = rid()
    ): Single<Response<NextTaskContainerResult>>

    /**
     * Both paging values are optional and are left out when null.
     */
    @GET("api/special_offers")
    fun getSpecialOffers(
        @Header("Authorization") authorization: String,
        @Query("page") page: Int? = null,
        @Query("per_page") perPage: Int? = null,
        @Header("R-REQUEST-ID") requestId: String = rid()
    ): Single<Response<SpecialOfferResult>>

    /**
     * Takes no arguments besides the headers and returns the current notification state.
     */
    @GET("api/notifications/state")
    fun getNotificationState(
        @Header("Authorization") authorization: String,
        @Header("R-REQUEST-ID") requestId: String = rid()
    ): Observable<Response<NotificationStateResult>>

    /**
     * Here part is a String, while most other endpoints take it as an Int. Boolean filters are
     * sent as "true" or "false" and left out when null. The per_page default is 26.
     */
    @GET("api/task_histories")
    fun getNoteItems(
        @Header("Authorization") authorization: String,
        @Query("content_type") contentType: String,
        @Query("part") part: String? = null,
        @Query("passed") passed: Boolean? = null,
        @Query("bookmarked") bookmarked: Boolean? = null,
        @Query("offer_id") offerId: Int? = null,
        @Query("page") page: Int? = null,
        @Query("per_page") perPage: Int? = 26,
        @Header("R-REQUEST-ID") requestId: String = rid()
    ): Observable<Response<NoteResult>>

    /**
     * The default of 100 per page means a bare call fetches up to 100 FAQ entries in a single
     * request.
     */
    @GET("api/faqs")
    fun getFaqs(
        @Header("Authorization") authorization: String,
        @Query("per_page") perPage: Int? = 100,
        @Header("R-REQUEST-ID") requestId: String = rid()
    ): Observable<Response<FaqResult>>

    /**
     * A List query value makes Retrofit repeat the parameter once per element, so listOf("a", "b")
     * sends tags=a&tags=b, and an empty list sends no tags parameter. The on_notice parameter is
     * required.
     */
    @GET("api/event_notices")
    fun getEvents(
        @Header("Authorization") authorization: String,
        @Query("on_notice") onNotice: Boolean,
        @Query("tags") tags: List<String>,
        @Query("per_page") perPage: Int? = 100,
        @Header("R-REQUEST-ID") requestId: String = rid()
    ): Observable<Response<EventResult>>

    /**
     * Registers a push-notification device with the backend; the identifiers travel in the
     * serialized params body.
     */
    @POST("api/notifications/devices")
    fun postOneSignalPlayerId(
        @Header("Authorization") authorization: String,
        @Body params: PostOneSignalIdParams,
        @Header("R-REQUEST-ID") requestId: String = rid()
    ): Single<Response<PostOneSignalIdResult>>

    /**
     * The device id is URL-encoded into the path, and the DELETE removes that one registration.
     */
    @DELETE("api/notifications/devices/{device_id}")
    fun deleteOneSignalId(
        @Header("Authorization") authorization: String,
        @Path("device_id") deviceId: String,
        @Header("R-REQUEST-ID") requestId: String = rid()
    ): Single<Response<DeleteOneSignalIdResult>>

    /**
     * The bookmark state goes in the body and the container id in the path; the reply is parsed as
     * NoteResult rather than as a container.
     */
    @POST("api/task_containers/{id}/bookmark")
    fun postBookmark(
        @Header("Authorization") authorization: String,
        @Path("id") id: Int,
        @Body params: BookmarkParams,
        @Header("R-REQUEST-ID") requestId: String = rid()
    ): Single<Response<NoteResult>>

    /**
     * Fetches one container by id, but the reply uses TaskContainersResult, the same type as the
     * list endpoint.
     */
    @GET("api/task_containers/{id}")
    fun getTaskContainer(
        @Header("Authorization") authorization: String,
        @Path("id") id: Int,
        @Header("R-REQUEST-ID") requestId: String = rid()
    ): Observable<Response<TaskContainersResult>>

    /**
     * The offer_id parameter is required, so containers are always listed for one offer; paging is
     * optional.
     */
    @GET("api/task_containers")
    fun getTaskContainers(
        @Header("Authorization") authorization: String,
        @Query("offer_id") offerId: Int,
        @Query("page") page: Int? = null,
        @Query("per_page") perPage: Int? = null,
        @Header("R-REQUEST-ID") requestId: String = rid()
    ): Observable<Response<TaskContainersResult>>

    /**
     * Posts one trigger action described by params and returns the single stored action.
     */
    @POST("api/trigger_actions")
    fun postTriggerActions(
        @Header("Authorization") authorization: String,
        @Body params: TriggerActionParams,
        @Header("R-REQUEST-ID") requestId: String = rid()
    ): Single<Response<TriggerActionResult>>

    /**
     * The contexts parameter is a single required string; any joining of several contexts happens
     * before the call.
     */
    @GET("api/trigger_actions")
    fun getTriggerActions(
        @Header("Authorization") authorization: String,
        @Query("contexts") contexts: String,
        @Header("R-REQUEST-ID") requestId: String = rid()
    ): Single<Response<TriggerActionsResult>>

    /**
     * Posts one consumption result and returns the server's TaskConsumptionResult as a Single.
     */
    @POST("api/task_consumption_results")
    fun postTaskConsumptionResult(
        @Header("Authorization") authorization: String,
        @Body params: TaskConsumptionParams,
        @Header("R-REQUEST-ID") requestId: String = rid()
    ): Single<Response<TaskConsumptionResult>>

    // Payment APIs
    @GET("api/payments/history")
    fun getHistory(
        @Header("Authorization") authorization: String,
        @Header("R-REQUEST-ID") requestId: String = rid()
    ): Observable<Response<PurchaseHistoryResult>>

    /**
     * The defaults page 1 and per_page 30 are sent unless the caller passes null, which removes
     * them from the URL.
     */
    @GET("api/product_reviews")
    fun getProductReviews(
        @Header("Authorization") authorization: String,
        @Query("page") page: Int? = 1,
        @Query("per_page") perPage: Int? = 30,
        @Header("R-REQUEST-ID") requestId: String = rid()
    ): Observable<Response<AppReviewsResult>>


    /**
     * The requestId comes before country, so to change the country a caller must either pass
     * requestId too or name the argument, for example country = "KR"; the default country is "JP".
     */
    @GET("api/payments/event_banners")
    fun getEventBanners(
            @Header("Authorization") authorization: String,
            @Header("R-REQUEST-ID") requestId: String = rid(),
            @Query("country") country: String = "JP"
    ): Observable<Response<EventBannersResult>>

    /**
     * Takes no arguments besides the headers and returns the current PaymentLevelResult.
     */
    @GET("api/payments/level")
    fun getPaymentsLevel(
        @Header("Authorization") authorization: String,
        @Header("R-REQUEST-ID") requestId: String = rid()
    ): Observable<Response<PaymentLevelResult>>

    /**
     * The reply is a PaymentLevelResult, so the caller can update its stored payment level from
     * this response without a separate getPaymentsLevel call.
     */
    @POST("api/payments/check_purchase")
    fun postPaymentCheckPurchase(
        @Header("Authorization") authorization: String,
        @Body params: InAppPurchaseParams,
        @Header("R-REQUEST-ID") requestId: String = rid()
    ): Observable<Response<PaymentLevelResult>>

    /**
     * Only checks the coupon in params and returns ValidateCouponResult; applyCoupon takes the
     * same params to redeem it.
     */
    @POST("api/coupons/check")
    fun validateCoupon(
        @Header("Authorization") authorization: String,
        @Body params: CouponParams,
        @Header("R-REQUEST-ID") requestId: String = rid()
    ): Observable<Response<ValidateCouponResult>>

    /**
     * Takes the same CouponParams as validateCoupon, and the reply is a PaymentLevelResult rather
     * than a coupon result.
     */
    @POST("api/coupons/use")
    fun applyCoupon(
        @Header("Authorization") authorization: String,
        @Body params: CouponParams,
        @Header("R-REQUEST-ID") requestId: String = rid()
    ): Observable<Response<PaymentLevelResult>>

    /**
     * Takes no arguments besides the headers and returns the countdown state as a
     * TimeAttackResult.
     */
    @GET("api/payments/countdown")
    fun getTimeAttackEvent(
        @Header("Authorization") authorization: String,
        @Header("R-REQUEST-ID") requestId: String = rid()
    ): Single<Response<TimeAttackResult>>

    /**
     * The context and app defaults, "basic_jp" and "Android", are always sent because they are
     * non-null. As with getEventBanners, they follow requestId, so overriding them needs named
     * arguments.
     */
    @GET("api/payments/item_groups")
    fun getPaymentItemGroups(
        @Header("Authorization") authorization: String,

        @Header("R-REQUEST-ID") requestId: String = rid(),
        @Query("context") context: String = "basic_jp",
        @Query("app") app: String = "Android"
    ): Single<Response<PaymentItemGroupsResult>>

    /**
     * The leading slash makes Retrofit resolve the path from the host root, ignoring any path in
     * the base URL. No Authorization header is sent, and the body is returned without a Response
     * wrapper, so a non-2xx status reaches subscribers through onError.
     */
    @GET("/api/dev/dummy_user")
    fun createDummyUser(@Header("R-REQUEST-ID") requestId: String = rid()): Observable<DummyUserResult>

    /**
     * Posts the purchase described by params to a dev path and returns the result wrapped in
     * Response.
     */
    @POST("api/dev/payments")
    fun purchaseForDev(
        @Header("Authorization") authorization: String,
        @Body params: PurchaseForDevParams,
        @Header("R-REQUEST-ID") requestId: String = rid()
    ): Observable<Response<PurchaseForDevResult>>

    /**
     * The reply is an OfferResult, the same model as the other offer endpoints, delivered as a
     * Single.
     */
    @POST("api/next_review_quiz")
    fun postReviewQuizOffer(
        @Header("Authorization") authorization: String,
        @Body params: ReviewQuizParams,
        @Header("R-REQUEST-ID") requestId: String = rid()
    ): Single<Response<OfferResult>>

    /* Dev */
    @GET("api/dev/payments/welcome_event")
    fun resetWelcomeEvent(
        @Header("Authorization") authorization: String,
        @Header("R-REQUEST-ID") requestId: String = rid()
    ): Single<Response<ResetWelcomeEventResult>>

    /**
     * Posts the dev params to create a learning status and returns CurationForDevResult.
     */
    @POST("api/dev/create_learning_status")
    fun createLearningStatus(
        @Header("Authorization") authorization: String,
        @Body params: CurationForDevParams,
        @Header("R-REQUEST-ID") requestId: String = rid()
    ): Single<Response<CurationForDevResult>>

    /**
     * The sortBy argument is required even though it follows the optional status argument. The
     * per_page default of 200 is a non-null Int, so it is always sent.
     */
    @GET("api/courses")
    fun getCourseList(
        @Header("Authorization") authorization: String,
        @Query("status") status: String? = null,
        @Query("sort_by") sortBy: String,
        @Query("per_page") perPage: Int = 200,
        @Header("R-REQUEST-ID") requestId: String = rid()
    ): Single<Response<CourseListResult>>

    /**
     * The numeric course id goes into the path, so id 7 requests api/courses/7.
     */
    @GET("api/courses/{id}")
    fun getCourse(
        @Header("Authorization") authorization: String,
        @Path("id") id: Int,
        @Header("R-REQUEST-ID") requestId: String = rid()
    ): Single<Response<CourseResult>>

    /**
     * Both ids are inserted into the path, so courseId 3 and id 9 request
     * api/courses/3/learning_contents/9.
     */
    @GET("api/courses/{course_id}/learning_contents/{id}")
    fun getLearningContentInCourse(
        @Header("Authorization") authorization: String,
        @Path("course_id") courseId: Int,
        @Path("id") id: Int,
        @Header("R-REQUEST-ID") requestId: String = rid()
    ): Single<Response<LearningContentsResult>>

    /**
     * The body type is Unit, so callers can use only the status and headers of the returned
     * Response.
     */
    @POST("api/learning_content_histories")
    fun postLearningContentsHistory(
        @Header("Authorization") authorization: String,
        @Body param: LearningContentsHistoryParam,
        @Header("R-REQUEST-ID") requestId: String = rid()
    ): Single<Response<Unit>>

    /**
     * Both defaults are non-null, so a bare call always sends only_learning_content_group=false
     * and per_page=100.
     */
    @GET("api/learning_content_histories")
    fun getLearningContentHistory(
        @Header("Authorization") authorization: String,
        @Query("only_learning_content_group") onlyLearningContentGroup: Boolean = false,
        @Query("per_page") perPage: Int = 100,
        @Header("R-REQUEST-ID") requestId: String = rid()
    ): Single<Response<LearningContentHistoryResult>>

    /**
     * Fetches one item by id, and the reply type LearningContentsResult is the same one
     * getLearningContentInCourse returns.
     */
    @GET("api/learning_contents/{id}")
    fun getLearningContents(
        @Header("Authorization") authorization: String,
        @Path("id") id: Int,
        @Header("R-REQUEST-ID") requestId: String = rid()
    ): Single<Response<LearningContentsResult>>

    /**
     * By default this sends sort_by=matching_rate with per_page=500. Passing null for perPage
     * removes it from the URL, but sortBy cannot be left out.
     */
    @GET("api/learning_contents")
    fun getAllLearningContents(
        @Header("Authorization") authorization: String,
        @Query("sort_by") sortBy: String = "matching_rate",
        @Query("per_page") perPage: Int? = 500,
        @Header("R-REQUEST-ID") requestId: String = rid()
    ): Single<Response<AllLearningContentResult>>

    /**
     * The per_page default of 1 means a bare call asks for a single page entry; the part and
     * unit_size filters are sent only when non-null.
     */
    @GET("api/average_solving_times")
    fun loadAvgSolvingTimes(
        @Header("Authorization") authorization: String,
        @Query("part") part: Int? = null,
        @Query("unit_size") unitSize: Int? = null,
        @Query("page") page: Int? = null,
        @Query("per_page") perPage: Int? = 1,
        @Header("R-REQUEST-ID") requestId: String = rid()
    ): Observable<Response<AvgSolvingTimesResult>>

    /**
     * The part value is a String that is URL-encoded into the path. Passing "all" requests the
     * same URL as loadMainDiagnosis, but the reply is then parsed as MainPartResult.
     */
    @GET("api/client/main/{part}")
    fun loadMainPart(
        @Header("Authorization") authorization: String,
        @Path("part") part: String,
        @Header("R-REQUEST-ID") requestId: String = rid()
    ): Observable<Response<MainPartResult>>

    /**
     * Uses the literal path segment "all" and parses the reply as MainDiagnosisResult.
     */
    @GET("api/client/main/all")
    fun loadMainDiagnosis(
        @Header("Authorization") authorization: String,
        @Header("R-REQUEST-ID") requestId: String = rid()
    ): Observable<Response<MainDiagnosisResult>>

    /**
     * The ad identifier travels in the body, and the Unit response type means only the status of
     * the Response is meaningful.
     */
    @POST("api/notifications/ad_identifiers")
    fun registerAdId(
            @Header("Authorization") authorization: String,
            @Body param: AdIdParam,
            @Header("R-REQUEST-ID") requestId: String = rid()
    ): Single<Response<Unit>>
}
