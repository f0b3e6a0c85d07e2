/*
 * Turns repository calls for the settings screen into `Data` states, mostly through the small
 * mapper objects declared at the bottom. Coupon application and server-side coupon validation fold
 * their results into the latest state held by `resultSubject`, while the other calls return fresh
 * values. Coupon validation runs a local type check first, then a debounced server check for codes
 * that passed it. Session deletion emits a loading state, then the outcome.
 */
package co.torvero.vida.settings

import co.torvero.vida.analytics.STATUS_2XX
import co.torvero.vida.analytics.getCodeAndError
import co.torvero.vida.db.entity.User
import co.torvero.vida.model.base.BaseData
import co.torvero.vida.model.coupon.ValidateCouponResult
import co.torvero.vida.model.etc.Error
import co.torvero.vida.model.etc.ParsedResponse
import co.torvero.vida.model.payment.PaymentLevel
import co.torvero.vida.model.payment.PaymentLevelResult
import co.torvero.vida.model.score.Meta
import co.torvero.vida.model.settings.NotificationState
import co.torvero.vida.model.settings.NotificationStateResult
import co.torvero.vida.model.student.StudentResult
import co.torvero.vida.repository.SantaRepository
import co.torvero.vida.util.shareReplay
import co.torvero.vida.viewmodel.PagedViewModel
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit

class SettingsViewModel(private val repo: SantaRepository) : PagedViewModel<SettingsViewModel.Data>() {

    fun getUser(): Flowable<User> {
        return repo.getUser()
    }

    /**
     * `BehaviorSubject.createDefault` hands this default `Data` (code -1, no error) to every new
     * subscriber until a newer state is pushed.
     */
    override fun initResult() = BehaviorSubject.createDefault(Data())

    fun getNotificationState(): Observable<Data> {
        return repo.getNotificationState()
            .map(NotificationStateMapper)
    }

    /**
     * `withLatestFrom` drops coupon responses that arrive before `resultSubject` has any value;
     * otherwise `ResultMerger` merges only code, error and level into the previous state.
     */
    fun applyCoupon(couponCode: String): Observable<Data> {
        return repo.applyCoupon(couponCode)
            .map(PaymentLevelMapper)
            .withLatestFrom(resultSubject, ResultMerger)
    }

    fun loadMyInfo(): Observable<StudentResult> {
        return repo.loadMyInfo()
            .map(StudentResultMapper)
    }

    fun validateCoupon(couponCode: String): Observable<Data> {
        // The merge below subscribes to this stream twice, once directly and once through the
        // debounced branch.
        val validateCouponType = repo.checkCouponType(couponCode)
            .map(CouponTypeMapper)
            .shareReplay(1)

        // Debounce waits 500 ms without a newer check result, and the filter passes only codes the
        // type check marked valid. `switchMap` drops an in-flight server call when a newer valid
        // code arrives, so only the latest code's answer is used.
        val validateCoupon = validateCouponType
            .debounce(500, TimeUnit.MILLISECONDS)
            .filter(CouponValidFilter)
            .switchMap { coupon ->
                repo.validateCoupon(coupon.couponCode ?: "")
                    .map(ValidateCouponMapper)
                    .map { it.copy(couponCode = coupon.couponCode) }
            }
            .withLatestFrom(resultSubject, CouponValidationMerger)

        // Callers see the local check result (code 403) first, then the merged server outcome for
        // valid codes.
        return Observable.merge(validateCouponType, validateCoupon)
    }

    fun updateUser(level: PaymentLevel): Flowable<Unit> {
        // Writes the stored user back with only its level replaced.
        return repo.getUser()
            .map { it.copy(level = level) }
            .flatMap { repo.updateUser(it) }
    }

    fun changeNickname(nickname: String): Flowable<Unit> {
        // The local nickname is updated only after the server patch emits.
        return repo.patchNewNickname(nickname)
            .flatMap { repo.updateNickname(nickname) }
    }

    // Emits a loading state first, then the result of the deletion
    fun deleteSession(): Flowable<Data> {
        // Merging two Singles yields a `Flowable`; `Single.just` emits on subscription, so the
        // loading state comes before the deletion result.
        return Single.merge(
            Single.just(Data(loading = true)),
            deleteUserSession()
        )
    }

    private fun deleteUserSession(): Single<Data> {
        // The OneSignal id is removed before the session itself is deleted.
        return repo.deleteOneSignalId()
            .flatMap { repo.deleteSession() }
            .map {
                // A positive count means deletion succeeded: for example, 1 gives code 200 and
                // `isUserDeleted` true, while 0 gives code 400 with an error.
                val userDeleted = it > 0

                // The token is cleared only on success, so a failed deletion leaves it in place.
                if (userDeleted) {
                    // delete session, delete token
                    repo.clearToken()
                }

                Data(
                    code = if (userDeleted) 200 else 400,
                    error = if (userDeleted) null else Error(errorMessage = "Failed to delete a user"),
                    isUserDeleted = userDeleted
                )
            }
    }

    /**
     * State passed to the settings screen; every field has a default, so mappers set only what
     * their response carries.
     */
    data class Data(
        override val code: Int = -1,
        override val error: Error? = null,
        val meta: Meta = Meta(),
        val level: PaymentLevel = PaymentLevel(),
        val userPaymentInfo: String? = null,
        val couponCode: String? = null,
        val isCouponValid: Boolean = false,
        val notificationState: NotificationState = NotificationState(),
        val loading: Boolean = false,
        val isUserDeleted: Boolean = false
    ) : BaseData(code = code, error = error)

    object PaymentLevelMapper : Function<ParsedResponse<PaymentLevelResult>, Data> {
        override fun apply(it: ParsedResponse<PaymentLevelResult>): Data {
            // A missing body falls back to a default `PaymentLevel`.
            return Data(
                code = it.code,
                error = it.error,
                level = it.body?.data ?: PaymentLevel()
            )
        }
    }

    object ResultMerger : BiFunction<Data, Data, Data> {
        override fun apply(new: Data, old: Data): Data {
            val (code, error) = getCodeAndError(new, old)
            // Everything but code, error and level is kept from the previous state.
            return old.copy(
                code = code,
                error = error,
                level = new.level
            )
        }
    }

    object NotificationStateMapper : Function<ParsedResponse<NotificationStateResult>, Data> {
        override fun apply(response: ParsedResponse<NotificationStateResult>): Data {
            return response.run {
                Data(
                    code = code,
                    error = response.error,
                    notificationState = body?.data ?: NotificationState()
                )
            }
        }
    }


    /**
     * student result
     */

    object StudentResultMapper : Function<ParsedResponse<StudentResult>, StudentResult> {
        override fun apply(it: ParsedResponse<StudentResult>): StudentResult {
            // The response code and error are dropped; a missing body becomes an empty
            // `StudentResult`.
            return it.body ?: StudentResult()
        }
    }

    object CouponTypeMapper : Function<Pair<String, Boolean>, Data> {
        /**
         * Code 403 is set whether or not `isValid` is true.
         */
        override fun apply(pair: Pair<String, Boolean>) =
            pair.let { (couponCode, isValid) ->
                Data(
                    code = 403,
                    couponCode = couponCode,
                    isCouponValid = isValid
                )
            }
    }

    object CouponValidFilter : Predicate<Data> {
        override fun test(it: Data) = it.isCouponValid
    }

    object ValidateCouponMapper : Function<ParsedResponse<ValidateCouponResult>, Data> {
        /**
         * Only code and error are carried over.
         */
        override fun apply(it: ParsedResponse<ValidateCouponResult>) =
            Data(
                code = it.code,
                error = it.error
            )
    }

    object CouponValidationMerger : BiFunction<Data, Data, Data> {
        override fun apply(new: Data, old: Data): Data {
            val (code, error) = getCodeAndError(new, old)
            // `isCouponValid` is recomputed from the merged code, so the server outcome replaces
            // the local check's flag.
            return old.copy(
                code = code,
                error = error,
                couponCode = new.couponCode,
                isCouponValid = code in STATUS_2XX
            )
        }
    }
}
