package co.torvero.vida.repository

import co.torvero.santa.authentication.response.TokenResponse
import co.torvero.santa.payment.response.PaymentItemContentsResponse
import co.torvero.santa.payment.response.PaymentItemGroupsResponse
import co.torvero.santa.payment.response.PaymentItemStatusResponse
import co.torvero.santa.shared.response.EmptyResponse
import co.torvero.santa.shared.response.Response
import co.torvero.vida.db.entity.User
import co.torvero.vida.model.auth.EmailResult
import co.torvero.vida.model.auth.TokenResult
import co.torvero.vida.model.auth.UniqEmailResult
import co.torvero.vida.model.etc.ErrorBody
import co.torvero.vida.model.etc.ParsedResponse
import co.torvero.vida.model.payment.PurchaseForDevResult
import co.torvero.vida.model.payment.SantaPaymentData
import co.torvero.vida.model.student.StudentParams
import co.torvero.vida.model.student.StudentResult
import co.torvero.vida.model.student.TempUserInfo
import io.reactivex.Single

// The steps VidaRepository names by reference, kept here so its streams read as a sequence.

fun isSuccessStatus(response: ParsedResponse<*>): Boolean = response.code in 200..299

/**
 * Access token first, refresh token second.
 */
fun accessAndRefreshPair(accessToken: String, refreshToken: String): Pair<String, String> = accessToken to refreshToken

/**
 * The uniqueness check answers 2xx for an address nobody uses yet.
 */
fun uniqEmailSuccess(success: Response.Success<EmptyResponse>): ParsedResponse<UniqEmailResult> =
    ParsedResponse(success.code.value, UniqEmailResult(unique = true, validate = true))

/**
 * 409 means the address is taken and 400 that it is no address; any other failure has no body,
 * only the error.
 */
fun uniqEmailFailure(failure: Response.Failure<EmptyResponse>): ParsedResponse<UniqEmailResult> =
    when (failure.code.value) {
        409 -> ParsedResponse(409, UniqEmailResult(unique = false, validate = true))
        400 -> ParsedResponse(400, UniqEmailResult(unique = false, validate = false))
        else -> ParsedResponse(failure.code.value, null, ErrorBody.create(failure.error.message))
    }

/**
 * The TokenResult carries no token and the status code as its error code, so it never reads as a
 * successful sign-in.
 */
fun tokenFailure(failure: Response.Failure<TokenResponse>): ParsedResponse<TokenResult> =
    ParsedResponse(
        failure.code.value,
        TokenResult(null, false, failure.error.message, failure.code.value.toString()),
        ErrorBody.create(failure.error.message)
    )

fun emailFailure(failure: Response.Failure<TokenResponse>): ParsedResponse<EmailResult> =
    ParsedResponse(failure.code.value, null, ErrorBody.create(failure.error.message))

/**
 * The nickname the server now has, or "" when the patch failed.
 */
fun nicknameBody(response: ParsedResponse<StudentResult>): String = response.body?.data?.nickname ?: ""

fun purchaseBody(response: ParsedResponse<PurchaseForDevResult>): Boolean = response.body != null

fun patchResultBody(response: retrofit2.Response<StudentResult>): Boolean = response.isSuccessful

fun studentParamsOf(tempUserInfo: TempUserInfo): StudentParams =
    StudentParams(latestScore = tempUserInfo.latestScore, targetScore = tempUserInfo.targetScore)

fun isNotEmptyUsers(users: List<User>): Boolean = users.isNotEmpty()

fun isEmptyUsers(users: List<User>): Boolean = users.isEmpty()

fun isEmptyUserList(users: List<User>): Boolean = users.isEmpty()

fun firstUser(users: List<User>): User = users.first()

/**
 * The stored user is the one being written when both have the same primary key.
 */
fun User.sameUserAsUpdate(stored: User): Boolean = pk == stored.pk

fun User.differentUserFromUpdate(stored: User): Boolean = pk != stored.pk

fun groupsFlatMapFailure(failure: Response.Failure<PaymentItemGroupsResponse>): Single<Response<List<SantaPaymentData>>> =
    Single.just(Response.Failure(failure.code, failure.error))

fun contentsFlatMapFailure(failure: Response.Failure<List<SantaPaymentData>>): Single<Response<List<SantaPaymentData>>> =
    Single.just(failure)

/**
 * One entry per group, holding the statuses of that group.
 */
fun transformStatusResponse(
    groups: Response.Success<PaymentItemGroupsResponse>,
    statuses: Response.Success<PaymentItemStatusResponse>
): Response<List<SantaPaymentData>> =
    Response.Success(statuses.code, groups.data.paymentItemGroups.map { group ->
        SantaPaymentData(group, statuses.data.paymentItemStatus.filter { it.paymentItemGroupId == group.id.toString() })
    })

fun statusFoldFailure(failure: Response.Failure<PaymentItemStatusResponse>): Response<List<SantaPaymentData>> =
    Response.Failure(failure.code, failure.error)

/**
 * Each group gets the contents of its items, in the order of their statuses.
 */
fun transformContentsResponse(
    data: Response.Success<List<SantaPaymentData>>,
    contents: Response.Success<PaymentItemContentsResponse>
): Response<List<SantaPaymentData>> =
    Response.Success(contents.code, data.data.map { entry ->
        entry.copy(items = entry.status.sortedBy { it.order }.mapNotNull { status ->
            contents.data.paymentItemContents.firstOrNull { it.paymentItemId == status.paymentItemId }
        })
    })

fun contentsFoldFailure(failure: Response.Failure<PaymentItemContentsResponse>): Response<List<SantaPaymentData>> =
    Response.Failure(failure.code, failure.error)
