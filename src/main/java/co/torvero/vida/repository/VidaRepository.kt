/*
 * Acts as the app's single data gateway, putting the authentication, payment, certification, main
 * API and dictionary services behind one repository, with token, flag and filter state kept in
 * RxSharedPreferences. Most server calls first go through loadAccessToken, which reads the stored
 * access and refresh tokens and checks their expiry. It may refresh them or convert them to JWTs
 * before the request is sent with a "Bearer" header. The sign-in flows (email, anonymous and
 * social) write both tokens through saveTokens, so later calls pick them up. Dictionary calls are
 * keyed on the user id from getUser, which reads the local user table and falls back to fetching
 * the student profile.
 */
package co.torvero.vida.repository

import androidx.lifecycle.LiveData
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import common.android.crypto.extensions.encodeToBase64
import common.android.crypto.extensions.encryptToSHA256
import co.torvero.rx.response.TransformResponse
import co.torvero.rx.response.foldFlatMap
import co.torvero.rx.response.foldMap
import co.torvero.santa.authentication.AuthenticationService
import co.torvero.santa.authentication.params.AnonymousUserParams
import co.torvero.santa.authentication.params.EmailAuthInfoParams
import co.torvero.santa.authentication.params.FacebookParams
import co.torvero.santa.authentication.params.KakaoParams
import co.torvero.santa.authentication.response.TokenResponse
import co.torvero.santa.payment.PaymentService
import co.torvero.santa.payment.params.GooglePlayStoreApproveParams
import co.torvero.santa.payment.params.GooglePlayStorePrepareParams
import co.torvero.santa.payment.response.GooglePlayStoreApprove
import co.torvero.santa.payment.response.GooglePlayStorePrepare
import co.torvero.santa.payment.response.PaymentHistoriesResponse
import co.torvero.santa.payment.response.PaymentItemGroupsResponse
import co.torvero.santa.payment.response.PaymentResponse
import co.torvero.santa.shared.params.Domain
import co.torvero.santa.shared.params.Language
import co.torvero.santa.shared.params.StatusCode
import co.torvero.santa.shared.response.Response
import co.torvero.vida.api.Certification
import co.torvero.vida.api.Dictionary
import co.torvero.vida.api.Santa
import co.torvero.vida.app.AppConfig
import co.torvero.vida.bug.Bug
import co.torvero.vida.db.SantaDBManager
import co.torvero.vida.db.entity.User
import co.torvero.vida.main.note.FilterViewModel
import co.torvero.vida.main.note.NoteType
import co.torvero.vida.main.note.BookmarkedWordsDataSourceFactory
import co.torvero.vida.model.analytics.avgtime.AvgSolvingTimesResult
import co.torvero.vida.model.auth.EmailResult
import co.torvero.vida.model.auth.SnsConnectParams
import co.torvero.vida.model.auth.TokenParams
import co.torvero.vida.model.auth.TokenResult
import co.torvero.vida.model.auth.UniqEmailResult
import co.torvero.vida.model.auth.UserParams
import co.torvero.vida.model.coin.CertificationPhoneNumberResult
import co.torvero.vida.model.coin.UpdatePrivacyParams
import co.torvero.vida.model.coin.VerifiedPhoneNumberResult
import co.torvero.vida.model.coupon.CouponParams
import co.torvero.vida.model.coupon.ValidateCouponResult
import co.torvero.vida.model.curation.AllLearningContentResult
import co.torvero.vida.model.curation.CourseListResult
import co.torvero.vida.model.curation.CourseResult
import co.torvero.vida.model.curation.CurationForDevParams
import co.torvero.vida.model.curation.LearningContentHistoryResult
import co.torvero.vida.model.curation.LearningContentsHistoryParam
import co.torvero.vida.model.curation.LearningContentsResult
import co.torvero.vida.model.dictionary.BookmarkedSentenceResult
import co.torvero.vida.model.dictionary.BookmarkedWord
import co.torvero.vida.model.dictionary.BriefDefinition
import co.torvero.vida.model.dictionary.LemmasParams
import co.torvero.vida.model.dictionary.SentenceAnalysis
import co.torvero.vida.model.dictionary.SentenceContent
import co.torvero.vida.model.dictionary.SentenceParam
import co.torvero.vida.model.dictionary.WordDefinitionsResult
import co.torvero.vida.model.dictionary.WordParams
import co.torvero.vida.model.dummy.DummyUserResult
import co.torvero.vida.model.etc.ParsedResponse
import co.torvero.vida.model.event.Event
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
import co.torvero.vida.model.note.NoteItem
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
import co.torvero.vida.model.payment.PaymentLevel
import co.torvero.vida.model.payment.PaymentLevelResult
import co.torvero.vida.model.payment.PurchaseForDevParams
import co.torvero.vida.model.payment.SantaPaymentData
import co.torvero.vida.model.payment.TimeAttackResult
import co.torvero.vida.model.score.EstimatedScoresResult
import co.torvero.vida.model.settings.NotificationStateResult
import co.torvero.vida.model.share.ShareResult
import co.torvero.vida.model.specialoffer.SpecialOfferResult
import co.torvero.vida.model.stat.StatisticsResult
import co.torvero.vida.model.status.DailyLearningStatusResult
import co.torvero.vida.model.student.StudentParams
import co.torvero.vida.model.student.StudentResult
import co.torvero.vida.model.student.TempUserInfo
import co.torvero.vida.model.task.container.BookmarkParams
import co.torvero.vida.model.task.container.TaskContainersResult
import co.torvero.vida.model.theme.ThemesResult
import co.torvero.vida.model.trigger.v2.TriggerActionParams
import co.torvero.vida.model.trigger.v2.TriggerActionResult
import co.torvero.vida.model.trigger.v2.TriggerActionsResult
import co.torvero.vida.analytics.oneSignalId
import co.torvero.vida.analytics.toJson
import co.torvero.vida.converter.GsonProvider
import co.torvero.vida.util.tempUserInfo
import co.torvero.vida.util.parseResponse
import co.torvero.vida.util.resolveResponse
import co.torvero.vida.util.shareReplay
import co.torvero.vida.util.SignInState
import com.auth0.android.jwt.DecodeException
import com.auth0.android.jwt.JWT
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.google.gson.Gson
import io.reactivex.BackpressureStrategy
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import retrofit2.Retrofit
import java.io.IOException
import java.io.Reader
import kotlin.reflect.KClass

/**
 * Keeps no mutable fields of its own. Token and flag state live in pref under string keys
 * ("key_vt" holds the access token, "key_refresh_token" the refresh token), and the signed-in user
 * row lives in db. Each method builds fresh streams, so nothing runs until the caller subscribes,
 * and every subscription reads the stored tokens anew.
 */
class VidaRepository(
    private val auth: AuthenticationService,
    private val payment: PaymentService,
    private val cert: Certification,
    private val santa: Santa,
    private val pref: RxSharedPreferences,
    private val retrofit: Retrofit,
    private val db: SantaDBManager,
    private val bug: Bug,
    private val dictionary: Dictionary
) : SantaRepository {

    /**
     * The token is resolved before the request is built, so an expired access token may be
     * refreshed first. The phone number and consent flag travel together in one
     * UpdatePrivacyParams body.
     */
    override fun agreeToMarketing(phoneNumber: String, agreed: Boolean): Single<ParsedResponse<StudentResult>> {
        return loadAccessToken()
                .flatMap {
                    santa.agreeWithMarketing("Bearer $it", UpdatePrivacyParams(phoneNumber, agreed))
                            .parseResponse(retrofit)
                }
    }

    /**
     * The Single token is turned into an Observable so the result fits the interface's Observable
     * type. It still emits at most one parsed response per subscription.
     */
    override fun applyCoupon(code: String): Observable<ParsedResponse<PaymentLevelResult>> {
        return loadAccessToken()
            .toObservable()
            .flatMap {
                santa.applyCoupon("Bearer $it", CouponParams(code = code))
                    .parseResponse(retrofit)
            }
    }

    /**
     * The "Bearer " prefix is added once in map, and the prefixed header goes to the payment
     * service along with the four store purchase fields. The result goes through TransformResponse
     * instead of parseResponse, so the caller gets the payment library's Response wrapper, not a
     * ParsedResponse.
     */
    fun approveInAppPurchase(orderId: String, packageName: String, productId: String, purchaseToken: String): Single<Response<PaymentResponse<GooglePlayStoreApprove>>>  {

        return loadAccessToken()
                .map { token ->
                    "Bearer $token"
                }
                .flatMap { token ->
                    payment
                        .approveForGooglePlayStore(
                            token,
                            GooglePlayStoreApproveParams(
                                orderId = orderId,
                                packageName = packageName,
                                productId = productId,
                                purchaseToken = purchaseToken
                        ))
                }
                .compose(TransformResponse())

    }

    /**
     * Toggles the bookmark on the server by sending the opposite of the item's current state.
     */
    override fun bookmark(item: NoteItem): Single<ParsedResponse<NoteResult>> {

        val hasBookmarked = item.bookmarked
        val id = item.taskContainerId

        // For an item with bookmarked = true the body carries false, which asks the server to
        // remove the bookmark, and for false it carries true.
        val params = BookmarkParams(!hasBookmarked)

        return loadAccessToken()
                .flatMap {
                    santa.postBookmark("Bearer $it", id, params)
                            .parseResponse(retrofit)
                }
    }

    /**
     * Uses the dictionary service, which is keyed by user id rather than by bearer token.
     */
    override fun bookmarkSentence(sentenceContent: SentenceContent, bookmarked: Boolean): Single<ParsedResponse<BookmarkedSentenceResult>> {

        // getUser keeps emitting as the database changes and does not complete, so take(1) is
        // needed before singleOrError. Without it the Single would never emit.
        return getUser().take(1).singleOrError()
                .flatMap {
                    val params = SentenceParam(sentenceContent, bookmarked)
                    // The sentence key is derived from the text by encodeToBase64 and then
                    // encryptToSHA256, in that order, and the full SentenceParam goes in the body.
                    dictionary.bookmarkSentence(it.id.toString(), sentenceContent.text.encodeToBase64().encryptToSHA256(), params)
                }
                .parseResponse(retrofit)
    }

    /**
     * Keys the bookmark by user id and lemma. The response body is dropped, and the caller only
     * learns whether the call completed or failed.
     */
    override fun bookmarkWord(briefDefinition: BriefDefinition, bookmarked: Boolean): Completable {

        return getUser().take(1).singleOrError()
                .map(User::id)
                .flatMap {
                    val params = WordParams(briefDefinition, bookmarked)
                    dictionary.bookmarkWord(it.toString(), briefDefinition.lemma, params)
                }
                .toCompletable()
    }

    override fun checkCouponType(code: String): Observable<Pair<String, Boolean>> {

        // A purely local length check with no server call. For example "ABCD1234" (8 characters)
        // gives true, and "ABC1234" (7) gives false.
        val isCouponValid = code.length >= 8

        // Emits once with the original code, so the caller can pass the code on together with its
        // verdict.
        return Observable.just(Pair(code, isCouponValid))
    }

    /**
     * Needs no token, because the authentication service checks the address directly. The
     * TransformResponse result is folded by uniqEmailSuccess or uniqEmailFailure into a
     * ParsedResponse.
     */
    override fun checkUniqEmail(email: String): Observable<ParsedResponse<UniqEmailResult>> {

        return auth
                .checkRegisteredEmail(email)
                .compose(TransformResponse())
                .foldMap(
                        ::uniqEmailSuccess,
                        ::uniqEmailFailure
                )
                .toObservable()
    }

    override fun clearToken() {

        // Both tokens are blanked, not removed. A later loadAccessToken reads "" for each, and
        // resolveAccessToken then yields an empty token (see the decode-failure branch there).
        pref.getString("key_vt").set("")
        pref.getString("key_refresh_token").set("")
    }

    /**
     * The order of steps matters. The current refresh token is read first so an existing session
     * can be attached to the new email account. createUser then saves the new tokens,
     * loadAccessToken reads those fresh tokens, and only then is the student profile fetched with
     * them.
     */
    override fun connectWithEmail(email: String, password1: String, password2: String): Single<ParsedResponse<StudentResult>> {

        return loadRefreshToken()
                .flatMap {
                    // An empty stored refresh token means there is no session to attach, so the
                    // header is null rather than "Bearer ".
                    val refreshToken = if (it.isNotEmpty()) "Bearer $it" else null
                    val params = UserParams(email = email, password1 = password1, password2 = password2)

                    // createUser's success branch calls saveTokens, which must happen before the
                    // next step reads the access token.
                    createUser(params, refreshToken)
                }
                .flatMap {
                    loadAccessToken()
                }
                .flatMap {
                    santa.getStudentAsSingle("Bearer $it")
                }
                .parseResponse(retrofit)
    }

    /**
     * generateTokenBySNS stores the new tokens in its success branch, so the later loadAccessToken
     * sees them. take(1) turns its Observable into the Single this chain needs.
     */
    fun connectWithSns(provider: String, params: SnsConnectParams)  : Single<ParsedResponse<StudentResult>> {

        return generateTokenBySNS(TokenParams(accountType = provider, socialToken = params.socialToken))
                .take(1).singleOrError()
                .flatMap {
                    loadAccessToken()
                }
                .flatMap {
                    santa.getStudentAsSingle("Bearer $it")
                }
                .parseResponse(retrofit)
    }

    /**
     * Reports that the user acted on a trigger. The trigger id and action type are sent as one
     * TriggerActionParams body.
     */
    override fun consumeTriggerAction(triggerId: Int, actionType: String): Single<ParsedResponse<TriggerActionResult>> {

        return loadAccessToken()
                .flatMap {
                    santa.postTriggerActions(
                            authorization = "Bearer $it",
                            params = TriggerActionParams(
                                    triggerId = triggerId,
                                    actionType = actionType)
                    )
                    .parseResponse(retrofit)
                }
    }

    /**
     * Both tokens are saved on success whether or not remember is set. remember only travels on in
     * TokenResult.signUp.
     */
    override fun createAuthToken(email: String, password: String, remember: Boolean): Observable<ParsedResponse<TokenResult>> {

        // The language follows AppConfig.isJapan, Japanese when true and Korean otherwise. Every
        // auth request in this class sends the same domain, client and version values.
        return auth.getEmailToken(
                domain = Domain.TOEIC,
                language = if (AppConfig.isJapan()) Language.JA_JP else Language.KO_KR,
                client = "android",
                version = "1.26.34",
                email = email,
                password = password
                )
                .compose(TransformResponse())
                .foldMap(
                        { res ->
                            val code = res.code.value
                            val data = TokenResult(token = res.data.accessToken, signUp = remember)

                            // Runs as a side effect inside the success branch, so tokens are only
                            // stored once the caller subscribes and the call succeeds.
                            saveTokens(res.data.accessToken, res.data.refreshToken)

                            ParsedResponse(code, data)

                        }
                        ,
                        ::tokenFailure
                )
                .toObservable()
    }

    /**
     * Only the access token from the response is stored. The refresh token key is left as it was.
     */
    fun createDummyUser(): Observable<DummyUserResult> {

        return santa.createDummyUser()
                .doOnNext {
                    pref.getString("key_vt").set(it.data.token)
                }
    }

    /**
     * The parsed response is reduced to a single success flag by isSuccessStatus, so callers see
     * only true or false.
     */
    override fun createLearningStatus(): Single<Boolean> {

        return loadAccessToken()
                .flatMap {
                    santa.createLearningStatus("Bearer $it", CurationForDevParams())
                            .parseResponse(retrofit)
                            .map(::isSuccessStatus)
                }
    }

    fun createOffer(offerId: Int) : Observable<ParsedResponse<OfferResult>> {

        return loadAccessToken()
                .toObservable()
                .flatMap {
                    // The offerId argument is sent in the part field of OfferParams.
                    santa.postOffer("Bearer $it", OfferParams(part = offerId))
                            .parseResponse(retrofit)
                }
    }

    /**
     * Every filter argument is optional, and null values are passed through to the request as they
     * are.
     */
    override fun createQuizOffer(parts: List<Int>?, passed: Boolean?, bookmarked: Boolean?, order: String?): Single<ParsedResponse<OfferResult>> {

        return loadAccessToken()
            .flatMap {
                // The parts are sent as one comma-separated string: [1, 3, 5] becomes "1,3,5". A
                // null list stays null, and an empty list becomes "".
                val ids = parts?.joinToString(",")

                santa.postReviewQuizOffer("Bearer $it", ReviewQuizParams(ids, passed, bookmarked, order))
                    .parseResponse(retrofit)
            }
    }

    /**
     * Builds the auth request from the app's UserParams. A null email or password1 falls back to
     * "", and refreshHeader is passed as the accessToken argument of createEmailAuthInfo.
     */
    override fun createUser(params: UserParams, refreshHeader: String?): Single<ParsedResponse<EmailResult>> {

        val params = EmailAuthInfoParams(
                domain = Domain.TOEIC,
                language = if (AppConfig.isJapan()) Language.JA_JP else Language.KO_KR,
                client = "android",
                version = "1.26.34",
                email = params.email ?: "",
                password = params.password1 ?: ""
        )
        // On success both new tokens are saved before the result is returned. Failures are mapped
        // by emailFailure.
        return auth
                .createEmailAuthInfo(params = params, accessToken = refreshHeader)
                .compose(TransformResponse())
                .foldMap(
                        { it ->

                            saveTokens(it.data.accessToken, it.data.refreshToken)

                            // The success body is always the fixed EmailResult("ok"). Callers only
                            // learn the status code.
                            ParsedResponse(it.code.value, EmailResult("ok"))
                        },
                        ::emailFailure
                )
    }

    /**
     * Removes the device's push id, taken from the shared oneSignalId value, from the current user
     * on the server.
     */
    override fun deleteOneSignalId(): Single<ParsedResponse<DeleteOneSignalIdResult>> {
        return loadAccessToken()
                .flatMap {
                    santa.deleteOneSignalId("Bearer $it", oneSignalId)
                        .parseResponse(retrofit)
                }
    }

    override fun deleteSession(): Single<Int> {
        // Only removes the local user row. The stored tokens in pref are untouched.
        return db.deleteUser()
    }

    /**
     * The social request is chosen by tokenParams.accountType in requestSocialToken. An unknown
     * type throws from that call, before any stream exists.
     */
    override fun generateTokenBySNS(tokenParams: TokenParams): Observable<ParsedResponse<TokenResult>> {

        return requestSocialToken(tokenParams)
                .compose(TransformResponse())
                .foldMap(
                        { res ->
                            val code = res.code
                            // signUp is true only when the server answers Created, which tells the
                            // caller a new account was made rather than an existing one signed in.
                            val data = TokenResult(res.data.accessToken, code == StatusCode.Created)
                            val parsedResponse = ParsedResponse(code.value, data)

                            // The tokens are saved before the parsed response is returned, so a
                            // follow-up loadAccessToken reads the new session.
                            saveTokens(res.data.accessToken, res.data.refreshToken)

                            parsedResponse
                        },
                        ::tokenFailure
                )
                .toObservable()
    }

    /**
     * Fetches any relative url with the current token and parses the raw body with the shared Gson
     * into the requested class.
     */
    override fun <T : Any> get(url: String, responseClass: KClass<T>): Single<T> {
        return loadAccessToken()
            .flatMap {
                santa.get(
                    "Bearer $it",
                    url
                )
                    .map {
                        // An absent body is passed to Gson as an empty string rather than null.
                        GsonProvider.gson.fromJson(it.body()?.string() ?: "", responseClass.java)
                    }
            }
    }

    override fun getAllLearningContents(sortBy: String, page: Int) : Single<ParsedResponse<AllLearningContentResult>> {
        return loadAccessToken()
                .flatMap {
                    santa.getAllLearningContents("Bearer $it", sortBy, page)
                            .parseResponse(retrofit)
                }
    }

    /**
     * No token is needed, because the chunk string goes straight to the dictionary service.
     */
    override fun getAnalysisOfChunks(chunksAsString: String): Single<ParsedResponse<List<List<SentenceAnalysis>>>> {
        return dictionary.getAnalysisOfChunks(chunksAsString)
            .parseResponse(retrofit)
    }

    /**
     * Loads the product reviews with the current token, emitting one parsed response.
     */
    override fun getAppReviews(): Observable<ParsedResponse<AppReviewsResult>> {

        return loadAccessToken()
                .toObservable()
                .flatMap {
                    santa.getProductReviews("Bearer $it")
                            .parseResponse(retrofit)
                }
    }

    /**
     * Looks up sentences by the id of the first user getUser emits, and resolveResponse turns the
     * response into the plain list or an error.
     */
    override fun getBookmarkedSentences(): Single<List<BookmarkedSentenceResult>> {

        return getUser().take(1).singleOrError()
                .flatMap {
                    dictionary.getBookmarkedSentences(it.id)
                }
                .resolveResponse()
    }

    override fun getBookmarkedWords(): Single<List<BookmarkedWord>> {

        // take(1) is needed because getUser does not complete. A response with no body becomes an
        // empty list, not an error.
        return getUser().take(1).singleOrError()
                .flatMap { dictionary.getBookmarkedWords(it.id) }
                .map { it.body() ?: emptyList() }
    }

    /**
     * Fetches one course by id with the current token.
     */
    override fun getCourse(id: Int): Single<ParsedResponse<CourseResult>> {

        return loadAccessToken()
                .flatMap {
                    santa.getCourse("Bearer $it", id)
                            .parseResponse(retrofit)
                }
    }

    /**
     * Only the order, sort field and page are sent with the request.
     */
    override fun getCourseList(learningContentGroupIds: IntArray, order: String?, sortBy: String, page: Int): Single<ParsedResponse<CourseListResult>> {

        return loadAccessToken()
                .flatMap {
                    santa.getCourseList("Bearer $it", order, sortBy, page)
                            .parseResponse(retrofit)
                }
    }

    /**
     * Event banners are fetched with the current token and parsed into one response.
     */
    override fun getEventBanners(): Observable<ParsedResponse<EventBannersResult>> {

        return loadAccessToken()
                .toObservable()
                .flatMap {
                    santa.getEventBanners("Bearer $it").parseResponse(retrofit)
                }
    }

    override fun getEvents(onNotice: Boolean, perPage: Int, tags: List<String>): Observable<ParsedResponse<EventResult>> {
        return loadAccessToken()
                .toObservable()
                .flatMap {
                    // The flag, tags and page size are passed in the order the service declares:
                    // flag, tags, then perPage.
                    santa.getEvents("Bearer $it", onNotice, tags, perPage).parseResponse(retrofit)
                }
    }

    /**
     * Loads the FAQ list with the current token.
     */
    override fun getFaqs(): Observable<ParsedResponse<FaqResult>> {
        return loadAccessToken()
                .toObservable()
                .flatMap {
                    santa.getFaqs(("Bearer $it")).parseResponse(retrofit)
                }
    }

    /**
     * Loads the purchase history from the main API, which is separate from getPaymentHistories on
     * the payment service.
     */
    override fun getHistory(): Observable<ParsedResponse<PurchaseHistoryResult>> {

        return loadAccessToken()
                .toObservable()
                .flatMap {
                    santa.getHistory("Bearer $it").parseResponse(retrofit)
                }
    }

    override fun getLastEventSeen(): Observable<Int> {
        // Emits -1 when no event has been saved yet. As an RxSharedPreferences observable it emits
        // the current value and then each later change from saveLatestEventId.
        return pref.getInteger("key_latest_event_id", -1).asObservable()
    }

    fun getLearningContentHistory(): Single<ParsedResponse<LearningContentHistoryResult>> {

        return loadAccessToken()
                .flatMap {
                    // The history is always requested with the flag set to true.
                    santa.getLearningContentHistory("Bearer $it", true)
                            .parseResponse(retrofit)
                }
    }

    /**
     * Loads the learning contents for one id with the current token.
     */
    override fun getLearningContentSingle(id: Int): Single<ParsedResponse<LearningContentsResult>> {
        return loadAccessToken()
            .flatMap {
                santa.getLearningContents("Bearer $it", id)
                    .parseResponse(retrofit)
            }
    }

    /**
     * Loads one learning content in the context of its course.
     */
    override fun getLearningContentsInCourse(courseId: Int, learningContentId: Int): Single<ParsedResponse<LearningContentsResult>> {
        return loadAccessToken()
                .flatMap {
                    santa.getLearningContentInCourse("Bearer $it", courseId, learningContentId)
                            .parseResponse(retrofit)
                }
    }

    /**
     * Here parseResponse is applied to the whole chain after flatMap, not inside it, so it also
     * sees errors from the token step.
     */
    override fun getNextTaskContainer(offerId: Int): Single<ParsedResponse<NextTaskContainerResult>> {

        return loadAccessToken()
                .flatMap {
                    santa.getNextTaskContainer("Bearer $it", offerId)
                }
                .parseResponse(retrofit)
    }

    /**
     * Loads the notification settings with the current token.
     */
    override fun getNotificationState(): Observable<ParsedResponse<NotificationStateResult>> {

        return loadAccessToken()
                .toObservable()
                .flatMap {
                    santa.getNotificationState("Bearer $it").parseResponse(retrofit)
                }
    }

    /**
     * The header is prefixed in map, and the payment library's result is passed through
     * TransformResponse unchanged.
     */
    fun getPaymentHistories(): Single<Response<PaymentHistoriesResponse>> {

        return loadAccessToken()
                .map { token ->
                    "Bearer $token"
                }
                .flatMap { token ->
                    payment.getHistories(token)
                }
                .compose(TransformResponse())
    }

    /**
     * Same token mapping as the payment calls, but this goes to the main API and is parsed with
     * parseResponse.
     */
    override fun getPaymentItemGroups(): Single<ParsedResponse<PaymentItemGroupsResult>> {
        return loadAccessToken()
                .map { token ->
                    "Bearer $token"
                }
                .flatMap { token ->
                    santa.getPaymentItemGroups(token)
                            .parseResponse(retrofit)
                }

    }

    /**
     * Builds the combined payment item list through the three-step chain in
     * loadPaymentItemGroupsForJapan, with one header reused for every step.
     */
    fun getPaymentItems(): Single<Response<List<SantaPaymentData>>> {
        return loadAccessToken()
            .map { token ->
                "Bearer $token"
            }
            .flatMap {
                loadPaymentItemGroupsForJapan(it)
            }
    }

    /**
     * Reads the user's payment level with the current token.
     */
    fun getPaymentLevel(): Observable<ParsedResponse<PaymentLevelResult>> {
        return loadAccessToken()
            .toObservable()
            .flatMap {
                santa.getPaymentsLevel("Bearer $it").parseResponse(retrofit)
            }
    }

    /**
     * Signs in without credentials. The fixed client code is sent with the usual domain, language,
     * client and version values.
     */
    override fun getRithTokenAsAnonymous(): Single<ParsedResponse<TokenResult>> {

        val params = AnonymousUserParams(
                domain = Domain.TOEIC,
                language = if (AppConfig.isJapan()) Language.JA_JP else Language.KO_KR,
                client = "android",
                version = "1.26.34",
                clientCode = "0d4b1b9b-e818-4edf-bc95-628870f97ba0"
        )

        return auth.createAnonymousUser(params)
                .compose(TransformResponse())
                .foldMap(
                        { res ->
                            val parsedResult = ParsedResponse(res.code.value, body = TokenResult(res.data.accessToken, true))

                            // Both anonymous tokens are saved, so later calls run as this
                            // anonymous user until another sign-in replaces them.
                            saveTokens(res.data.accessToken, res.data.refreshToken)

                            parsedResult
                        },
                        ::tokenFailure
                )
    }

    /**
     * Looks up a sentence analysis by its hash, with no token or user id.
     */
    override fun getSentence(sentenceHash: String): Single<List<SentenceAnalysis>> {

        return dictionary.getSentence(sentenceHash)
                .resolveResponse()
    }

    /**
     * The provider string chooses which share payload the server returns.
     */
    override fun getShareDataWith(provider: String): Single<ParsedResponse<ShareResult>> {

        return loadAccessToken()
                .flatMap {
                    santa.getShareData("Bearer $it", provider)
                            .parseResponse(retrofit)
                }
    }

    /**
     * Unlike loadSpecialOffers, the parsing here wraps the whole chain after the token step.
     */
    override fun getSpecialOffer(page: Int): Single<ParsedResponse<SpecialOfferResult>> {
        return loadAccessToken()
                .map { token ->
                    "Bearer $token"
                }
                .flatMap {
                    santa.getSpecialOffers(it, page)
                }
                .parseResponse(retrofit)
    }

    /**
     * Loads the time-attack event with the current token.
     */
    override fun getTimeAttackEvent(): Single<ParsedResponse<TimeAttackResult>> {

        return loadAccessToken()
                .flatMap {
                    santa.getTimeAttackEvent("Bearer $it")
                            .parseResponse(retrofit)
                }
    }

    /**
     * Emits the current user as a stream that follows the local table. A database row takes
     * priority over the server profile.
     */
    override fun getUser(): Flowable<User> {

        // distinctUntilChanged drops repeated identical lists, and shareReplay(1) lets both
        // branches below share one database subscription instead of querying twice.
        val users =
                db.getUsers()
                        .distinctUntilChanged()
                        .shareReplay(1)

        // Stored user if present, otherwise the user fetched from the server
        return Flowable.merge(
                users
                        .filter(::isNotEmptyUsers)
                        .map(::firstUser),
                users
                        .filter(::isEmptyUsers)
                        .flatMap {
                            // Each empty-table emission triggers a profile fetch. The mapped user
                            // is emitted but not written to the database here.
                            loadMyInfo()
                                    .toFlowable(BackpressureStrategy.BUFFER)
                        }
                        .map(::mappingUser)
        )
    }

    /**
     * Returns the raw list stream, with no fallback to the server when the table is empty.
     */
    override fun getUserFromDb(): Flowable<List<User>> {
        return db.getUsers()
    }

    fun getUserId() : Single<Int> {
        // Takes the first user only, so the Single completes even though getUser does not.
        return getUser().take(1).singleOrError().map { it.id }
    }

    /**
     * Looks up definitions for a word in the dictionary service, with no token.
     */
    override fun getWordDefinitions(word: String): Single<WordDefinitionsResult> {
        return dictionary.getWordDefinitions(word)
            .resolveResponse()
    }

    override fun hasAccessToken(): Observable<Boolean> {
        // Reads only the current value. An empty stored token, including one blanked by
        // clearToken, gives false.
        return pref.getString("key_vt", "").asObservable()
                .take(1)
                .map { it.isNotEmpty() }
    }

    override fun isOneSignalIdUpdated(): Single<Boolean> {
        // Defaults to false until saveOneSignalIdUpdated stores true, and take(1) keeps this to
        // the current value.
        return pref.getBoolean("key_is_onesignal_id_updated", false)
                .asObservable()
                .take(1)
                .singleOrError()
    }

    override fun isSentenceBookmarked(sentence: String): Single<ParsedResponse<BookmarkedSentenceResult>> {

        // The sentence is sent as given together with the user id.
        return getUser().take(1).singleOrError()
                .flatMap { dictionary.getBookmarkedSentence(it.id.toString(), sentence) }
                .parseResponse(retrofit)
    }

    override fun isWelcome(): Boolean {

        // A blocking read of the flag, false until setAlreadyVisited stores true.
        return pref.getBoolean("key_welcome", false).get()
    }

    override fun isWordBookmarked(word: String): Single<ParsedResponse<BookmarkedWord>> {

        // Maps the first user to its id, which is then sent as a string with the word.
        return getUser().take(1).singleOrError()
                .map(User::id)
                .flatMap {
                    dictionary.isWordBookmarked(it.toString(), word)
                }
                .parseResponse(retrofit)
    }

    fun loadAccents(level: Int): Observable<ParsedResponse<LabelGradesResult>> {

        return loadAccessToken()
                .toObservable()
                .flatMap {
                    // The level is sent as given together with the token.
                    santa.loadAccents("Bearer $it", level).parseResponse(retrofit)
                }
    }

    /**
     * Every token-based call in this class starts here.
     */
    override fun loadAccessToken(): Single<String> {

        // take(1) reads the stored access token once rather than following later changes, and the
        // refresh token is read the same way and zipped in.
        return pref.getString("key_vt", "").asObservable()
                .take(1)
                .singleOrError()
                .zipWith(loadRefreshToken(), ::accessAndRefreshPair)
                .flatMap {
                    // The pair's second value is passed as the refresh token and its first as the
                    // access token. The result may be the stored token, a refreshed one, a
                    // converted one or "".
                    resolveAccessToken(it.second, it.first)
                }
    }

    fun loadAllPartGrades(): Observable<ParsedResponse<GradesResult>> {
        return loadAccessToken()
                .toObservable()
                .flatMap {
                    santa
                            .getGrades("Bearer $it", partList = (1.rangeTo(7)).joinToString(","), page = 7)
                            .parseResponse(retrofit)
                }
    }

    fun loadAvgSolvingTimes(level: Int, page: Int): Observable<ParsedResponse<AvgSolvingTimesResult>> {
        return loadAccessToken()
                .toObservable()
                .flatMap {
                    // The level and page are passed through as given.
                    santa.loadAvgSolvingTimes("Bearer $it", level, page)
                            .parseResponse(retrofit)
                }
    }

    fun loadDailyLearningStatus(): Observable<ParsedResponse<DailyLearningStatusResult>> {

        return loadAccessToken()
                .toObservable()
                .flatMap {
                    // Loads the daily learning status with the current token.
                    santa.loadDailyLearningStatus("Bearer $it").parseResponse(retrofit)
                }
    }

    override fun loadDiagnosisOffer(): Observable<ParsedResponse<OfferResult>> {

        return loadAccessToken()
                .toObservable()
                .flatMap {
                    // Loads the diagnosis offer with the current token.
                    santa.loadDiagnosis("Bearer $it").parseResponse(retrofit)
                }
    }

    override fun loadEstimatedScores() : Observable<ParsedResponse<EstimatedScoresResult>> {
        return loadAccessToken()
            .toObservable()
            .flatMap {
                // Asks for one estimated score per page.
                santa.getEstimatedScores("Bearer $it", perPage = 1).parseResponse(retrofit)
            }
    }

    override fun loadGrades(part: Int, page: Int): Observable<ParsedResponse<GradesResult>> {
        return loadAccessToken()
            .toObservable()
            .flatMap {
                // Named arguments pick the single-part form of getGrades, unlike
                // loadAllPartGrades.
                santa.getGrades("Bearer $it", part = part, page = page).parseResponse(retrofit)
            }
    }

    override fun loadLabelGrades(part: Int?, groupBy: String?, feature: String?, page: Int?): Observable<ParsedResponse<LabelGradesResult>> {
        return loadAccessToken()
            .toObservable()
            .flatMap {
                // Every filter is optional, and named arguments keep the values matched to the
                // right parameters whatever order the service declares.
                santa.loadLabelGrades(
                    authorization = "Bearer $it",
                    part = part,
                    feature = feature,
                    groupBy = groupBy,
                    page = page)
                    .parseResponse(retrofit)
            }
    }

    override fun loadMainDiagnosis(): Observable<ParsedResponse<MainDiagnosisResult>> {

        return loadAccessToken()
                .toObservable()
                .flatMap {
                    santa.loadMainDiagnosis("Bearer $it").parseResponse(retrofit)
                }
    }

    override fun loadMainPart(part: Int): Observable<ParsedResponse<MainPartResult>> {

        return loadAccessToken()
                .toObservable()
                .flatMap {
                    // The part number is turned into a path segment, so part 3 is sent as "part3".
                    santa.loadMainPart("Bearer $it", "part$part").parseResponse(retrofit)
                }
    }

    override fun loadMyInfo(): Observable<ParsedResponse<StudentResult>> {

        // flatMapObservable keeps the result as an Observable, which getUser needs for its
        // fallback branch.
        return loadAccessToken()
            .flatMapObservable {
                santa.getStudent("Bearer $it")
                    .parseResponse(retrofit)
            }
    }

    override fun loadMyInfoAsSingle(): Single<ParsedResponse<StudentResult>> {
        // take(1) then singleOrError gives a Single with the first parsed response.
        return loadMyInfo()
                .take(1)
                .singleOrError()
    }

    override fun loadNextOffer(offerId: Int): Observable<ParsedResponse<OfferResult>> {

        return loadAccessToken()
                .toObservable()
                .flatMap {
                    // Fetches the offer that follows the given one.
                    santa.getNextOffer("Bearer $it", offerId)
                        .parseResponse(retrofit)
                }
    }

    override fun loadNoteFilterResult(contentType: NoteType?): FilterViewModel.Data {
        // QUESTION and LECTURE each have their own key, so their filters are stored separately.
        val preferenceKey = getNoteFilterKey(contentType)
        // When nothing is stored, the default filter's JSON is read instead, so a first read
        // parses the default.
        val preferenceData = pref.getString(preferenceKey, FilterViewModel.defaultData.toJson()).get()

        return try {
            // Parses with a new Gson instance rather than the shared GsonProvider.
            Gson().fromJson(preferenceData, FilterViewModel.Data::class.java)
        } catch (e: Exception) {
            // Report the unreadable filter and reset it to the default
            listOf(
                e.toString(),
                listOf(contentType, preferenceData).joinToString(separator = "\n")
            ).apply {
                // The report holds the exception text and then the content type and raw stored
                // string joined by a newline.
                bug.post(this)
            }
            // The default is written back so the next read parses cleanly instead of failing
            // again.
            saveNoteFilterResult(contentType, FilterViewModel.defaultData)
            FilterViewModel.defaultData
        }
    }

    /**
     * Optional filters are passed as given, and page is named.
     */
    override fun loadNoteItems(contentType: String, page: Int, parts: String?, passed: Boolean?, bookmarked: Boolean?): Observable<ParsedResponse<NoteResult>> {

        return loadAccessToken()
                .toObservable()
                .flatMap {
                    santa.getNoteItems("Bearer $it", contentType, parts, passed, bookmarked, page = page)
                        .parseResponse(retrofit)
                }

    }

    /**
     * Fetches one offer by id with the current token.
     */
    override fun loadOffer(offerId: Int): Observable<ParsedResponse<OfferResult>> {

        return loadAccessToken()
                .toObservable()
                .flatMap {
                    santa.getOffer("Bearer $it", offerId)
                        .parseResponse(retrofit)
                }
    }

    /**
     * A null part or type is passed through as given, together with the page size.
     */
    override fun loadOffers(part: Int?, types: String?, perPage: Int): Observable<ParsedResponse<OffersResult>> {

        return loadAccessToken()
                .toObservable()
                .flatMap {
                    santa.getOffers("Bearer $it", part = part, types = types, perPage = perPage)
                        .parseResponse(retrofit)
                }
    }

    override fun loadRefreshToken(): Single<String> {

        // Defaults to "" when no refresh token has been saved, and take(1) reads only the current
        // value.
        return pref.getString("key_refresh_token", "")
                .asObservable()
                .take(1)
                .singleOrError()
    }

    /**
     * The same request as getSpecialOffer, but parsed inside the flatMap.
     */
    fun loadSpecialOffers(page: Int): Single<ParsedResponse<SpecialOfferResult>> {
        return loadAccessToken()
            .flatMap {
                santa.getSpecialOffers("Bearer $it", page)
                    .parseResponse(retrofit)
            }
    }

    override fun loadStatistics(part: Int, page: Int): Observable<ParsedResponse<StatisticsResult>> {

        return loadAccessToken()
                .toObservable()
                .flatMap {
                    // Fetches statistics for one part, with page named.
                    santa.getStatistics("Bearer $it", part, page = page)
                        .parseResponse(retrofit)
                }
    }

    override fun loadStudyResultItems(offerId: Int, page: Int): Observable<ParsedResponse<NoteResult>> {

        return loadAccessToken()
                .toObservable()
                .flatMap {
                    // The content type is fixed to QUESTION, and the offer id narrows the note
                    // items to one study result.
                    santa.getNoteItems("Bearer $it", contentType = NoteType.QUESTION.toString(), offerId = offerId, page = page)
                        .parseResponse(retrofit)
                }
    }

    override fun loadTaskContainer(id: Int): Observable<ParsedResponse<TaskContainersResult>> {

        return loadAccessToken()
                .toObservable()
                .flatMap {
                    // Fetches one task container by id.
                    santa.getTaskContainer("Bearer $it", id)
                        .parseResponse(retrofit)
                }
    }

    override fun loadTaskContainers(offerId: Int, page: Int): Observable<ParsedResponse<TaskContainersResult>> {

        return loadAccessToken()
                .toObservable()
                .flatMap {
                    // Pages through the task containers of one offer.
                    santa.getTaskContainers("Bearer $it", offerId, page = page)
                        .parseResponse(retrofit)
                }
    }

    fun loadTempUserInfo(): Observable<TempUserInfo> {
        // Observable.just reads pref.tempUserInfo once, when this method is called, not on
        // subscribe.
        return Observable.just(pref.tempUserInfo)
    }

    override fun loadThemes(part: Int): Single<ParsedResponse<ThemesResult>> {

        return loadAccessToken()
                .flatMap {
                    // Loads the public themes for one part.
                    santa.getPublicThemes("Bearer $it", part).parseResponse(retrofit)
                }
    }

    @Throws(IOException::class)
    override fun loadTouringData(reader: Reader): Single<ParsedResponse<NextTaskContainerResult>> {
        // readText runs at once on the calling thread, before observeOn takes effect. An
        // IOException is therefore thrown to the caller instead of arriving as a stream error.
        return Single.just(reader.readText())
                .observeOn(Schedulers.io())
                .map { jsonString ->
                    val body = GsonProvider.gson.fromJson(jsonString, NextTaskContainerResult::class.java)

                    // The parsed body is wrapped as a successful retrofit response, so local data
                    // goes through the same parseResponse path as network results.
                    retrofit2.Response.success(body)
                }
                .parseResponse(retrofit)
    }

    override fun loadTriggerActions(vararg contexts: String): Single<ParsedResponse<TriggerActionsResult>> {

        return loadAccessToken()
                .flatMap {
                    // The contexts are sent comma-joined: ("a", "b") becomes "a,b", and no
                    // contexts become "".
                    santa.getTriggerActions("Bearer $it", contexts.joinToString(","))
                        .parseResponse(retrofit)
                }
    }

    override fun patchNewNickname(nickname: String): Flowable<String> {

        return loadAccessToken()
                .toFlowable()
                .flatMap {
                    // Each parsed response is reduced to a string by nicknameBody and turned into
                    // a Flowable that buffers under backpressure.
                    santa.patchStudent("Bearer $it", params = StudentParams(nickname))
                            .parseResponse(retrofit)
                            .map(::nicknameBody)
                            .toFlowable(BackpressureStrategy.BUFFER)
                }
    }

    override fun patchOffer(offerId: Int, params: OfferParams): Observable<ParsedResponse<OfferResult>> {
        return loadAccessToken()
                .toObservable()
                .flatMap {
                    // Sends the changed offer fields as an Observable request.
                    santa.patchOffer("Bearer $it", offerId, params)
                        .parseResponse(retrofit)
                }

    }

    override fun patchOfferAsSingle(offerId: Int, params: OfferParams): Single<ParsedResponse<OfferResult>> {

        return loadAccessToken()
                .flatMap {
                    // The Single form of patchOffer, using the service's own Single endpoint.
                    santa.patchOfferAsSingle("Bearer $it", offerId, params)
                        .parseResponse(retrofit)
                }
    }

    override fun patchScores(targetScore: Int, latestScore: Int): Observable<ParsedResponse<StudentResult>> {

        return loadAccessToken()
                .toObservable()
                .flatMap {
                    // Only the two scores are set in StudentParams, and the profile comes back
                    // parsed.
                    santa.patchStudent("Bearer $it", params = StudentParams(targetScore = targetScore, latestScore = latestScore))
                        .parseResponse(retrofit)
                }
    }

    override fun patchTempUserInfo(): Observable<Boolean> {

        // shareReplay(1) lets both filters below see the one stored value without reading
        // preferences twice.
        val tempInfo =
                loadTempUserInfo()
                        .shareReplay(1)

        // Emits a result from the patch response when the user is signed in, and false when they
        // are signed out.
        return Observable.merge(
                tempInfo
                        .filter(SignInState::isSignedIn)
                        .map(::studentParamsOf)
                        .switchMap { r ->
                            loadAccessToken()
                                    .toObservable()
                                    .flatMap { t ->
                                        santa.patchStudent(
                                                "Bearer $t",
                                                params = r)
                                    }
                        }
                        .doOnNext {
                            // After a patch response the stored temporary scores are reset to
                            // those of TempUserInfo(), which become 0 when null.
                            saveTempUserInfo(TempUserInfo())
                        }
                        .map(::patchResultBody),
                tempInfo
                        .filter(SignInState::isSignedOut)
                        .map { false }
        )
    }

    /**
     * The course id may be null and is sent in the params with the content id. The response is
     * dropped, leaving only completion or error.
     */
    override fun postLearningContentsHistory(courseId: Int?, learningContentId: Int): Completable {
        return loadAccessToken()
                .flatMap {
                    val params = LearningContentsHistoryParam(learningContentId, courseId)
                    santa.postLearningContentsHistory("Bearer $it", params)
                }
                .toCompletable()
    }

    override fun postOneSignalId(id: String): Single<ParsedResponse<PostOneSignalIdResult>> {

        return loadAccessToken()
                .flatMap {
                    // Registers the push player id with the current user.
                    santa.postOneSignalPlayerId("Bearer $it", PostOneSignalIdParams(id))
                            .parseResponse(retrofit)
                }
    }

    fun prepareInAppPurchase(productId: Long)  : Single<Response<PaymentResponse<GooglePlayStorePrepare>>> {

        // Asks the payment service to prepare a store purchase for one product. The result stays
        // in the payment library's Response wrapper.
        return loadAccessToken()
                .map { token ->
                    "Bearer $token"
                }
                .flatMap { token ->
                    payment.prepareForGooglePlayStore(token, GooglePlayStorePrepareParams(productId))
                }
                .compose(TransformResponse())

    }

    override fun purchaseForDev(): Observable<Boolean> {

        return loadAccessToken()
                .toObservable()
                .flatMap {
                    // Each parsed response is mapped by purchaseBody, and take(1) ends the inner
                    // stream after the first value.
                    santa.purchaseForDev("Bearer $it", PurchaseForDevParams())
                            .parseResponse(retrofit)
                            .map(::purchaseBody)
                            .take(1)
                }
    }

    /**
     * Exchanges the refresh token for a new pair of tokens.
     */
    override fun refreshToken(refreshToken: String, accessToken: String): Single<String> {

        return auth.getToken("Bearer $refreshToken")
                .compose(TransformResponse())
                .foldMap(
                        { res ->
                            val data = res.data

                            // The new pair replaces both stored tokens before the new access token
                            // is returned to the waiting request.
                            saveTokens(data.accessToken, data.refreshToken)
                            data.accessToken
                        },
                        { _ ->
                            saveTokens("", "")
                            ""
                        }
                )
    }

    override fun registerAdId(token: String, adId: String): Completable {
        // Uses the token passed in as is, without the expiry checks in loadAccessToken.
        return santa.registerAdId("Bearer $token", AdIdParam(adId)).toCompletable()
    }

    override fun requestCertificationNumber(phoneNumber: String): Single<ParsedResponse<CertificationPhoneNumberResult>> {
        // Asks for a code to be sent to the phone number. No token is needed.
        return cert.requestCertificationPhoneNumber(phoneNumber)
            .parseResponse(retrofit)
    }

    override fun resetWelcomeEvent(): Single<Boolean> {
        // Like createLearningStatus, this reduces the parsed response to a success flag.
        return loadAccessToken()
                .flatMap {
                    santa.resetWelcomeEvent("Bearer $it")
                            .parseResponse(retrofit)
                            .map(::isSuccessStatus)
                }
    }

    override fun saveInAppPurchase(params: InAppPurchaseParams) : Observable<ParsedResponse<PaymentLevelResult>> {

        return loadAccessToken()
                .toObservable()
                .flatMap {
                    // Sends the in-app purchase details to the main API for checking, and the new
                    // payment level comes back.
                    santa.postPaymentCheckPurchase(authorization = "Bearer $it", params = params)
                            .parseResponse(retrofit)
                }
    }

    override fun saveLatestEventId(event: Event) {

        // Pairs with getLastEventSeen, whose observers receive this id.
        pref.getInteger("key_latest_event_id", -1).set(event.id)
    }

    /**
     * Writes the filter as JSON under the key for its content type, which loadNoteFilterResult
     * reads back.
     */
    override fun saveNoteFilterResult(contentType: NoteType?, filter: FilterViewModel.Data) {

        val preferenceKey = getNoteFilterKey(contentType)

        pref.getString(preferenceKey, FilterViewModel.defaultData.toJson())
            .set(filter.toJson())
    }

    override fun saveOneSignalIdUpdated() {
        // Makes isOneSignalIdUpdated return true from now on.
        pref.getBoolean("key_is_onesignal_id_updated").set(true)
    }

    override fun saveProfile(hasProfile: Boolean) {

        // Stores whether the user has a profile under the profile key.
        pref.getBoolean("key_profile").set(hasProfile)
    }

    fun saveTempUserInfo(tempUserInfo: TempUserInfo) {

        // A null score is stored as 0, here and in the line below.
        pref.getInteger("key_latest_score").set(tempUserInfo.latestScore ?: 0)
        pref.getInteger("key_target_score").set(tempUserInfo.targetScore ?: 0)
    }

    override fun saveToken(token: String) {

        // Replaces only the access token. The refresh token is left as it was.
        pref.getString("key_vt").set(token)
    }

    override fun saveTokenAndProfile(tokenAndHasProfile: Pair<String, Boolean>) {

        // The pair is unpacked into the access token and the profile flag, which are stored under
        // their two keys.
        val (token, hasProfile) = tokenAndHasProfile

        pref.getString("key_vt").set(token)
        pref.getBoolean("key_profile").set(hasProfile)
    }

    fun saveTokens(accessToken: String, refreshToken: String) {

        // The one place where both tokens change together. Sign-in, refresh and conversion all go
        // through it.
        pref.getString("key_vt").set(accessToken)
        pref.getString("key_refresh_token").set(refreshToken)
    }

    override fun setAlreadyVisited() {

        // Once set, isWelcome returns true.
        pref.getBoolean("key_welcome").set(true)
    }

    fun test() : LiveData<PagedList<BookmarkedWord>> {
        // The factory gets this repository, presumably to load the bookmarked words it pages
        // through.
        val df = BookmarkedWordsDataSourceFactory(this)
        // Pages hold 10 items with placeholders off, so the list only grows as pages load.
        val pagedListConfig = PagedList.Config.Builder()
            .setPageSize(10)
            .setEnablePlaceholders(false)
            .build()

        return LivePagedListBuilder(df, pagedListConfig).build()
    }

    override fun trackLemmaLooked(lemma: String): Completable {
        // Each tracking call resolves the user id first, and the dictionary response is dropped,
        // leaving only completion or error.
        return getUserId().flatMap { dictionary.lemmaLooked(it.toString(), lemma) }
            .toCompletable()
    }

    override fun trackLemmaWatched(lemma: String): Completable {
        return getUserId().flatMap { dictionary.lemmaWatched(it.toString(), lemma) }
            .toCompletable()
    }

    override fun trackLemmasLooked(lemmas: List<String>): Completable {
        // The lemma list is sent in one LemmasParams body rather than one request per lemma.
        return getUserId().flatMap { dictionary.lemmasLooked(it.toString(), LemmasParams(lemmas)) }
            .toCompletable()
    }

    override fun trackLemmasSeen(lemmas: List<String>): Completable {
        // Reports a batch of lemmas as seen, in one request.
        return getUserId().flatMap { dictionary.lemmasSeen(it.toString(), LemmasParams(lemmas)) }
            .toCompletable()
    }

    override fun trackSentenceWatched(sentence: String): Completable {
        // Reports a sentence as watched under the current user's id.
        return getUserId().flatMap { dictionary.sentenceWatched(it.toString(), sentence) }
            .toCompletable()
    }

    /**
     * getUser never ends: only the first user it emits gets the nickname, once.
     */
    override fun updateNickname(nickname: String): Flowable<Unit> {

        // Works only on the local row and does not call the server.
        return getUser()
                .take(1)
                .flatMapSingle { user ->

                    val updated = user.copy(nickname = nickname)

                    // copy keeps every other field of the user, so only the nickname changes in
                    // the row.
                    db.updateUser(updated)
                }
    }

    override fun updateUser(user: User): Flowable<Unit> {

        // take(1) reads the table once, so this update does not run again when its own write
        // changes the table.
        val users =
                db.getUsers()
                        .take(1)
                        .shareReplay(1)

        // shareReplay(1) lets both branches below test the same stored user without a second
        // query.
        val dbUser =
                users
                        .filter(::isNotEmptyUsers)
                        .map(::firstUser)
                        .shareReplay(1)

        // Same user: update in place; another user: replace; no user yet: insert
        return Flowable.merge(
                Flowable.merge(

                        dbUser.filter(user::sameUserAsUpdate)
                                .flatMapSingle {
                                    db.updateUser(user)
                                },

                        dbUser.filter(user::differentUserFromUpdate)
                                .flatMapSingle {
                                    // The delete must finish before the insert, so an existing
                                    // user is never left next to the new row.
                                    db.deleteUser()
                                }
                                .flatMapSingle {
                                    db.insertUser(user)
                                }

                ),

                users.filter(::isEmptyUserList)
                        .flatMapSingle {
                            // Only runs when the single read found no rows.
                            db.insertUser(user)
                        }
        )
    }

    override fun validateCoupon(code: String): Observable<ParsedResponse<ValidateCouponResult>> {
        return loadAccessToken()
            .toObservable()
            .flatMap {
                // Checks the code with the server without applying it.
                santa.validateCoupon("Bearer $it", CouponParams(code = code))
                    .parseResponse(retrofit)
            }
    }

    override fun verifyPhoneNumber(phoneNumber: String, key: String): Single<ParsedResponse<VerifiedPhoneNumberResult>> {
        // Sends the code the user typed (key) with the phone number.
        return cert.verifyPhoneNumber(phoneNumber = phoneNumber, key = key)
            .parseResponse(retrofit)
    }

    override fun loadMyInfo(token: String): Observable<ParsedResponse<StudentResult>> {
        // Uses the given token directly, skipping refresh and conversion.
        return santa.getStudent("Bearer $token").parseResponse(retrofit)
    }

    /**
     * Chains three payment requests: the item groups, then the statuses for those group ids, then
     * the contents for the item ids found in the statuses. A failure at any step is mapped by its
     * own handler and the later steps are not run.
     */
    private fun loadPaymentItemGroupsForJapan(token: String) : Single<Response<List<SantaPaymentData>>> {
        return payment.getPaymentItemGroups(token)
            .compose(TransformResponse())
            .foldFlatMap(
                { paymentItemGroupsResponse ->
                    loadPaymentItemStatus(token, paymentItemGroupsResponse)
                },
                ::groupsFlatMapFailure
            )
            .foldFlatMap(
                { paymentGroupsResponse ->
                    loadPaymentItemContents(token, paymentGroupsResponse)
                },
                ::contentsFlatMapFailure
            )
    }

    private fun loadPaymentItemContents(
        token: String,
        success: Response.Success<List<SantaPaymentData>>
    ): Single<Response<List<SantaPaymentData>>> {
        return payment
            .getPaymentItemContents(token, success.data.map { it.status.map { it.paymentItemId } }.flatten())
            .compose(TransformResponse())
            .foldMap(
                { contentResponse -> transformContentsResponse(success, contentResponse) },
                ::contentsFoldFailure
            )
    }

    private fun loadPaymentItemStatus(
        token: String,
        success: Response.Success<PaymentItemGroupsResponse>
    ): Single<Response<List<SantaPaymentData>>> {
        // Sends the id of each returned group, and transformStatusResponse merges the statuses
        // with the groups.
        return payment
            .getPaymentItemStatus(token, success.data.paymentItemGroups.map { it.id })
            .compose(TransformResponse())
            .foldMap(
                { statusesResponse -> transformStatusResponse(success, statusesResponse) },
                ::statusFoldFailure
            )
    }

    /**
     * Used when the local table is empty. A response without a body gives a blank User with a
     * default PaymentLevel, so getUser still emits.
     */
    private fun mappingUser(it: ParsedResponse<StudentResult>): User {
        return it.body
                ?.run {
                    toUser()
                }
                ?: User(level = PaymentLevel())
    }

    private fun getNoteFilterKey(contentType: NoteType?): String {
        // Types other than QUESTION and LECTURE, including null, share the "" key.
        return when (contentType) {
            NoteType.QUESTION -> {
                "key_filter_for_question"
            }
            NoteType.LECTURE -> {
                "key_filter_for_lecture"
            }
            else -> { "" }
        }
    }

    /**
     * Decides which access token a request should use, based on the two stored tokens.
     */
    private fun resolveAccessToken(refreshToken: String, accessToken: String) : Single<String> {

        return try {

            when {
                // The refresh token is checked first, with 3 seconds of leeway. If it has expired
                // the session is over, so both tokens are blanked and "" is returned.
                JWT(refreshToken).isExpired(3) -> {

                    saveTokens("", "")
                    Single.just("")
                }

                // The access token is checked with no leeway. If only it has expired, a refresh is
                // made, which also saves the new pair.
                JWT(accessToken).isExpired(0) -> {
                    this.refreshToken(refreshToken = refreshToken, accessToken = accessToken)
                }

                else -> {
                    // Both tokens are still valid, so the stored access token is used without any
                    // request.
                    Single.just(accessToken)
                }
            }
        }
        catch (e: DecodeException) {

            // Tokens that are not JWTs are exchanged for JWTs
            if (refreshToken.isNotEmpty() && accessToken.isNotEmpty()) {
                // Only the access token is sent for conversion. For example, tokens read back
                // after clearToken are both "", so they skip this branch and "" is returned.
                santa.changeToJwt(mapOf("token" to accessToken))
                        .parseResponse(retrofit)
                        .map { res ->
                            val body = res.body

                            // When the conversion answers without a body, the old access token is
                            // returned and nothing is saved.
                            if (body != null) {
                                saveTokens(body.accessToken, body.refreshToken)
                                body.accessToken
                            }
                            else accessToken
                        }
            }
            else Single.just("")
        }
        catch (e: Exception) {
            // Any other failure falls back to the stored access token as it is.
            Single.just(accessToken)
        }
    }

    /**
     * Only "kakao" and "facebook" are handled. Any other account type throws NotImplementedError
     * at once, when this method is called.
     */
    private fun requestSocialToken(params: TokenParams) : Single<retrofit2.Response<TokenResponse>> {

        return when (params.accountType) {

            "kakao" -> {
                val kakaoParams = KakaoParams.WithToken(
                        domain = Domain.TOEIC,
                        language = if (AppConfig.isJapan()) Language.JA_JP else Language.KO_KR,
                        client = "android",
                        version = "1.26.34",
                        kakaoToken = params.socialToken ?: ""
                )

                loadRefreshToken()
                        .flatMap {
                            // As in connectWithEmail, an existing session is attached as a bearer
                            // header so the social login can join it. An empty refresh token sends
                            // null.
                            val refreshToken = if (it.isNotEmpty()) "Bearer $it" else null

                            auth.getKakaoToken(kakaoParams, refreshToken)
                        }
            }

            "facebook" -> {
                val facebookParams = FacebookParams(
                        domain = Domain.TOEIC,
                        language = if (AppConfig.isJapan()) Language.JA_JP else Language.KO_KR,
                        client = "android",
                        version = "1.26.34",
                        facebookToken = params.socialToken ?: ""
                )

                loadRefreshToken()
                        .flatMap {
                            val refreshToken = if (it.isNotEmpty()) "Bearer $it" else null

                            // Same as the kakao branch, but with the facebook access token in the
                            // params.
                            auth.getFacebookToken(facebookParams, refreshToken)
                        }
            }
            else -> throw NotImplementedError("Unknown Account Type: ${params.accountType}")
        }
    }

}
