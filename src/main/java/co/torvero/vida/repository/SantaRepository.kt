/*
 * Declares the contract for account, token, study, note, dictionary, event, coupon and payment
 * data. Most remote calls return an RxJava stream that wraps a ParsedResponse, with Single or
 * Completable for one-shot work and Observable or Flowable elsewhere, while a few members return
 * plain values and so complete before they return. The token members underpin the rest:
 * SantaPaymentDataSource reads loadAccessToken before each request and prefixes the result with
 * Bearer. Several calls come in pairs that differ only in stream type, so a caller can pick
 * whichever fits its chain.
 */
package co.torvero.vida.repository

import co.torvero.vida.db.entity.User
import co.torvero.vida.main.note.FilterViewModel
import co.torvero.vida.main.note.NoteType
import co.torvero.vida.model.auth.EmailResult
import co.torvero.vida.model.auth.TokenParams
import co.torvero.vida.model.auth.TokenResult
import co.torvero.vida.model.auth.UniqEmailResult
import co.torvero.vida.model.auth.UserParams
import co.torvero.vida.model.coin.CertificationPhoneNumberResult
import co.torvero.vida.model.coin.VerifiedPhoneNumberResult
import co.torvero.vida.model.coupon.ValidateCouponResult
import co.torvero.vida.model.curation.AllLearningContentResult
import co.torvero.vida.model.curation.CourseListResult
import co.torvero.vida.model.curation.CourseResult
import co.torvero.vida.model.curation.LearningContentsResult
import co.torvero.vida.model.dictionary.BookmarkedSentenceResult
import co.torvero.vida.model.dictionary.BookmarkedWord
import co.torvero.vida.model.dictionary.BriefDefinition
import co.torvero.vida.model.dictionary.SentenceAnalysis
import co.torvero.vida.model.dictionary.SentenceContent
import co.torvero.vida.model.dictionary.WordDefinitionsResult
import co.torvero.vida.model.etc.ParsedResponse
import co.torvero.vida.model.event.Event
import co.torvero.vida.model.event.EventBannersResult
import co.torvero.vida.model.event.EventResult
import co.torvero.vida.model.iab.InAppPurchaseParams
import co.torvero.vida.model.faq.FaqResult
import co.torvero.vida.model.grade.GradesResult
import co.torvero.vida.model.grade.LabelGradesResult
import co.torvero.vida.model.history.PurchaseHistoryResult
import co.torvero.vida.model.integration.MainDiagnosisResult
import co.torvero.vida.model.integration.MainPartResult
import co.torvero.vida.model.next.NextTaskContainerResult
import co.torvero.vida.model.note.NoteItem
import co.torvero.vida.model.note.NoteResult
import co.torvero.vida.model.notification.DeleteOneSignalIdResult
import co.torvero.vida.model.notification.PostOneSignalIdResult
import co.torvero.vida.model.offer.OfferParams
import co.torvero.vida.model.offer.OfferResult
import co.torvero.vida.model.offer.OffersResult
import co.torvero.vida.model.payment.AppReviewsResult
import co.torvero.vida.model.payment.PaymentItemGroupsResult
import co.torvero.vida.model.payment.PaymentLevelResult
import co.torvero.vida.model.payment.TimeAttackResult
import co.torvero.vida.model.score.EstimatedScoresResult
import co.torvero.vida.model.settings.NotificationStateResult
import co.torvero.vida.model.share.ShareResult
import co.torvero.vida.model.specialoffer.SpecialOfferResult
import co.torvero.vida.model.stat.StatisticsResult
import co.torvero.vida.model.student.StudentResult
import co.torvero.vida.model.task.container.TaskContainersResult
import co.torvero.vida.model.theme.ThemesResult
import co.torvero.vida.model.trigger.v2.TriggerActionResult
import co.torvero.vida.model.trigger.v2.TriggerActionsResult
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import java.io.IOException
import java.io.Reader
import kotlin.reflect.KClass

interface SantaRepository {
  fun hasAccessToken(): Observable<Boolean>
  /**
   * Emits a single token string, and SantaPaymentDataSource turns it into an Observable before it
   * switches to the request that needs it.
   */
  fun loadAccessToken(): Single<String>
  fun loadRefreshToken(): Single<String>
  /**
   * The access token has a default, so a caller may pass only the refresh token.
   */
  fun refreshToken(refreshToken: String, accessToken: String = ""): Single<String>
  fun checkUniqEmail(email: String): Observable<ParsedResponse<UniqEmailResult>>
  /**
   * This is the Single twin of the Observable loadMyInfo below; both return the same wrapped
   * result type.
   */
  fun loadMyInfoAsSingle(): Single<ParsedResponse<StudentResult>>
  fun loadMyInfo(): Observable<ParsedResponse<StudentResult>>
  /**
   * This overload takes the token explicitly, so it can run with a token that has not been saved
   * yet.
   */
  fun loadMyInfo(token: String): Observable<ParsedResponse<StudentResult>>
  /**
   * All filters are nullable and default to null, so a bare call creates a quiz offer with no
   * part, pass, bookmark or order filter.
   */
  fun createQuizOffer(
    parts: List<Int>? = null,
    passed: Boolean? = null,
    bookmarked: Boolean? = null,
    order: String? = null
  ): Single<ParsedResponse<OfferResult>>
  /**
   * This is the Single form of patchOffer, taking the same offer id and params.
   */
  fun patchOfferAsSingle(offerId: Int, params: OfferParams): Single<ParsedResponse<OfferResult>>
  fun patchOffer(offerId: Int, params: OfferParams): Observable<ParsedResponse<OfferResult>>
  fun loadOffer(offerId: Int): Observable<ParsedResponse<OfferResult>>
  /**
   * With no arguments this asks for up to 500 offers, of any part and any type.
   */
  fun loadOffers(
    part: Int? = null,
    types: String? = null,
    perPage: Int = 500
  ): Observable<ParsedResponse<OffersResult>>
  fun loadTaskContainer(offerId: Int): Observable<ParsedResponse<TaskContainersResult>>
  /**
   * None of these nullable parameters has a default, so every caller must pass all four, using
   * null for any filter it does not want.
   */
  fun loadLabelGrades(
    part: Int?,
    groupBy: String?,
    feature: String?,
    page: Int?
  ): Observable<ParsedResponse<LabelGradesResult>>
  /**
   * The page defaults to 1, the same default that loadStatistics and loadTaskContainers use.
   */
  fun loadGrades(part: Int, page: Int = 1): Observable<ParsedResponse<GradesResult>>
  fun loadStudyResultItems(offerId: Int, page: Int): Observable<ParsedResponse<NoteResult>>
  fun loadStatistics(part: Int, page: Int = 1): Observable<ParsedResponse<StatisticsResult>>
  /**
   * Here parts is a single String, while createQuizOffer takes its parts as a List of Int.
   */
  fun loadNoteItems(
    contentType: String,
    page: Int,
    parts: String? = null,
    passed: Boolean? = null,
    bookmarked: Boolean? = null
  ): Observable<ParsedResponse<NoteResult>>
  fun loadEstimatedScores(): Observable<ParsedResponse<EstimatedScoresResult>>
  /**
   * This and the other members with no stream return type finish their work before returning.
   */
  fun saveProfile(hasProfile: Boolean)
  fun saveToken(token: String)
  fun updateUser(user: User): Flowable<Unit>
  fun getUser(): Flowable<User>
  fun getUserFromDb(): Flowable<List<User>>
  fun connectWithEmail(email: String, password1: String, password2: String): Single<ParsedResponse<StudentResult>>
  fun updateNickname(nickname: String): Flowable<Unit>
  /**
   * Unlike updateNickname, which emits Unit, this emits a String.
   */
  fun patchNewNickname(nickname: String): Flowable<String>
  fun patchScores(targetScore: Int, latestScore: Int): Observable<ParsedResponse<StudentResult>>
  fun loadTaskContainers(offerId: Int, page: Int = 1): Observable<ParsedResponse<TaskContainersResult>>
  fun bookmark(note: NoteItem): Single<ParsedResponse<NoteResult>>
  fun resetWelcomeEvent(): Single<Boolean>
  fun isWelcome(): Boolean
  fun setAlreadyVisited()
  fun clearToken()
  fun deleteSession(): Single<Int>
  fun loadMainPart(part: Int): Observable<ParsedResponse<MainPartResult>>
  fun loadDiagnosisOffer(): Observable<ParsedResponse<OfferResult>>
  fun loadMainDiagnosis(): Observable<ParsedResponse<MainDiagnosisResult>>
  fun createAuthToken(email: String, password: String, isAutoSignIn: Boolean): Observable<ParsedResponse<TokenResult>>
  /**
   * The refresh header is optional and defaults to null.
   */
  fun createUser(
    params: UserParams,
    refreshHeader: String? = null
  ): Single<ParsedResponse<EmailResult>>

  fun generateTokenBySNS(tokenParams: TokenParams): Observable<ParsedResponse<TokenResult>>
  fun purchaseForDev(): Observable<Boolean>
  fun createLearningStatus(): Single<Boolean>
  fun getNextTaskContainer(offerId: Int): Single<ParsedResponse<NextTaskContainerResult>>
  /**
   * The annotation lets Java callers see the checked IOException that reading from the supplied
   * Reader may raise.
   */
  @Throws(IOException::class)
  fun loadTouringData(reader: Reader): Single<ParsedResponse<NextTaskContainerResult>>
  fun loadThemes(part: Int): Single<ParsedResponse<ThemesResult>>
  /**
   * A parameter with a default comes before a required one here. Callers that omit courseId
   * must therefore pass learningContentId by name.
   */
  fun postLearningContentsHistory(courseId: Int? = null, learningContentId: Int): Completable
  fun getLearningContentsInCourse(courseId: Int, learningContentId: Int): Single<ParsedResponse<LearningContentsResult>>
  /**
   * The nullable NoteType serves as the key, so a filter stored under null is separate from one
   * stored under any type.
   */
  fun loadNoteFilterResult(noteType: NoteType?): FilterViewModel.Data
  /**
   * This is the write side of loadNoteFilterResult; the two take the same key and data type.
   */
  fun saveNoteFilterResult(noteType: NoteType?, data: FilterViewModel.Data)
  fun getRithTokenAsAnonymous(): Single<ParsedResponse<TokenResult>>
  /**
   * Without arguments this sorts by matching_rate and caps the list at 500, while getCourseList
   * uses the same order but caps at 200.
   */
  fun getAllLearningContents(
    direction: String = "matching_rate",
    limit: Int = 500
  ): Single<ParsedResponse<AllLearningContentResult>>

  fun deleteOneSignalId(): Single<ParsedResponse<DeleteOneSignalIdResult>>
  fun postOneSignalId(oneSignalId: String): Single<ParsedResponse<PostOneSignalIdResult>>
  /**
   * This flag pairs with isOneSignalIdUpdated, which reads it back as a Single.
   */
  fun saveOneSignalIdUpdated()
  fun isOneSignalIdUpdated(): Single<Boolean>
  fun getLearningContentSingle(learningContentId: Int): Single<ParsedResponse<LearningContentsResult>>
  fun getShareDataWith(shareType: String): Single<ParsedResponse<ShareResult>>
  /**
   * This returns a bare list instead of a ParsedResponse, as getWordDefinitions,
   * getBookmarkedWords and getBookmarkedSentences do too.
   */
  fun getSentence(sentenceHash: String): Single<List<SentenceAnalysis>>
  /**
   * Each inner list holds the analyses for one chunk, so the outer list keeps the chunk order.
   */
  fun getAnalysisOfChunks(text: String): Single<ParsedResponse<List<List<SentenceAnalysis>>>>
  fun getWordDefinitions(word: String): Single<WordDefinitionsResult>
  /**
   * The Boolean selects the target state, so one call covers both bookmarking and unbookmarking.
   */
  fun bookmarkWord(briefDefinition: BriefDefinition, isBookmarked: Boolean): Completable
  fun getBookmarkedWords(): Single<List<BookmarkedWord>>
  fun isWordBookmarked(word: String): Single<ParsedResponse<BookmarkedWord>>
  fun trackLemmaLooked(word: String): Completable
  /**
   * This is the batch form of trackLemmaLooked, and trackLemmasSeen follows the same pattern.
   */
  fun trackLemmasLooked(words: List<String>): Completable
  fun trackLemmaWatched(word: String): Completable
  fun trackLemmasSeen(words: List<String>): Completable
  /**
   * Unlike bookmarkWord, this emits the resulting bookmark wrapped in a ParsedResponse instead of
   * only completing.
   */
  fun bookmarkSentence(
    sentence: SentenceContent,
    isBookmarked: Boolean
  ): Single<ParsedResponse<BookmarkedSentenceResult>>

  fun getBookmarkedSentences(): Single<List<BookmarkedSentenceResult>>
  fun isSentenceBookmarked(text: String): Single<ParsedResponse<BookmarkedSentenceResult>>
  fun trackSentenceWatched(text: String): Completable
  /**
   * Called with no arguments, contexts is an empty array rather than null.
   */
  fun loadTriggerActions(vararg contexts: String): Single<ParsedResponse<TriggerActionsResult>>
  /**
   * A trigger is identified by its id together with the action type, presumably one of the actions
   * that loadTriggerActions returned.
   */
  fun consumeTriggerAction(
    triggerId: Int,
    actionType: String
  ): Single<ParsedResponse<TriggerActionResult>>

  fun getNotificationState(): Observable<ParsedResponse<NotificationStateResult>>
  fun patchTempUserInfo(): Observable<Boolean>
  /**
   * With no arguments this asks for events not on notice, caps the result at 100 and sends an
   * empty tag list.
   */
  fun getEvents(
    onNotice: Boolean = false,
    perPage: Int = 100,
    tags: List<String> = emptyList()
  ): Observable<ParsedResponse<EventResult>>

  fun getLastEventSeen(): Observable<Int>
  /**
   * The whole Event is passed in, and getLastEventSeen emits an Int.
   */
  fun saveLatestEventId(event: Event)
  fun applyCoupon(couponNumber: String): Observable<ParsedResponse<PaymentLevelResult>>
  /**
   * The Pair holds a String and a Boolean.
   */
  fun checkCouponType(couponNumber: String): Observable<Pair<String, Boolean>>
  /**
   * The agreement is recorded with the phone number the student certified.
   */
  fun agreeToMarketing(
    phoneNumber: String,
    agreed: Boolean,
  ): Single<ParsedResponse<StudentResult>>

  fun getAppReviews(): Observable<ParsedResponse<AppReviewsResult>>
  fun getEventBanners(): Observable<ParsedResponse<EventBannersResult>>
  fun saveInAppPurchase(params: InAppPurchaseParams): Observable<ParsedResponse<PaymentLevelResult>>
  fun getTimeAttackEvent(): Single<ParsedResponse<TimeAttackResult>>

  /**
   * An empty id array, a null phase, matching_rate order and a limit of 200 are the defaults.
   */
  fun getCourseList(
    sheetIds: IntArray = intArrayOf(),
    phase: String? = null,
    direction: String = "matching_rate",
    limit: Int = 200
  ): Single<ParsedResponse<CourseListResult>>

  fun getPaymentItemGroups(): Single<ParsedResponse<PaymentItemGroupsResult>>
  fun getSpecialOffer(page: Int): Single<ParsedResponse<SpecialOfferResult>>
  fun loadNextOffer(offerId: Int): Observable<ParsedResponse<OfferResult>>
  fun validateCoupon(code: String): Observable<ParsedResponse<ValidateCouponResult>>
  /**
   * This is the first step of a two-step check: verifyPhoneNumber then takes the same phone number
   * along with the code the student received.
   */
  fun requestCertificationNumber(phoneNumber: String): Single<ParsedResponse<CertificationPhoneNumberResult>>
  fun verifyPhoneNumber(phoneNumber: String, certificationNumber: String): Single<ParsedResponse<VerifiedPhoneNumberResult>>

  /**
   * The Pair carries the same two values that saveToken and saveProfile take separately.
   */
  fun saveTokenAndProfile(tokenAndHasProfile: Pair<String, Boolean>)

  fun getFaqs(): Observable<ParsedResponse<FaqResult>>

  fun getHistory(): Observable<ParsedResponse<PurchaseHistoryResult>>

  fun registerAdId(token: String, adId: String): Completable

  fun getCourse(courseId: Int): Single<ParsedResponse<CourseResult>>
  /**
   * The caller supplies both the path and the KClass of the expected type, and the Single emits a
   * value of that type without a ParsedResponse wrapper.
   */
  fun <T : Any> get(path: String, clazz: KClass<T>): Single<T>
}
